/*
 * Supplies ViewPager pages, one per Content, each an inflated image page that shows contentPic and
 * is tagged with its position. The list can be extended, replaced or refilled, and each change
 * calls notifyDataSetChanged. That call sets refreshCount, so getItemPosition answers
 * POSITION_NONE for that many pages and the pager destroys and rebuilds them rather than keeping
 * stale images.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.wellerel.R;
import cn.wellerel.model.Content;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class RelicViewPagerAdapter extends PagerAdapter {
	private Activity activity;

	/**
	 * Held by reference, so addContents with refresh clears and fills the list the caller passed
	 * in.
	 */
	private ArrayList<Content> contents;

	public RelicViewPagerAdapter(Activity activity,
			ArrayList<Content> contents) {
		this.activity = activity;
		this.contents = contents;
	}

	/**
	 * 添加content
	 * @param contents 内容列表
	 * @param refresh true :刷新列表，即使用更新数据，来重新添加content
	 */
	public void addContents(List<Content> contents, boolean refresh) {
		if (refresh) {
			this.contents.clear();
		}
		this.contents.addAll(contents);
		notifyDataSetChanged();
	}
	
	public void setContents(ArrayList<Content> cts){
		this.contents = cts;
		notifyDataSetChanged();
	}
	
	private int refreshCount = 0;

	@Override
	public void notifyDataSetChanged() {
		refreshCount = getCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		int i = POSITION_NONE;
		// Example: with 3 pages, the next 3 queries return POSITION_NONE and later ones fall back
		// to the PagerAdapter default.
		if (refreshCount > 0) {
			i = POSITION_NONE;
			refreshCount--;
		} else {
			i = super.getItemPosition(object);
		}
		return i;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the inflated roots returned by instantiateItem, so this cast and the one in
		// destroyItem both need that root to be a RelativeLayout.
		return arg0 == (RelativeLayout) arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View convertView = LayoutInflater.from(activity).inflate(R.layout.item_relic_viewpaper, null);
		ContentViewHolder holder = new ContentViewHolder(convertView);
		Content content = contents.get(position);
		ImageUtil.displayImage(activity, content.contentPic, holder.image, R.drawable.bg_load_error1);
		// The Integer tag carries the page index for whatever handles the shared click listener.
		convertView.setTag(Integer.valueOf(position));
		container.addView(convertView);
		if(clickListener!=null){
			convertView.setOnClickListener(clickListener);
		}

		return convertView;
	}

	/**
	 * 文物详情viewpager内容
	 * 
	 */
	static final class ContentViewHolder {

		final ImageView image;


		public ContentViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.bg_relic_iv);

		}
	}


	private View.OnClickListener clickListener;
	
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}

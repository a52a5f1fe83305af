/*
 * Feeds a ViewPager with one page per banner: each page is inflated from a layout, shows the
 * banner image loaded by Glide with center cropping, and on tap stops the shared Recorder, logs an
 * analytics event and opens Activities with the banner's url. The pager keeps pages it was told
 * are unchanged, so notifyDataSetChanged arms a countdown that makes getItemPosition report every
 * current page as removed once, forcing the pager to rebuild them from the present list.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.wellerel.R;
import cn.wellerel.model.Banner;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.Activities;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
	private ArrayList<Banner> banners = new ArrayList<Banner>();

	public BannerAdapter(Activity activity, ArrayList<Banner> banners) {
		this.activity = activity;
		this.banners = banners;
	}

	Activity activity;
	private int pendingRefreshCount = 0;

	// After a data change, report POSITION_NONE once per page so all pages are re-created
	@Override
	public int getItemPosition(Object object) {
		int result;
		if (pendingRefreshCount > 0) {
			pendingRefreshCount = (-1 + pendingRefreshCount);
			result = -2;
		} else {
			result = super.getItemPosition(object);
		}
		return result;
	}

	@Override
	public void notifyDataSetChanged() {
		// The countdown is set before the base call, because the base call makes the pager ask
		// getItemPosition about its live pages; with 3 banners the next three answers are -2 and
		// later ones fall back to the base result.
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (RelativeLayout) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(this.activity).inflate(
				R.layout.item_banner_viewpaper, null);
		ContentViewHolder holder = new ContentViewHolder(view);
		view.setTag(Integer.valueOf(position));
		container.addView(view);
		// The modulo keeps the index inside the list; for any position below getCount it leaves
		// the index unchanged, e.g. position 2 of 3 banners stays 2.
		final Banner info = this.banners.get(position % this.banners.size());
		Glide.with(this.activity).load(info.bannerImg)
				.centerCrop().into(holder.image);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Everything the shared Recorder is doing stops before the linked screen opens.
				Recorder.getInstance(activity.getApplicationContext()).stopAll();
				MobclickAgent.onEvent(activity, "n_banner");
				Intent intent = new Intent(BannerAdapter.this.activity,
						Activities.class);
				// The link travels to Activities under the "url" extra.
				intent.putExtra("url", info.bannerUrl);
				BannerAdapter.this.activity.startActivity(intent);
			}
		});
		return view;
	}

	final static class ContentViewHolder {
		ImageView image;

		public ContentViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.bg_iv);
		}
	}

}

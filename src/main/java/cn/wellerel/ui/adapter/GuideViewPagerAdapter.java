/*
 * Runs a three-page intro pager. Each page is inflated from one layout and gets a background
 * drawable loaded through Glide. A fixed set of overlay images is shown or hidden according to the
 * page index. The page view itself is the key object, so instantiateItem adds it to the container
 * and destroyItem removes it. On the last page a button starts Main1Activity and finishes the
 * hosting activity.
 */
package cn.wellerel.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.wellerel.R;
import cn.wellerel.ui.Main1Activity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GuideViewPagerAdapter extends PagerAdapter {

	/**
	 * One drawable id per page. Its size is the page count and also marks which index is the last
	 * page, so adding an entry moves the exit button.
	 */
	private ArrayList<Integer> guideImages = new ArrayList<Integer>();
	Activity activity;
	private View.OnClickListener itemClickListener;

	public GuideViewPagerAdapter(final Activity activity) {
		this.activity = activity;
		guideImages.add(R.drawable.guide1);
		guideImages.add(R.drawable.guide2);
		guideImages.add(R.drawable.guide3);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return guideImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout as the key object, so an identity check is
		// enough. The cast requires the layout root to be a RelativeLayout.
		return view == (RelativeLayout) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, which keeps the container in step with
		// the pager's pages.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Each tag carries the page index, so every page gets distinct tags: page 1 yields
		// "text11", "text21", "text31" and "text41".
		String guide1Iv1Tag = "text1" + position;
		String guide1Iv2Tag = "text2" + position;
		String guide2Iv1Tag = "text3" + position;
		String guide3Iv1Tag = "text4" + position;
		// Inflated with no parent. It is attached to the container only after its views are set
		// up.
		View layout = LayoutInflater.from(activity).inflate(R.layout.item_guide_viewpaper, null);
		ContentViewHolder holder = new ContentViewHolder(layout);
		Glide.with(activity).load(guideImages.get(position)).asBitmap().into(holder.bgGuideIv);
		holder.guide1Iv1.setTag(guide1Iv1Tag);
		holder.guide1Iv2.setTag(guide1Iv2Tag);
		holder.guide2Iv1.setTag(guide2Iv1Tag);
		holder.guide3Iv1.setTag(guide3Iv1Tag);

		// Case 0 hides only the page-2 and page-3 overlays and leaves the page-1 views at their
		// layout visibility. With three images, default is never reached.
		switch (position) {
		case 0:
			holder.guide2Iv1.setVisibility(View.GONE);
			holder.guide3Iv1.setVisibility(View.GONE);
			break;
		case 1:
			holder.guide1Iv1.setVisibility(View.GONE);
			holder.guide1Iv2.setVisibility(View.GONE);
			holder.guide2Iv1.setVisibility(View.VISIBLE);
			holder.guide3Iv1.setVisibility(View.GONE);
			break;
		case 2:
			holder.guide1Iv1.setVisibility(View.GONE);
			holder.guide1Iv2.setVisibility(View.GONE);
			holder.guide2Iv1.setVisibility(View.GONE);
			holder.guide3Iv1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// The pager expects instantiateItem to attach the page view to the container itself before
		// returning it.
		container.addView(layout);

		// only the last page shows the button that leaves the guide
		if (position == guideImages.size() - 1) {
			holder.guideButton.setVisibility(View.VISIBLE);
			holder.guideButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, Main1Activity.class);
					activity.startActivity(intent);
					// Finishing takes the guide off the back stack, so Back from Main1Activity
					// does not return to it.
					activity.finish();
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the earlier pages lay out
			// like the last one.
			holder.guideButton.setVisibility(View.INVISIBLE);
		}
		// The listener is null unless assigned, and only then is the whole page clickable.
		if (itemClickListener != null) {
			layout.setOnClickListener(itemClickListener);
		}
		return layout;
	}

	/**
	 * A fresh holder is built for each page and is never stored in a tag. It is only used while
	 * that page is set up.
	 */
	static final class ContentViewHolder {
		ImageView bgGuideIv;
		ImageView guide1Iv1;
		ImageView guide1Iv2;
		ImageView guide2Iv1;
		ImageView guide3Iv1;
		Button guideButton;

		public ContentViewHolder(View view) {
			bgGuideIv = (ImageView) view.findViewById(R.id.bg_guide_iv);
			guide1Iv1 = (ImageView) view.findViewById(R.id.bg_guide1_iv1);
			guide1Iv2 = (ImageView) view.findViewById(R.id.bg_guide1_iv2);
			guide2Iv1 = (ImageView) view.findViewById(R.id.bg_guide2_iv1);
			guide3Iv1 = (ImageView) view.findViewById(R.id.bg_guide3_iv1);
			guideButton = (Button) view.findViewById(R.id.guide_bt);
		}
	}

}

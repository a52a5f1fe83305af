/*
 * Shows the first-run guide pager with a row of page-indicator dots and animated text. initData
 * attaches the adapter, loads the up and down animations and builds one dot per page before wiring
 * the pager. After a half-second background wait, the first page's two text views are revealed and
 * animated. Each later page selection re-highlights the dots and starts that page's text
 * animation. Text views are found by tags made of "text", a slot digit and the page index, so the
 * code relies on the adapter's pages carrying those tags.
 */
package cn.wellerel.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.ui.adapter.GuideViewPagerAdapter;
import cn.wellerel.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

	@InjectView(R.id.guide_vp)
	ViewPager mViewPager;
	@InjectView(R.id.radio_layout)
	LinearLayout mGroup;

	GuideViewPagerAdapter adapter;
	Animation animUp, animDown;

	/**
	 * Filled by initPointIndicator in page order and indexed by page position in onPageSelected.
	 */
	public List<ImageView> pointViews = new ArrayList<ImageView>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		adapter = new GuideViewPagerAdapter(this);
		mViewPager.setAdapter(adapter);
		// Keeping two pages on either side alive keeps the tagged text views of nearby pages
		// attached, so findViewWithTag can reach them.
		mViewPager.setOffscreenPageLimit(2);
		animUp = AnimationUtils.loadAnimation(this, R.anim.text_to_up);
		animDown = AnimationUtils.loadAnimation(this, R.anim.text_to_down);
		// Dots are built only after the adapter exists, because initPointIndicator sizes the row
		// from adapter.getCount().
		initPointIndicator();
		// 稍作延迟后播放第一页文字的动画
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The sleep runs off the UI thread, so the delay does not freeze the screen;
					// onPostExecute then runs back on the UI thread, where views may be touched.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// "text10" and "text20" are slots 1 and 2 of page 0, the same views that case 0
				// below animates when page 0 is selected again.
				View textV = mViewPager.findViewWithTag("text10");
				View textV2 = mViewPager.findViewWithTag("text20");
				textV.setVisibility(View.VISIBLE);
				textV2.setVisibility(View.VISIBLE);
				textV.startAnimation(animDown);
				textV2.startAnimation(animUp);
				super.onPostExecute(result);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The selected index gets the on drawable and every other dot the off one; for
				// example, selecting page 2 of 3 gives off, off, on.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (i == arg0) {
						pointViews.get(i).setImageResource(
								R.drawable.flash_point_on);
					} else {
						pointViews.get(i).setImageResource(
								R.drawable.flash_point_off);
					}
				}
				// Each tag joins the slot digit and the page index, so page 1 yields "text11"
				// through "text41". Only the lookups that a case uses are touched afterwards.
				View textV = mViewPager.findViewWithTag("text1" + arg0);
				View textV2 = mViewPager.findViewWithTag("text2" + arg0);
				View textV3 = mViewPager.findViewWithTag("text3" + arg0);
				View textV4 = mViewPager.findViewWithTag("text4" + arg0);
				// Page 0 replays its two-text reveal, page 1 slides slot 3 down and page 2 slides
				// slot 4 up; any other index only updates the dots.
				switch (arg0) {
				case 0:
					textV.setVisibility(View.VISIBLE);
					textV2.setVisibility(View.VISIBLE);
					textV.startAnimation(animDown);
					textV2.startAnimation(animUp);
					break;
				case 1:
					textV3.startAnimation(animDown);
					break;
				case 2:
					textV4.startAnimation(animUp);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 创建引导页的滚动条.
	 */
	private void initPointIndicator() {
		// Clearing both first keeps the dot list and the container in step if this runs again.
		pointViews.clear();
		mGroup.removeAllViews();
		// With one page or none, no dots are created.
		if (adapter.getCount() > 1) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// 创建一个ImageView, 并设置宽高. 将该ImageView加入到图片的LinearLayout中
				ImageView view_point = new ImageView(this);
				if (i == 0) {
					view_point.setImageResource(R.drawable.flash_point_on);
				} else {
					view_point.setImageResource(R.drawable.flash_point_off);
				}
				pointViews.add(view_point);
				DisplayMetrics metric = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				display.getMetrics(metric);
				// Dot size scales with screen height against a 1280-pixel reference: 18 px on a
				// 1280-pixel-tall screen, 27 px on a 1920-pixel one. Integer division rounds down.
				int point = metric.heightPixels * 18 / 1280;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						point, point);

				// Leaves a 12 px gap after each dot.
				params.setMargins(0, 0, 12, 0);
				mGroup.addView(view_point, params);
			}
		}
	}

}

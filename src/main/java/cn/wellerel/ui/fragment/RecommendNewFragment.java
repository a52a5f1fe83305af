/*
 * Shows the recommend screen: a magazine list whose header holds a banner pager with dot
 * indicators, up to three nearby scenic cards and two "more" links. loadData builds that header
 * and starts several sources: loaders on the activity's LoaderManager for magazines and banners, a
 * local query for type "3" scenics that are shown at once, and ServiceHelper network requests. The
 * ids of those requests are kept so that onRequestSucceeded can route each result. Nearby scenics
 * from the network rebind the cards already shown and add more, up to the cap. Pull-to-refresh
 * repeats the banner, nearby and city requests, and the spinner stops when the city request
 * succeeds or any request fails.
 */
package cn.wellerel.ui.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.BannerHelper;
import cn.wellerel.dao.dbHelper.MagazineHelper;
import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.model.Banner;
import cn.wellerel.model.Magazine;
import cn.wellerel.model.Scenic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.AllExplainersActivity;
import cn.wellerel.ui.MagazineActivity;
import cn.wellerel.ui.MagazineListActivity;
import cn.wellerel.ui.ViewSpotNewActivity;
import cn.wellerel.ui.adapter.BannerAdapter;
import cn.wellerel.ui.adapter.LiMagazineAdapter;
import cn.wellerel.ui.adapter.LiScenicExplainerAdapter;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.DensityUtil;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.T;

import com.baidu.location.BDLocation;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment itself serves as loader callbacks only for LOADER_MAGAZINE. The banner loader and
 * the id-88 scenic loader use their own callback objects.
 */
public class RecommendNewFragment extends MianFragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Caps the nearby cards from both the local query and the network response, and limits how
	 * many existing cards a response rebinds.
	 */
	private static final int MAX_NEAR_SCENICS = 3;
	/**
	 * These ids are registered on the activity's LoaderManager, so they share one id space with
	 * every other loader in that activity.
	 */
	public static final int LOADER_MAGAZINE = 0;
	public static final int LOADER_BANNER = 1;
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Raw-typed callback: the cast to Cursor holds because onCreateLoader only ever returns
		// the magazine Cursor loader.
		onMagazinesLoaded((Loader<Cursor>)loader, (Cursor) data);
		
	}
	
	public LogUtil logger = LogUtil.getInstance();
	@Override
	protected int getLayoutId() {
		return R.layout.f_recommend;
	}
	
	@Override
	public void onResume() {
		System.out.println("xianshi");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that implements the interface becomes the "more scenics" target. Otherwise
		// the listener stays as setOnMoreScenicsClickListener left it, possibly null, which
		// onClick checks.
		if (activity instanceof OnMoreScenicsClickListener) moreScenicsListener = (OnMoreScenicsClickListener) activity;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews(View view) {
		// Only the list and the refresh layout come from the fragment layout. The banner, the dots
		// and the nearby cards live in the header that loadData inflates.
		this.recommendList = (ListView) view.findViewById(R.id.scenic_list);
		this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
	}
	@Override 
	public void onStart() {
		super.onStart();
		startBannerRotation();
	}
	
	final void startBannerRotation() {
		// Removing any pending task first keeps repeated starts (onStart, touch up) from queueing
		// bannerTask more than once.
		stopBannerRotation();
		
		// Schedules bannerTask to run once, BANNER_INTERVAL_MS (3000 ms) after this call.
		bannerHandler.postDelayed(bannerTask, BANNER_INTERVAL_MS);
	}
	
	final void stopBannerRotation() {
		bannerHandler.removeCallbacks(bannerTask);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping here means no banner task stays queued on the handler after the fragment stops.
		stopBannerRotation();
	}

	@Override
	protected void loadData() {
		System.out.println("xxxxxxxxxxxxxxxxxxxx");
		// The helpers and the adapter must exist before initLoader, because the LoaderManager may
		// call onCreateLoader (which uses magazineHelper) during that call and onLoadFinished
		// (which uses magazineAdapter) soon after.
		magazineHelper = new MagazineHelper(getActivity());
		scenicAttHelper = new ScenicsAttHelper(getActivity());
		magazineAdapter = new LiMagazineAdapter(getActivity());
		getActivity().getLoaderManager().initLoader(LOADER_MAGAZINE, null, this);
		
		magazineAdapter.setClickListener(new MagazineClickListener(this));
		// bindViews must run before showLocalScenics, because that method writes into
		// nearScenicsContainer and nearScenicsLayout, which bindViews looks up in this header.
		View mainView = getActivity().getLayoutInflater().inflate(
				R.layout.lh_main_new, null);
		radioLayout = (LinearLayout) mainView.findViewById(R.id.radio_layout);
		bindViews(mainView);
		
		// The header is added before setAdapter, which ListView requires on older platform levels.
		recommendList.addHeaderView(mainView);
		
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(magazineAdapter);
        // The wrapping adapter animates rows into view; setAbsListView gives it the list it
        // animates.
        swingBottomInAnimationAdapter.setAbsListView(recommendList);
		
		recommendList.setAdapter(swingBottomInAnimationAdapter);
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(17, 0, 17, 0);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
		// Order matters for the shared requestParams. loadBanners sends its request before
		// showLocalScenics reaches requestNearScenics, so the first banner request goes out
		// without location keys. Later refreshes carry the last stored location.
		loadBanners();
		showLocalScenics();
		loadCityData();
	}
	
	private void showLocalScenics() {
		// Reads locally stored type "3" scenics so cards appear before the network answers. A null
		// result is logged and treated as an empty list, which hides the section.
		ArrayList<Scenic> scenics = scenicAttHelper.findByType("3");
		if (scenics == null) {
			T.logDebug(getActivity(), "查询数据库最近景区异常失败");
			scenics = new ArrayList<Scenic>();
		}
		nearScenicsContainer.setVisibility(scenics.size() > 0 ? View.VISIBLE : View.GONE);
		// Shows at most MAX_NEAR_SCENICS cards, so 5 stored scenics give 3 cards. The network
		// request that follows then refreshes them.
		for (int i = 0; i < scenics.size() && i < MAX_NEAR_SCENICS; i++) addScenicView(scenics.get(i));
		requestNearScenics();
	}

	private void initScenicLoader() {
		getActivity().getLoaderManager().initLoader(88, null, new ScenicLoaderCallbacks(this));
	}
	
	/**
	 * This map is shared with loadBanners, so location keys put here also go out with that
	 * request, and values persist between calls.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private long nearScenicsRequestId;
	
	/**
	 * With no cached location nothing is sent, and nearScenicsRequestId keeps its old value.
	 * Otherwise the city code and the coordinates (turned into strings by concatenation) go into
	 * requestParams, and the returned id is stored so onRequestSucceeded can match the reply.
	 */
	final void requestNearScenics() {
		BDLocation location = MemoryCache.getInstance().getLocation();
		if (location == null) {
			T.logDebug(getActivity(), "无效的位置");
		} else {
			requestParams.put("prvnCode", location.getCityCode());
			requestParams.put("lng", location.getLongitude() + "");
			requestParams.put("lat", location.getLatitude() + "");
			nearScenicsRequestId = ServiceHelper.getInstance(getActivity()).requestCode8070(requestParams);
		}
	}
	
	private void bindViews(View view) {
		bannerPager = (ViewPager) view.findViewById(R.id.banner_vp);
		nearScenicsContainer = view.findViewById(R.id.rl_liner_scenics);
		nearScenicsLayout = (LinearLayout) view.findViewById(R.id.ll_near_scenics);
		// Both links go to onClick, which tells them apart by view id.
		view.findViewById(R.id.tv_more_magazine).setOnClickListener(this);
		view.findViewById(R.id.tv_more_scenics).setOnClickListener(this);

	}

	/**
	 * The page index that BannerHandler moves the pager to; it starts at 0.
	 */
	int currentBannerIndex;
	SwipeRefreshLayout refreshLayout;
	ListView recommendList;
	ViewPager bannerPager;
	LinearLayout radioLayout;

	@Override
	public void onRefresh() {		
		System.out.println("下拉刷新了");
			// A refresh repeats the banner, nearby and city requests, but not the local scenic
			// query or the magazine loader. The spinner stays until onRequestSucceeded sees the
			// city id or onRequestFailed runs.
			loadBanners();
			requestNearScenics();
			loadCityData();
	}

	ScenicsAttHelper scenicAttHelper;
	
    BannerAdapter bannerAdapter;
    Runnable bannerTask = new ViewPagerTask();
	ArrayList<Banner> banners = new ArrayList<Banner>();
	/**
	 * Delay in milliseconds between startBannerRotation and bannerTask running.
	 */
	private static int BANNER_INTERVAL_MS = 3000;	  
	private MagazineHelper magazineHelper;
	private View nearScenicsContainer;
	private LinearLayout nearScenicsLayout;
	private OnMoreScenicsClickListener moreScenicsListener;
    
	private long cityRequestId;

	private LiScenicsAdapter scenicsAdapter;
	private LiMagazineAdapter magazineAdapter;
	BannerHelper bannerHelper;
	private long bannerRequestId;
	
	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * builds the fragment, so its messages run on that thread.
	 */
	private Handler bannerHandler = new BannerHandler(this);
	private void loadBanners(){
		// A new helper is made on each call. initLoader reuses an existing LOADER_BANNER loader
		// and only swaps in the new callbacks, so onCreateLoader, and the helper it captures, runs
		// only the first time.
		bannerHelper = new BannerHelper(getActivity());
		getActivity().getLoaderManager().initLoader(LOADER_BANNER, null, new BannerLoaderCallbacks(this));
		
		// Sends the shared requestParams, including any location keys a previous
		// requestNearScenics left there.
		bannerRequestId = ServiceHelper.getInstance(getActivity()).requestCode8048(requestParams);
	}
	private void loadCityData(){
		// A fresh map, unlike the shared requestParams, so this request carries only the saved
		// cityCode as prvnCode. Its id is the one that stops the refresh spinner.
		HashMap<String, String> params = new HashMap<String, String>();
		String cityCode = Settings.getInstance().getString("cityCode");
		System.out.println("xhxhxhxhxhxhxh:"+cityCode);
		params.put("prvnCode", cityCode);
		cityRequestId = ServiceHelper.getInstance(getActivity()).requestCode8050(params);
	}

	final void buildIndicators() {//构建指示器 创建第一个指示器
		// Does nothing when there is no adapter or it has no pages, so any old dots stay.
		// Otherwise it rebuilds one dot per page, each with a 6 dp left margin and only the first
		// one enabled. For example, 4 banners give dots 0 to 3 with dot 0 lit.
		if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
			radioLayout.removeAllViews();
			for (int i = 0; i < bannerAdapter.getCount(); i++) {
				ImageView iv = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = DensityUtil.dpToPx(getActivity(), 6.0F);
				iv.setLayoutParams(params);
				iv.setBackgroundResource(R.drawable.selector_flash_point);
				if (i == 0) {
					iv.setEnabled(true);
				} else {
					iv.setEnabled(false);
				}
				radioLayout.addView(iv);
				// The tag holds the enabled dot's index as an Integer; BannerPageChangeListener
				// casts and updates it.
				radioLayout.setTag(0);
			}

			// The listener is attached only once the dots exist, because onPageSelected indexes
			// into radioLayout by page position.
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		}
	}
	
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		// Ignores loaderId, because only LOADER_MAGAZINE is created with this fragment as its
		// callbacks.
		return magazineHelper.getLoaderByPrvnCode(Magazine.NEAR);
	}

	public void onMagazinesLoaded(Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			// A null or empty cursor still replaces the old one, so the list then shows only its
			// header.
			magazineAdapter.swapCursor(cursor);
		} else {
			magazineAdapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor so it no longer reads one the loader is releasing.
		magazineAdapter.swapCursor(null);
	}

	@Override
	protected void onRequestSucceeded(long requestId, Intent intent) {
		// Request ids route each result. A successful city request only ends the refresh spinner
		// here.
		if (cityRequestId == requestId) {
			refreshLayout.setRefreshing(false);
		}
		if (nearScenicsRequestId == requestId) {
			// The reply arrives as a serializable extra. The section is visible only when
			// nearScenicList is non-null and non-empty.
			Scenic.ScenicNearResponseData data = (Scenic.ScenicNearResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			nearScenicsContainer.setVisibility(data.rspBody.nearScenicList != null && data.rspBody.nearScenicList.size() > 0 ? View.VISIBLE : View.GONE);
			if (data.rspBody.nearScenicList != null && data.rspBody.nearScenicList.size() > 0) {
				// Reuses the cards already in nearScenicsLayout before adding new ones. For
				// example, 1 existing card and 5 results rebind card 0 with result 0, then add
				// results 1 and 2, for 3 cards in all.
				int childCount = nearScenicsLayout.getChildCount();
				for (int i = 0; i < childCount && i < MAX_NEAR_SCENICS && i < data.rspBody.nearScenicList.size(); i++) {
					View child = nearScenicsLayout.getChildAt(i);
					bindScenic(data.rspBody.nearScenicList.get(i), new Holder(child));
				}
				if (childCount < MAX_NEAR_SCENICS) {
					for (int i = childCount; i < data.rspBody.nearScenicList.size() && i < MAX_NEAR_SCENICS; i++) addScenicView(data.rspBody.nearScenicList.get(i));
				}
			}
		}
	}
	
	private void addScenicView(Scenic scenic) {
		// Each card is a li_scenic_comment row, bound through a short-lived Holder and stretched
		// to the container's width.
		View child = View.inflate(getActivity(), R.layout.li_scenic_comment, null);
		bindScenic(scenic, new Holder(child));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nearScenicsLayout.addView(child, params);
	}

	private void bindScenic(final Scenic scenic, Holder holder) {
			holder.scenicDscTv.setText(scenic.scenicDsc);
			holder.scenicNameTv.setText(scenic.scenicName);
			// An empty or null distance hides the label but keeps its space. A value like ".5"
			// gets a leading zero and reads "0.5km", while "12" reads "12km".
			if (TextUtils.isEmpty(scenic.distance)) {
				holder.distanceTv.setVisibility(View.INVISIBLE);
			} else {
				holder.distanceTv.setVisibility(View.VISIBLE);
				if (scenic.distance.startsWith(".")) {
					holder.distanceTv.setText(String.format("0%skm", scenic.distance));
				} else {
					holder.distanceTv.setText(String.format("%skm", scenic.distance));
				}
			}
			ImageUtil.displayImage(getActivity(), scenic.scenicPic, holder.scenicPicIv, R.drawable.bg_load_error);
			LiScenicExplainerAdapter adapter = new LiScenicExplainerAdapter(getActivity(), scenic);
			// More than 3 explainers shows the more arrow: 4 shows it, 3 hides it. Without a list,
			// the explainer strip turns INVISIBLE, keeping its height, and the arrow is GONE.
			if (scenic.explainerList != null) {
				if(scenic.explainerList.size() >3){
					holder.moreIv.setVisibility(View.VISIBLE);
				}else{
					holder.moreIv.setVisibility(View.GONE);
				}
				holder.explainerLv.setVisibility(View.VISIBLE);
			adapter.setItems(scenic.explainerList);
			holder.explainerLv.setAdapter(adapter);
			} else {
				holder.explainerLv.setVisibility(View.INVISIBLE);
				holder.moreIv.setVisibility(View.GONE);
			}
			// Tapping the picture opens the scenic detail screen and the all-explainers link opens
			// the full list; both carry this scenic.
			holder.scenicPicIv.setOnClickListener(new ScenicDetailClickListener(this, scenic));
			holder.allExplainerTv.setOnClickListener(new AllExplainersClickListener(this, scenic));
	}

	/**
	 * A view lookup for one scenic card. The constructor fills every annotated field from root, so
	 * the card layout must contain all eight ids.
	 */
	static class Holder {
		public Holder(View root) {
			ButterKnife.inject(this, root);
		}
		@InjectView(R.id.all_explainer_tv)
		TextView allExplainerTv;
		@InjectView(R.id.scenic_pic_iv)ImageView scenicPicIv;
		@InjectView(R.id.scenic_name_tv)TextView scenicNameTv;
		@InjectView(R.id.head_tv)TextView headTv;
		@InjectView(R.id.scenic_dsc_tv)TextView scenicDscTv;
		@InjectView(R.id.tv_distance)TextView distanceTv;
		@InjectView(R.id.more_iv)ImageView moreIv;
		@InjectView(R.id.explainer_lv)HorizontalListView explainerLv;
	}

	@Override
	protected void onRequestFailed(long requestId) {
		// Any failed request stops the spinner, including requests that no refresh started.
		refreshLayout.setRefreshing(false);
	}
	

	/**
	 * Implemented by the host activity or set through setOnMoreScenicsClickListener. This fragment
	 * always passes position 0.
	 */
	public interface OnMoreScenicsClickListener {
		void onMoreScenicsClick(int position);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_more_scenics:
			if (moreScenicsListener != null)
				moreScenicsListener.onMoreScenicsClick(0);
			break;
		case R.id.tv_more_magazine:
			startActivity(new Intent(getActivity(), MagazineActivity.class));
			break;
		}
	}
	public void setOnMoreScenicsClickListener(OnMoreScenicsClickListener listener) {
		this.moreScenicsListener = listener;
	}
		
	static class BannerHandler extends Handler {
		final RecommendNewFragment fragment;

		BannerHandler(RecommendNewFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message message) {
			// Any message, whatever its what value, moves the pager to currentBannerIndex.
			this.fragment.bannerPager.setCurrentItem(this.fragment.currentBannerIndex);
		}
	}

	static class MagazineClickListener implements LiMagazineAdapter.ListBtnClick {
		final RecommendNewFragment fragment;

		MagazineClickListener(RecommendNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(Magazine magazine) {
			// Logs the n_magazine analytics event before opening the list screen with the
			// magazine's id and name.
			MobclickAgent.onEvent(this.fragment.getActivity(), "n_magazine");
			Intent intent = new Intent(this.fragment.getActivity(), MagazineListActivity.class);
			intent.putExtra("magazineId", magazine.magazineId);
			intent.putExtra("magazineName", magazine.magazineName);
			this.fragment.startActivity(intent);
		}
	}

	/**
	 * Callbacks for loader id 88. Whatever the cursor holds, a finished load only triggers
	 * requestNearScenics; its rows are not read.
	 */
	static class ScenicLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		final RecommendNewFragment fragment;

		ScenicLoaderCallbacks(RecommendNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onScenicsLoaded((Loader<Cursor>) loader, (Cursor) data);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			return this.fragment.scenicAttHelper.createType3Loader();
		}

		public void onScenicsLoaded(Loader<Cursor> loader, Cursor data) {
			if (data != null && data.getCount() == 0) {
				this.fragment.requestNearScenics();
			} else {
				this.fragment.requestNearScenics();
			}
		}
	}

	/**
	 * The cursor only signals that a banner load finished. The banners themselves come from
	 * bannerHelper.getAllBanners().
	 */
	static class BannerLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		final RecommendNewFragment fragment;

		BannerLoaderCallbacks(RecommendNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onBannersLoaded((Loader<Cursor>) loader, (Cursor) data);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			return this.fragment.bannerHelper.createLoader();
		}

		public void onBannersLoaded(Loader loader, Cursor data) {
			if (data != null) {
				this.fragment.banners = this.fragment.bannerHelper.getAllBanners();
				// An empty result keeps the previous adapter and pages. buildIndicators still runs
				// and rebuilds the dots for whatever adapter is current.
				if (this.fragment.banners == null || this.fragment.banners.size() == 0) {
				} else {
					this.fragment.bannerAdapter = new BannerAdapter(this.fragment.getActivity(), this.fragment.banners);
					this.fragment.bannerPager.setAdapter(this.fragment.bannerAdapter);
				}
				this.fragment.buildIndicators();
				// Each finished load sets a new touch listener, which replaces the previous one.
				this.fragment.bannerPager.setOnTouchListener(new BannerTouchListener(this));
			}
		}

		static class BannerTouchListener implements View.OnTouchListener {
			final BannerLoaderCallbacks parent;

			BannerTouchListener(BannerLoaderCallbacks callbacks) {
				this.parent = callbacks;
			}

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// ACTION_DOWN (0) pauses the banner task while the finger is down, and ACTION_UP
				// (1) or ACTION_CANCEL (3) restarts it. Returning false leaves the pager to handle
				// the swipe itself.
				switch (motionEvent.getAction()) {
					case 0:
						this.parent.fragment.stopBannerRotation();
						break;
					case 1:
					case 3:
						this.parent.fragment.startBannerRotation();
						break;
				}
				return false;
			}
		}
	}

	static class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		final RecommendNewFragment fragment;

		BannerPageChangeListener(RecommendNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moving from page 0 to page 2 disables dot 0, enables dot 2 and stores 2. This relies
			// on there being one dot per page.
			int previousIndex = ((Integer) this.fragment.radioLayout.getTag()).intValue();
			this.fragment.radioLayout.getChildAt(previousIndex).setEnabled(false);
			this.fragment.radioLayout.getChildAt(position).setEnabled(true);
			this.fragment.radioLayout.setTag(Integer.valueOf(position));
		}
	}

	static class ScenicDetailClickListener implements View.OnClickListener {
		final RecommendNewFragment fragment;
		private final Scenic scenic;

		ScenicDetailClickListener(RecommendNewFragment fragment, Scenic scenic) {
			this.fragment = fragment;
			this.scenic = scenic;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(this.fragment.getActivity(), ViewSpotNewActivity.class);
			intent.putExtra("scenicId", this.scenic.scenicId);
			intent.putExtra("scenicPic", this.scenic.scenicPic);
			intent.putExtra("scenicDsc", this.scenic.scenicDsc);
			intent.putExtra("scenicName", this.scenic.scenicName);
			intent.putExtra("markNum", this.scenic.markNum);
			intent.putExtra("clctNum", this.scenic.clctNum);
			// The collection state is always sent as "0" rather than read from the scenic.
			intent.putExtra("clctState", "0");
			intent.putExtra("explainList", this.scenic.explainerList);
			this.fragment.startActivity(intent);
		}
	}

	/**
	 * Opens the full explainer list with the same scenic extras as ScenicDetailClickListener, minus the
	 * mark and collection values.
	 */
	static class AllExplainersClickListener implements View.OnClickListener {
		final RecommendNewFragment fragment;
		private final Scenic scenic;

		AllExplainersClickListener(RecommendNewFragment fragment, Scenic scenic) {
			this.fragment = fragment;
			this.scenic = scenic;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(this.fragment.getActivity(), AllExplainersActivity.class);
			intent.putExtra("scenicId", this.scenic.scenicId);
			intent.putExtra("scenicPic", this.scenic.scenicPic);
			intent.putExtra("scenicDsc", this.scenic.scenicDsc);
			intent.putExtra("scenicName", this.scenic.scenicName);
			intent.putExtra("explainList", this.scenic.explainerList);
			this.fragment.startActivity(intent);
		}
	}
}

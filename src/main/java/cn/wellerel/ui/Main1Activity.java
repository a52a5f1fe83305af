/*
 * Main screen that shows one of five fragments in a shared frame, switched from a bottom tab bar
 * with a title bar above it, and drives an auto-guide checkbox. initViews starts the download
 * service and wires the checkbox. initData syncs the device token, restarts location, sends the
 * update check and opens the page named by the intent. Tab clicks and selectTab both go through
 * showFragment, which also sets currentPageIndex for the icon and title updates. Auto guide runs
 * either a GPS prompt via requestGps or a scenic lookup answered in onRequestResult. The
 * MemoryCache pending flag is the shared state that the checkbox mirrors in onResume and on each
 * AUTO_CHANGE broadcast.
 */
package cn.wellerel.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadService;
import cn.wellerel.location.DefaultLocationManager;
import cn.wellerel.location.GpsLocationManager;
import cn.wellerel.model.LocScenic;
import cn.wellerel.model.UpdateInfo;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.LocationService;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.fragment.FindFragment;
import cn.wellerel.ui.fragment.MagazineFragment;
import cn.wellerel.ui.fragment.MyTushuoFragment;
import cn.wellerel.ui.fragment.RecommendNewFragment;
import cn.wellerel.ui.fragment.ScenicsNewFragment;
import cn.wellerel.ui.widget.SearchEditText;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.UIUtils;
import cn.wellerel.util.UploadInfoUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;

public class Main1Activity extends BaseActivity implements
		MyTushuoFragment.OnTokenInvalidListener,
		RecommendNewFragment.OnMoreScenicsClickListener {

	/**
	 * Int extra read by handleIntent. When it is missing the value 0 opens the recommend tab. It
	 * indexes TAB_IDS directly, so it must be 0 to 4.
	 */
	public final static String PAGE_INDEX_EXTRA = "pageIndex";
	/**
	 * Request code used to start LoginActivity from the me tab. onActivityResult checks for it.
	 */
	public final static int REQUEST_LOGIN = 0x01;
	public final static int REQUEST_SCENIC_TAB = 0x02;
	/**
	 * The private indexes have the same values as the public ones (scenic 1, me 3, magazine 4).
	 * That is why updateTitleBar can compare against SCENIC_PAGE_INDEX while showFragment stores
	 * SCENIC_PAGE_INDEX_PUBLIC.
	 */
	private final static int SCENIC_PAGE_INDEX = 0x01;
	private final static int ME_PAGE_INDEX_LOCAL = 0x03;
	private final static int MAGAZINE_PAGE_INDEX = 0x04;
	// indexes
	public final static int RECOMMEND_PAGE_INDEX = 0x00;
	public final static int SCENIC_PAGE_INDEX_PUBLIC = 0x01;
	public final static int FIND_PAGE_INDEX_PUBLIC = 0x02;
	public final static int ME_PAGE_INDEX = 0x03;
	public final static int MAGAZINE_PAGE_INDEX_PUBLIC = 0x04;
	/**
	 * The order must match the page index constants, because selectTab uses the index as an array
	 * position. For example, selectTab(2) shows find_tab. Each id, turned into a string, also
	 * serves as its fragment's tag.
	 */
	private final static int[] TAB_IDS = { R.id.recommend_tab, R.id.scenic_tab,
			R.id.find_tab, R.id.me_tab, R.id.tv_more_magazine };

	@InjectView(R.id.scenic_iv)
	ImageView mScenicIv;

	@InjectView(R.id.find_iv)
	ImageView mFindIv;

	@InjectView(R.id.me_iv)
	ImageView mMeIv;

	@InjectView(R.id.recommend_iv)
	ImageView mRecommendIv;

	@InjectView(R.id.scenic_tv)
	TextView mScenicTv;

	@InjectView(R.id.find_tv)
	TextView mFindTv;

	@InjectView(R.id.my_tv)
	TextView mMyTv;

	@InjectView(R.id.recommend_tv)
	TextView mRecommendTv;

	@InjectView(R.id.title_left)
	TextView title_left;

	@InjectView(R.id.title_right_location)
	TextView title_right_location;

	@InjectView(R.id.title_right)
	ImageView title_right;

	@InjectView(R.id.title_search)
	SearchEditText title_search;

	@InjectView(R.id.title_bar)
	RelativeLayout title_bar;

	/**
	 * Reloaded from Settings each time the me tab is opened.
	 */
	UserInfo user;

	/**
	 * showFragment replaces this with a new transaction on every call, so it only holds the latest
	 * one.
	 */
	FragmentTransaction transaction;

	/**
	 * Set by showFragment for the recommend, scenic, find and me tabs, but not for the magazine
	 * page. onClickEvent reads it right after showFragment.
	 */
	private int currentPageIndex = RECOMMEND_PAGE_INDEX;
	/**
	 * Makes the "1" upload in showFragment happen once per activity instance.
	 */
	private boolean firstScenicVisit = true;

	GpsCallBack gpsCallBack;

	/**
	 * Id of the scenic-by-location request sent by startAutoGuide. onRequestResult matches
	 * incoming results against it.
	 */
	private long locScenicRequestId;

	private GpsLocationManager gpsLocationManager;
	@InjectView(R.id.auto_guide)
	CheckBox guideCb;

	/**
	 * Makes the "2" upload happen on the first checkbox change only.
	 */
	boolean firstAutoGuideToggle = true;

	/**
	 * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
	 * activity is in the foreground.
	 */
	private AutoBroadcastReceiver autoChangeReceiver = new AutoBroadcastReceiver();
	/**
	 * Reused for every lookup. Each call overwrites the lng and lat values.
	 */
	private HashMap<String, String> locationParams = new HashMap<String, String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main1;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void initViews() {
		ensureDownloadServiceRunning();
		// setChecked calls from onResume, the receiver and requestGps also fire this listener
		// whenever they change the state. Those changes are therefore logged too, and any of them
		// can be the one that triggers the single "2" upload.
		guideCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean checked) {
				MobclickAgent.onEvent(
						getApplicationContext(), "n_auto");
				if (firstAutoGuideToggle) {
					uploadInfoUtil
							.uploadInfo(getApplicationContext(), "2");
					firstAutoGuideToggle = false;
				}

			}
		});
		// By the time onClick runs, the box has already toggled. When it turns on, it is set back
		// to unchecked and startAutoGuide decides whether to check it, so it only shows checked
		// once GPS or the scenic lookup confirms. When it turns off, pending is cleared and the
		// location manager goes to mode 0.
		guideCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (guideCb.isChecked()) {
					guideCb.setChecked(false);
					T.showShortToast(getApplicationContext(),
							"正在开启自动导览");

					startAutoGuide();

				} else {
					T
							.showShortToast(getApplicationContext(), "自动导览已关闭");
					MemoryCache.getInstance().setPending(false);
					ServiceHelper.getInstance(getApplicationContext())
							.getLocationManager()
							.changeMode(0);
				}
			}
		});
	}

	/**
	 * Does nothing when ServiceHelper has no location manager. It only restarts a manager that is
	 * not already locating.
	 */
	private void ensureLocationServiceRunning() {
		LocationService.LocationManger locationManager = ServiceHelper.getInstance(
				getApplicationContext()).getLocationManager();
		if (locationManager != null) {
			if (!locationManager.isLocating()) {
				ServiceHelper.getInstance(getApplicationContext())
						.getLocationManager().restartLocating();
			}
		}
	}

	@Override
	protected void initData() {
		// set imei
		String deviceToken = Settings.getInstance().getString("deviceToken");
		// Keeps "imei" equal to "deviceToken". On first run both take the value from
		// UmengRegistrar.getRegistrationId; later "imei" is rewritten whenever it differs.
		if (TextUtils.isEmpty(deviceToken)) {
			String deviceToken2 = UmengRegistrar
					.getRegistrationId(getApplicationContext());
			Settings.getInstance().setString("deviceToken", deviceToken2);
			Settings.getInstance().setString("imei", deviceToken2);
		} else {
			if (!deviceToken.equals(Settings.getInstance().getString(
					"imei"))) {
				Settings.getInstance().setString("imei",
						deviceToken);
			}
		}

		// Location is restarted before the update check that follows. The check's request id is
		// kept in updateRequestId so onRequestResult can match it.
		ensureLocationServiceRunning();

		// check update
		updateRequestId = uploadInfoUtil.uploadInfo(getApplicationContext(),
				"0");

		// Opens the search results with searchType "0" and the entered name.
		title_search.setOnSearchListener(new SearchEditText.OnSearchListener() {
			@Override
			public void onSearch(String scenicName) {
				MobclickAgent.onEvent(Main1Activity.this,
						"n_search");
				Intent intent = new Intent(getApplicationContext(),
						SearchRstActivity.class);
				intent.putExtra("searchType",
						"0");
				intent.putExtra("scenicName", scenicName);
				startActivity(intent);
			}
		});

		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(Main1Activity.this,
						"n_filter");
				Intent intent = new Intent(getApplicationContext(),
						SearchActivity.class);
				startActivity(intent);
			}
		});

		gpsLocationManager = GpsLocationManager.getInstance();

		// Runs last, after the listeners are set. onNewIntent takes the same path for later
		// intents.
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		int pageIndex = intent.getIntExtra(PAGE_INDEX_EXTRA, 0);
		selectTab(pageIndex);
	}

	/**
	 * Icons and title follow pageIndex before showFragment runs, including when the me tab goes to
	 * login instead. An index above 4 throws when TAB_IDS is read.
	 */
	public void selectTab(int pageIndex) {
		updateTabIcons(pageIndex);
		updateTitleBar(pageIndex);
		showFragment(TAB_IDS[pageIndex]);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before prompting, so each time it is set it causes exactly one GPS
		// request, with request code 4.
		if (MemoryCache.getInstance().isLocationReady()) {
			MemoryCache.getInstance().setLocationReady(false);
			requestGps(new GpsCallBack() {
				@Override
				public void onGpsEnabled() {
					MemoryCache.getInstance().setPending(true);
					guideCb.setChecked(true);
					ServiceHelper.getInstance(getApplicationContext())
							.getLocationManager()
							.changeMode(LocationService.MODE_SEARCH_RELIC);
				}

				@Override
				public void onGpsDisabled() {

				}

				@Override
				public int getRequestCode() {
					return 4;
				}
			});
		}
		// start to play when gps ready
		if (gpsReady) {
			gpsCallBack.onGpsEnabled();
			gpsReady = false;
		}
		// Runs after the possible callbacks above, so the checkbox ends up matching the final
		// pending flag.
		if (MemoryCache.getInstance().isPending()) {
			guideCb.setChecked(true);
		} else {
			guideCb.setChecked(false);
		}

		if (null != autoChangeReceiver) {
			registerReceiver(autoChangeReceiver, new IntentFilter(
					"AUTO_CHANGE"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != autoChangeReceiver) {
			unregisterReceiver(autoChangeReceiver);
		}
	}

	final void startAutoGuide() {
		// Without a network, scenic detection relies on device sensors. Once GPS is on, tracking
		// is reset and locating restarted under request code 213.
		if (!CommentUtil.isNetworkConnected(getApplicationContext())) {
			T.logDebug(getApplicationContext(), "没有网络连接，使用gps开始定位景区");
			requestGps(new GpsCallBack() {
				@Override
				public void onGpsEnabled() {
					MemoryCache.getInstance().setPending(true);
					guideCb.setChecked(true);
					LocationService.LocationManger locationManger = ServiceHelper
							.getInstance(getApplicationContext())
							.getLocationManager();

					locationManger.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
					locationManger.resetTracking();
					locationManger.restartLocating();

				}

				@Override
				public void onGpsDisabled() {

				}

				@Override
				public int getRequestCode() {
					return 213;
				}
			});

		} else {
			// With a network, the mode switches to battery saving. The last cached location is
			// sent as the scenic lookup, and the answer arrives in onRequestResult.
			T.logDebug(getApplicationContext(), "有网络连接，使用网络定位景区");
			ServiceHelper.getInstance(getApplicationContext())
					.getLocationManager()
					.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

			BDLocation bdLocation = MemoryCache.getInstance().getLocation();
			if (null != bdLocation) {
				// Coordinates become strings by concatenation; for example, a longitude of 116.4
				// is sent as "116.4".
				locationParams
						.put("lng", bdLocation.getLongitude() + "");
				locationParams.put("lat", bdLocation.getLatitude() + "");
				locScenicRequestId = ServiceHelper
						.getInstance(getApplicationContext()).requestCode8036(locationParams);
			} else {
				// With no cached location, the user sees a toast and the auto guide is turned back
				// off.
				T.showShortToast(getApplicationContext(), "无法获取位置，请稍后再试试");
				MemoryCache.getInstance().setPending(false);
				guideCb.setChecked(false);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Only the login request replays a click on the me tab, and
		// only once a token and a user are stored.
		switch (requestCode) {
		case REQUEST_LOGIN:
			if (!TextUtils.isEmpty(Settings.getInstance().getString("token"))
					&& Settings.getInstance().getObject("user") != null) {
				// Replays a click on the me tab view so the tab logic runs again, now finding the
				// stored credentials.
				findViewById(R.id.me_tab).performClick();
			}
			break;
		case REQUEST_SCENIC_TAB:
			break;
		}
	}

	/**
	 * The title bar is hidden on the me page. Search and filter appear only on the scenic page,
	 * and the logo background only on the recommend page. The location label is hidden first and
	 * shown again only for recommend. For the magazine index 4, the default case leaves the title
	 * text as it was.
	 */
	private void updateTitleBar(int pageIndex) {
		title_bar
				.setVisibility(pageIndex == ME_PAGE_INDEX ? View.GONE
						: View.VISIBLE);
		title_search.setVisibility(pageIndex == SCENIC_PAGE_INDEX ? View.VISIBLE
				: View.GONE);
		title_right.setVisibility(pageIndex == SCENIC_PAGE_INDEX ? View.VISIBLE
				: View.GONE);
		title_right_location.setVisibility(View.GONE);
		title_left
				.setBackgroundResource(pageIndex == RECOMMEND_PAGE_INDEX ? R.drawable.ic_title_logo
						: android.R.color.transparent);

		switch (pageIndex) {
		case RECOMMEND_PAGE_INDEX:
			title_left.setText(R.string.empty);
			String cityName = Settings.getInstance().getString(
					"cityName");
			// Only null hides the label. An empty stored name still shows it, with whatever
			// trimCityName returns.
			if (cityName != null) {
				title_right_location.setVisibility(View.VISIBLE);
				title_right_location.setText(StringUtil
						.trimCityName(cityName));
			}
			break;
		case SCENIC_PAGE_INDEX:
			title_left.setText(R.string.title_vspot);
			break;
		case FIND_PAGE_INDEX_PUBLIC:
			title_left.setText(R.string.title_find);
			break;
		default:
			break;
		}
	}

	private void ensureDownloadServiceRunning() {
		// Looks through at most 60 running services for DownloadService by class name. The service
		// is started when it is absent, or when it runs but DownloadHelper holds no service
		// reference.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(60);

		boolean isServiceRunning = false;

		for (int i = 0; i < serviceList.size(); i++) {
			// The class is matched by its literal fully qualified name, so renaming or moving
			// DownloadService means changing this string.
			if ("cn.wellerel.download.DownloadService"
					.equals(serviceList.get(i).service.getClassName()) == true) {
				isServiceRunning = true;
			}
		}

		Intent intent = new Intent(Main1Activity.this, DownloadService.class);

		if (isServiceRunning == false) {
			startService(intent);
		} else {
			DownloadHelper dHelper = DownloadHelper
					.getInstance(Main1Activity.this);
			if (dHelper.service == null) {
				startService(intent);
			}
		}
	}

	/**
	 * Each tab keeps one fragment instance, found again by its tag (the tab id as a string). Every
	 * existing one goes through transaction.hide first. Then the chosen one is added with
	 * transaction.add or passed to transaction.show.
	 */
	private synchronized void showFragment(int fragmentId) {

		FragmentManager supportFragmentManager = getSupportFragmentManager();

		RecommendNewFragment recommendFragment = (RecommendNewFragment) supportFragmentManager
				.findFragmentByTag(String.valueOf(R.id.recommend_tab));
		ScenicsNewFragment scenicsFragment = (ScenicsNewFragment) supportFragmentManager
				.findFragmentByTag(String.valueOf(R.id.scenic_tab));
		FindFragment findFragment = (FindFragment) supportFragmentManager
				.findFragmentByTag(String.valueOf(R.id.find_tab));
		MyTushuoFragment meFragment = (MyTushuoFragment) supportFragmentManager
				.findFragmentByTag(String.valueOf(R.id.me_tab));
		MagazineFragment magazineFragment = (MagazineFragment) supportFragmentManager
				.findFragmentByTag(String.valueOf(R.id.tv_more_magazine));
		// All existing tab fragments are hidden before the switch, so at most the chosen one is
		// visible after the commit.
		transaction = supportFragmentManager.beginTransaction();

		if (magazineFragment != null) {
			transaction.hide(magazineFragment);
		}
		if (recommendFragment != null) {
			transaction.hide(recommendFragment);
		}

		if (scenicsFragment != null) {
			transaction.hide(scenicsFragment);
		}

		if (findFragment != null) {
			transaction.hide(findFragment);
		}

		if (meFragment != null) {
			transaction.hide(meFragment);
		}

		switch (fragmentId) {
		case R.id.recommend_tab:
			MobclickAgent.onEvent(Main1Activity.this,
					"n_recommend_tab");
			if (recommendFragment == null) {
				recommendFragment = new RecommendNewFragment();
				recommendFragment
						.setOnMoreScenicsClickListener(Main1Activity.this);
				transaction.add(R.id.frame, recommendFragment,
						String.valueOf(R.id.recommend_tab));
			} else {
				transaction.show(recommendFragment);
			}
			currentPageIndex = RECOMMEND_PAGE_INDEX;
			break;

		case R.id.scenic_tab:
			// Reports "1" on the first scenic visit of this activity instance only.
			if (firstScenicVisit) {
				uploadInfoUtil.uploadInfo(getApplicationContext(),
						"1");
				firstScenicVisit = false;
			}
			MobclickAgent.onEvent(Main1Activity.this,
					"n_scenic_tab");
			if (scenicsFragment == null) {
				scenicsFragment = new ScenicsNewFragment();
				transaction.add(R.id.frame, scenicsFragment,
						String.valueOf(R.id.scenic_tab));
			} else {
				transaction.show(scenicsFragment);
			}
			currentPageIndex = SCENIC_PAGE_INDEX_PUBLIC;
			break;
		// Unlike the tabs, this branch logs no event and leaves currentPageIndex as it was.
		case R.id.tv_more_magazine:
			if (magazineFragment == null) {
				System.out.println("xxxx");
				magazineFragment = new MagazineFragment();
				transaction.add(R.id.frame, magazineFragment,
						String.valueOf(R.id.tv_more_magazine));
			} else {
				transaction.show(magazineFragment);
			}
			break;
		case R.id.find_tab:
			MobclickAgent.onEvent(Main1Activity.this,
					"n_find_tab");
			if (findFragment == null) {
				findFragment = new FindFragment();
				transaction.add(R.id.frame, findFragment,
						String.valueOf(R.id.find_tab));
			} else {
				transaction.show(findFragment);
			}
			currentPageIndex = FIND_PAGE_INDEX_PUBLIC;
			break;

		case R.id.me_tab:
			MobclickAgent.onEvent(Main1Activity.this,
					"n_me_tab");
			user = (UserInfo) Settings.getInstance().getObject("user");
			String token = Settings.getInstance().getString("token");
			// Both a token and a stored user are required. Otherwise login opens and the method
			// returns before transaction.commit(), leaving currentPageIndex unchanged.
			if (TextUtils.isEmpty(token) || user == null) {
				Intent loginIntent = new Intent(Main1Activity.this,
						LoginActivity.class);
				startActivityForResult(loginIntent, REQUEST_LOGIN);
				return;
			} else {
				if (meFragment == null) {
					meFragment = new MyTushuoFragment();
					transaction.add(R.id.frame, meFragment,
							String.valueOf(R.id.me_tab));
				} else {
					transaction.show(meFragment);
				}
				// This has the same value as ME_PAGE_INDEX, so updateTabIcons highlights the me
				// tab.
				currentPageIndex = ME_PAGE_INDEX_LOCAL;
			}
			break;

		default:
			break;
		}
		// FragmentTransaction.commit schedules the change rather than applying it immediately.
		transaction.commit();
	}

	/**
	 * Handles only the four bottom tabs. Icons and title are drawn from currentPageIndex after
	 * showFragment, so when login opens instead, the previous tab stays highlighted.
	 */
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.recommend_tab:
		case R.id.scenic_tab:
		case R.id.find_tab:
		case R.id.me_tab:
			showFragment(view.getId());
			updateTabIcons(currentPageIndex);
			updateTitleBar(currentPageIndex);
			break;
		}
	}

	/**
	 * Sets all four tabs to the off icon and gray text, then highlights one. The magazine index 4
	 * matches no case, so no tab is highlighted.
	 */
	private void updateTabIcons(int pageIndex) {
		mRecommendIv.setImageResource(R.drawable.main_tab_main_off);
		mScenicIv.setImageResource(R.drawable.main_tab_scenic_off);
		mFindIv.setImageResource(R.drawable.main_tab_find_off);
		mMeIv.setImageResource(R.drawable.main_tab_my_off);

		mMyTv.setTextColor(getResources().getColor(R.color.gray_content_color));
		mRecommendTv.setTextColor(getResources().getColor(
				R.color.gray_content_color));
		mScenicTv.setTextColor(getResources().getColor(
				R.color.gray_content_color));
		mFindTv.setTextColor(getResources().getColor(
				R.color.gray_content_color));

		switch (pageIndex) {
		case RECOMMEND_PAGE_INDEX:
			mRecommendTv.setTextColor(getResources().getColor(
					R.color.blue_color));
			mRecommendIv.setImageResource(R.drawable.main_tab_main_on);
			break;
		case SCENIC_PAGE_INDEX_PUBLIC:
			mScenicTv.setTextColor(getResources().getColor(R.color.blue_color));
			mScenicIv.setImageResource(R.drawable.main_tab_scenic_on);
			break;
		case FIND_PAGE_INDEX_PUBLIC:
			mFindTv.setTextColor(getResources().getColor(R.color.blue_color));
			mFindIv.setImageResource(R.drawable.main_tab_find_on);
			break;
		case ME_PAGE_INDEX:
			mMyTv.setTextColor(getResources().getColor(R.color.blue_color));
			mMeIv.setImageResource(R.drawable.main_tab_my_on);
			break;
		}
	}

	/**
	 * Only the "0" upload keeps its returned request id, in updateRequestId below. The ids from
	 * the "1" and "2" uploads are discarded.
	 */
	UploadInfoUtil uploadInfoUtil = new UploadInfoUtil();
	private long updateRequestId;

	/**
	 * The two request ids are checked independently. An empty scenicId in the lookup result means
	 * the user is outside any scenic area.
	 */
	@Override
	protected void onRequestResult(long requestId, Intent data) {
		if (locScenicRequestId == requestId) {
			LocScenic.LocScenicResponseData locScenicResp = (LocScenic.LocScenicResponseData) data
					.getSerializableExtra("EXTRA_RETURN_DATA");

			boolean inScenic = !TextUtils
					.isEmpty(locScenicResp.rspBody.scenicId);

			if (!inScenic) {
				UIUtils.showChoiceDialog(Main1Activity.this, "非景区周边",
						"亲，您不在景区，无法启动自动导览，是否返回最近播放景点？", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The first choice clears pending, calls startSavedIntent and
								// unchecks the box. The second only clears pending and unchecks.
								MemoryCache.getInstance().setPending(false);
								startSavedIntent();
								guideCb.setChecked(false);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MemoryCache.getInstance().setPending(false);
								guideCb.setChecked(false);
							}
						});
			} else {
				showAutoGuideDialog(locScenicResp.rspBody.scenicName);
			}

		}
		// UpdateInfo.canUpdate decides from the response flag. Umeng's automatic popup is disabled
		// before update is called.
		if (updateRequestId == requestId) {
			UpdateInfo.UpdateResponseData updateResp = (UpdateInfo.UpdateResponseData) data
					.getSerializableExtra("EXTRA_RETURN_DATA");

			boolean canUpdate = UpdateInfo
					.canUpdate(updateResp.rspBody.canUpdate);
			if (canUpdate) {
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.update(this);
			}
		}

	}

	@Override
	protected void onRequestFailed(long requestId) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// a second back press within two seconds exits the app
		if (startTime + 2000 > System.currentTimeMillis()) {
			// Before the activity finishes, the exit path clears pending, stops the recorder,
			// notifies analytics, cancels toasts, stops requests and tears down Glide.
			MemoryCache.getInstance().setPending(false);
			Recorder.getInstance(this).stopAll();
			MobclickAgent.onKillProcess(this);
			T.cancelToast();
			ServiceHelper.getInstance(getApplicationContext()).stopRequests();
			Glide.with(getApplicationContext()).onDestroy();
			super.onBackPressed();
		} else {
			T.showShortToast(Main1Activity.this, "再按一次退出途说");
		}
		// startTime is updated on every press, so the two-second window counts from the latest
		// press. Presses at 0 and 1500 ms exit. Presses at 0 and 2500 ms show the toast again and
		// start a new window.
		startTime = System.currentTimeMillis();
	}

	/**
	 * CheckTask's thread writes gpsReady, and onResume reads it.
	 */
	boolean gpsReady = false;
	boolean gpsSettingsOpened = false;

	/**
	 * Saves the callback in gpsCallBack for the replay in onResume. It also unchecks the box and
	 * clears pending first, so the callback alone decides the final state. When GPS is already on,
	 * onGpsEnabled runs right away. Otherwise a dialog offers the location settings or a recheck
	 * of GPS.
	 */
	void requestGps(final GpsCallBack back) {
		gpsCallBack = back;
		guideCb.setChecked(false);
		MemoryCache.getInstance().setPending(false);
		if (DefaultLocationManager.isGpsEnabled(getApplicationContext())) {
			back.onGpsEnabled();
		} else {
			MobclickAgent.onEvent(
					Main1Activity.this, "n_need_gps");
			UIUtils.showChoiceDialog(Main1Activity.this, "途说提醒您",
					"亲，请确认已开启‘设置-位置-服务’中的定位功能。",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent locTunerPanelIntent = new Intent();
							locTunerPanelIntent
									.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
							locTunerPanelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								gpsSettingsOpened = true;
								// The poller starts before the settings screen opens. The
								// callback's request code goes with the activity start.
								new Thread(new CheckTask()).start();
								startActivityForResult(locTunerPanelIntent,
										back.getRequestCode());
							} catch (ActivityNotFoundException ex) {
								// fall back to the general settings screen
								locTunerPanelIntent
										.setAction("android.settings.SETTINGS");
								try {
									gpsSettingsOpened = true;
									new Thread(new CheckTask()).start();
									startActivityForResult(locTunerPanelIntent,
											back.getRequestCode());
								} catch (Exception e) {
								}
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (DefaultLocationManager
									.isGpsEnabled(getApplicationContext())) {
								back.onGpsEnabled();
							} else {
								back.onGpsDisabled();
							}
						}
					});

		}
	}

	/**
	 * The dialog's only button asks for GPS with request code 3. Once GPS is on, pending is set,
	 * the box is checked and the location service switches to MODE_SEARCH_RELIC.
	 */
	private void showAutoGuideDialog(String scenicName) {
		UIUtils.showTipDialog(
				Main1Activity.this,
				"启用自动导览",
				"亲，您已在" + scenicName + ",自动导览在您移步换景时，自动讲解当前美景",
				"我知道了",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestGps(new GpsCallBack() {
							@Override
							public void onGpsEnabled() {
								MemoryCache.getInstance().setPending(true);
								guideCb.setChecked(true);
								ServiceHelper
										.getInstance(getApplicationContext())
										.getLocationManager()
										.changeMode(LocationService.MODE_SEARCH_RELIC);
							}

							@Override
							public void onGpsDisabled() {

							}

							@Override
							public int getRequestCode() {
								return 3;
							}
						});
					}
				}
				);
	}

	/**
	 * Column 0 switches to the scenic tab and updates icons and title first. Column 1 shows the
	 * magazine page without touching icons, title or currentPageIndex. Any other column is
	 * ignored.
	 */
	@Override
	public void onMoreScenicsClick(int columnIndex) {
		if (columnIndex == 0) {
			updateTabIcons(SCENIC_PAGE_INDEX);
			updateTitleBar(SCENIC_PAGE_INDEX);
			showFragment(TAB_IDS[SCENIC_PAGE_INDEX]);
		} else if (columnIndex == 1) {
			showFragment(TAB_IDS[MAGAZINE_PAGE_INDEX]);
		}
	}

	@Override
	public void onTokenInvalid() {
		// Returns to the recommend tab through the same path as a page index from an intent.
		selectTab(RECOMMEND_PAGE_INDEX);
	}

	private class AutoBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Mirrors the shared pending flag into the checkbox, the same way onResume does.
			if (MemoryCache.getInstance().isPending()) {
				guideCb.setChecked(true);
			} else {
				guideCb.setChecked(false);
			}
		}
	}

	/**
	 * getRequestCode supplies the startActivityForResult code for the settings screen (4, 213 or
	 * 3). onActivityResult has no case for these codes. The enabled path resumes through gpsReady
	 * in onResume instead.
	 */
	public interface GpsCallBack {
		void onGpsEnabled();

		void onGpsDisabled();

		int getRequestCode();
	}

	// polls the gps state for a while after the location settings were opened
	class CheckTask implements Runnable {
		/**
		 * Polls every 500 ms for up to 30 s, which is roughly 60 checks.
		 */
		final long timeoutMillis = 30 * 1000;

		@Override
		public void run() {
			long startMillis = SystemClock.elapsedRealtime();
			while (SystemClock.elapsedRealtime() - startMillis < timeoutMillis) {
				boolean gpsEnabled = DefaultLocationManager.getInstance()
						.isGpsEnabled(getApplicationContext());
				if (gpsEnabled) {
					// gpsReady is only raised when a callback has been stored. If GPS stays off
					// for the whole 30 s, the thread ends without setting it.
					if (gpsCallBack != null) {
						gpsReady = true;
					}
					break;
				} else {
					SystemClock.sleep(500);
				}
			}
		}
	}
}

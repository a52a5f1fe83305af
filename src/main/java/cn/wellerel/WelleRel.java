/*
 * Runs app-wide start-up when the process starts: `onCreate` sets up settings, caches, the map and
 * analytics libraries, crash handling, location managers and the image loader in a fixed order,
 * then binds to `LocationService`. It also acts as a process-wide registry. `getInstance` and
 * `getAppContext` return static fields that are set in `onCreate`, and
 * `addActivity`/`removeActivity` keep a list of open activities so `finishAllActivities` can close
 * them. When the location service connects, its binder is kept and handed to `ServiceHelper`, and
 * on disconnect locating is stopped.
 */
package cn.wellerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.download.DownloadService;
import cn.wellerel.location.DefaultLocationManager;
import cn.wellerel.location.GpsLocationManager;
import cn.wellerel.location.MyLocationListener;
import cn.wellerel.service.LocationService;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.util.CrashHandler;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.HandlerUtil;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.PhoneInfoUtils;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class WelleRel extends Application implements ServiceConnection {

	private static WelleRel instance;
	private static Context appContext;
	public String appVersion = null;

	private LinkedList<Activity> activities = new LinkedList<Activity>();// 保存Activity集合

	public LinkedList<Activity> getActivities() {
		return activities;
	}

	public void onCreate() {
		super.onCreate();
		// `instance` is assigned first because `HandlerUtil.initHandler(instance)` below receives
		// it, and `getInstance()` returns null until here.
		instance = this;

		// `Settings` must be initialised before `initAppVersion` and `initLocationAndDefaults`,
		// which both write through `Settings.getInstance()`.
		Settings.init(this);
		appContext = getApplicationContext();

		// Stores the version name in `appVersion` and under the "appVersion" key in `Settings`; if
		// the package lookup fails, `appVersion` stays null.
		initAppVersion();
		SDKInitializer.initialize(this);

		// 全局临时文件初始化
		MemoryCache.init();

		MobclickAgent.setDebugMode(false);

		HandlerUtil.initHandler(instance);

		FileUtils.createAppDirs();

		// 判断是否需要启动下载的服务
		startDownloadServiceIfNeeded();

		crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// Both location managers are initialised before `initLocationAndDefaults`, which calls
		// `GpsLocationManager.getInstance()`.
		GpsLocationManager.init(this);
		DefaultLocationManager.init(this);

		initLocationAndDefaults();
		initImageLoader();
		// UMENG
		com.umeng.socialize.utils.Log.LOG = false;
		// `buildDeviceInfo` returns null when any step throws, and the concatenation then logs the
		// text "null" after the prefix.
		LogUtil.getInstance().debug("87652" + buildDeviceInfo(this));

		Intent service = new Intent(WelleRel.this, LocationService.class);
		// `locationManager` is only assigned in `onServiceConnected`, which follows a bind, so on
		// first creation this check passes. `BIND_AUTO_CREATE` creates the service if it is not
		// running.
		if (null == locationManager)
			bindService(service, WelleRel.this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Returns a JSON string with "mac" and "device_id". `device_id` is the telephony device ID
	 * when it is non-empty. Otherwise it is `ANDROID_ID` when the MAC is empty, and the MAC in the
	 * remaining case. For example, an empty device ID with an empty MAC yields `ANDROID_ID`. Any
	 * exception, such as a missing permission or a null manager, is caught and printed, and the
	 * method then returns null.
	 */
	public static String buildDeviceInfo(Context context) {
		String res = null;
		try {

			JSONObject jsonObject = new JSONObject();
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = manager.getDeviceId();//设备号
			// 获取WifiManager
			WifiManager wifimanage = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			// 取得WifiInfo对象
			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			String mac = wifiinfo.getMacAddress();
			// Per org.json, putting a null value removes the key, so a null MAC leaves no "mac"
			// entry.
			jsonObject.put("mac", mac);
			jsonObject.put(
					"device_id",
					!TextUtils.isEmpty(deviceID) ? deviceID
							: TextUtils.isEmpty(mac) ? Secure.getString(
									context.getContentResolver(),
									Secure.ANDROID_ID) : mac);

			res = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取应用版本号
	 */
	private void initAppVersion() {

		PackageManager packageManager = getPackageManager();
		try {
			// The package name is a literal rather than `getPackageName()`;
			// `NameNotFoundException` is caught and logged, leaving `appVersion` null and
			// `Settings` untouched.
			PackageInfo packageInfo = packageManager.getPackageInfo("cn.wellerel", 0);
			appVersion = packageInfo.versionName;
			Settings.getInstance().setString("appVersion", appVersion);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查下载服务是否启动，未启动则启动下载服务
	 */
	private void startDownloadServiceIfNeeded() {
		boolean hasDownloadServiceStarted = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the first 60 running services returned are checked. The class-name literal must
		// match `DownloadService`'s fully qualified name; if it does not, the check never matches
		// and `startService` is called every time.
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager
				.getRunningServices(60);
		for (int i = 0; i < runningServices.size(); i++) {
			if ("cn.wellerel.download.DownloadService".equals(runningServices
					.get(i).service.getClassName()))
				hasDownloadServiceStarted = true;
		}
		if (!hasDownloadServiceStarted) {
			Intent intent = new Intent(this, DownloadService.class);
			startService(intent);
		}
	}

	/**
	 * 设置图片加载配置:
	 */
	public void initImageLoader() {
		// Ten loader threads at priority 3, one cached size per image in memory, disk files named
		// by the MD5 of the image URI, and tasks run in first-in-first-out order. The loader must
		// be initialised before any `ImageLoader` use, so this runs in `onCreate`.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(10)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs().build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static Context getAppContext() {
		// Null until `onCreate` has run.
		return appContext;
	}

	/**
	 * 向Activity集合中添加Activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 从Activity集合中移除Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 获取Activity数量
	 */
	public int getActivityCount() {
		// Counts only non-null entries, so the result can be smaller than `activities.size()` when
		// nulls were added.
		int activityCount = 0;
		for (Activity activity : activities) {
			if (activity != null) {
				activityCount++;
			}
		}

		return activityCount;
	}

	/**
	 * 关闭所有Activity
	 */
	public void finishAllActivities() {
		// Calls `finish` on each non-null entry, stopping GPS locating before each one. Entries
		// are not removed here; the list only shrinks through `removeActivity`.
		for (Activity activity : activities) {
			if (activity != null) {
				GpsLocationManager.getInstance().stopLocation();
				activity.finish();
			}
		}
	}

	public static WelleRel getInstance() {
		return instance;
	}

	private CrashHandler crashHandler;

	/**
	 * 定位的初始化和默认值
	 */
	public void initLocationAndDefaults() {
		// The listener is installed before `requestLocation` so the first result reaches it.
		GpsLocationManager.getInstance().setLocationListener(
				new MyLocationListener());
		GpsLocationManager.getInstance().requestLocation();

		// Each default is written only when the stored value is null or empty, so values saved on
		// an earlier run are kept.
		if (TextUtils.isEmpty(Settings.getInstance().getString("cityCode"))) {
			Settings.getInstance().setString("cityCode", "131");
		}
		if (TextUtils.isEmpty(Settings.getInstance().getString("cityName"))) {
			Settings.getInstance().setString("cityName", "北京市");
		}
		if (TextUtils.isEmpty(Settings.getInstance().getString("addr"))) {
			Settings.getInstance().setString("addr", "未知");
		}
		if (TextUtils.isEmpty(Settings.getInstance().getString("province"))) {
			Settings.getInstance().setString("province", "北京市");
		}
	}

	private void saveImei() {
		String imei = PhoneInfoUtils.getImei(this);
		Settings.getInstance().setString("imei", imei);
	}

	/**
	 * Binder returned by `LocationService`; null until `onServiceConnected` accepts it.
	 */
	private LocationService.LocationManger locationManager;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only a binder of type `LocationService.LocationManger` is accepted; any other binder is
		// ignored and `ServiceHelper` is not updated.
		if (service instanceof LocationService.LocationManger) {
			locationManager = (LocationService.LocationManger) service;
			ServiceHelper.getInstance(WelleRel.this).setLocationManager(
					locationManager);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Stops locating but keeps the reference, so `locationManager` stays non-null after a
		// disconnect.
		if (locationManager != null) {
			locationManager.stopLocating();
		}
	}

}

/*
 * A long-running Android service tracks the device's position and works out which scenic area, and
 * which relic inside it, the user is at. It runs in one of three locating modes. Idle locating
 * learns the province and fetches that province's areas. Scenic search matches each fix against
 * every area's bounding box. Relic search uses Device_Sensors mode to pick the nearest relic
 * within a radius. Area and relic lists come from local helpers and from network requests whose
 * results arrive as broadcasts matched by request id. Bound clients drive it through the
 * LocationManger binder, while the listeners, receiver and binder methods all read and change the
 * shared mode, current area, current relic and list fields.
 */
package cn.wellerel.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.wellerel.R;
import cn.wellerel.WelleRel;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ScenicLocationHelper;
import cn.wellerel.dao.dbHelper.ScenicsSpotLocationHelper;
import cn.wellerel.location.DefaultLocationManager;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.model.ScenicsSpotLocation;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.DialogActivity;
import cn.wellerel.util.LocationUtils;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.T;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LocationService extends Service {

	/**
	 * Radius in metres used when the stored "distance" setting is 0: with that setting at 0, a
	 * relic 18 m away counts as reached and one 25 m away does not.
	 */
	private static final int DEFAULT_RADIUS = 20;
	private static boolean enabled = true;
	/**
	 * Holds one of the MODE_* values; changeMode stores it and then starts or stops locating to
	 * match.
	 */
	private int mode;
	public static final int MODE_SEARCH_SCENIC = 0;
	public static final int MODE_IDLE = 1;
	public static final int MODE_SEARCH_RELIC = 2;
	public static final int MODE_STOP = 3;
	/**
	 * Every notification uses this id, so each new one replaces the one before it.
	 */
	public static int NOTIFICATION_ID = 593363355;
	public static final int PENDING_REQUEST_CODE = 33;
	public static final String CHANNEL_ID = "location";
	public static final String STATE_KEY = "state";
	/**
	 * Ids returned by the latest scenic and relic requests; RequestReceiver ignores any result
	 * whose id matches neither, so only the newest request of each kind is handled.
	 */
	private long scenicRequestId;
	private long relicRequestId;
	private RequestReceiver requestReceiver;
	ScenicsSpotLocationHelper scenicsSpotHelper;
	private ScenicLocationHelper scenicLocationHelper;
	private List<ScenicLocation> relicList;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	private Recorder recorder;
	private SecinLocationHelper locationRecordHelper;
	private ScenicLoctionListener locationListener;
	private LocationManger locationBinder;
	DefaultLocationManager locationManager;
	LoactionHandler handler;
	ScenicsSpotLocation currentScenic;
	ScenicLocation currentRelic;
	List<ScenicsSpotLocation> scenicList;
	private boolean paused = false;
	/**
	 * Scan intervals handed to locationManager.start for scenic search, relic search and the idle
	 * province lookup respectively.
	 */
	private int scenicSearchInterval = 60000;
	private int relicSearchInterval =  15000;
	private int restartInterval =  15000;
	/**
	 * Province name of the last accepted fix; onCreate's resetState empties it, so the first fix
	 * always counts as a new province and triggers a fetch of that province's areas.
	 */
	String currentCity = "北京市";
	private Object lock = new Object();
	/**
	 * Guards the MODE_STOP branch so the receiver is unregistered and the service unbound at most
	 * once, even though onDestroy enters MODE_STOP again.
	 */
	private boolean receiverRegistered = false;
	private HashMap<String, String> scenicParams = new HashMap<String, String>();
	private HashMap<String, String> relicParams = new HashMap<String, String>();
	LogUtil logger = LogUtil.getInstance();
	public NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	/**
	 * Relic ids already seen; handleNewPlace skips these, and nothing in this class ever clears
	 * the list, so it lasts for the life of the service.
	 */
	private List<String> visitedPlaces = new ArrayList<String>();

	private boolean vibrateEnabled = true;
	private boolean notifyEnabled = true;
	/**
	 * Mode used for idle locating and scenic search; relic search always starts with
	 * Device_Sensors regardless of this value.
	 */
	private LocationMode locationMode = LocationMode.Battery_Saving;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		scenicsSpotHelper = new ScenicsSpotLocationHelper(
				getApplicationContext());
		scenicLocationHelper = new ScenicLocationHelper(getApplicationContext());
		// Empties currentCity and sets MODE_IDLE before any listener exists, so the first fix is
		// treated as a change of province.
		resetState();
		locationBinder = new LocationManger();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		mediaPlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.cinba);
		recorder = Recorder.getInstance(getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From API 26 a notification is only shown on an existing channel, and showNotification
		// builds every notification on CHANNEL_ID.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "途说", NotificationManager.IMPORTANCE_DEFAULT));
		}
		locationManager = DefaultLocationManager.getInstance();
		locationListener = new ScenicLoctionListener();
		requestReceiver = new RequestReceiver();
		// The receiver hears this single action; which request a broadcast answers is decided
		// later by its request id.
		IntentFilter requestFilter = new IntentFilter("TUSHUO_REQUEST_RESULT");
		// From API 33 the receiver is not exported, so only the app's own results reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(requestReceiver, requestFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(requestReceiver, requestFilter);
		}
		receiverRegistered = true;
		// Decision logic kept apart from the listeners. Each method only compares the fix with the
		// lists and the current value and returns a result, and the caller applies the change.
		handler = new LoactionHandler() {
			@Override
			public ScenicsSpotHandleResault resolveScenic(BDLocation location,
					List<ScenicsSpotLocation> lst,
					ScenicsSpotLocation currentScenic) {
				ScenicsSpotHandleResault resault;
				double lng = location.getLongitude();
				double lat = location.getLatitude();
				resault = new ScenicsSpotHandleResault();
				// First matching area wins, and bounds are parsed from strings on every fix; a
				// non-numeric bound throws NumberFormatException. The comparisons are strict, so a
				// point exactly on an edge is outside. For example, lng 116.37 lies between 116.30
				// and 116.40.
				for (ScenicsSpotLocation scenicsSpotLocation : lst) {
					if (lng > Double.parseDouble(scenicsSpotLocation.minLng)
							&& lng < Double
									.parseDouble(scenicsSpotLocation.maxLng)) {
						if (lat > Double.parseDouble(scenicsSpotLocation.minLat)
								&& lat < Double
										.parseDouble(scenicsSpotLocation.maxLat)) {
							logger.debug("定位时，在一个景区内");
							if (currentScenic != null
									&& currentScenic.scenicId
											.equals(scenicsSpotLocation.scenicId)) {
								resault.unchanged = true;
							} else {
								resault.unchanged = false;
								resault.scenic = scenicsSpotLocation;
							}
							return resault;
						}
					}
				}
				logger.debug("定位时，不在一个景区内");
				// Outside every box: unchanged is true if there was no current area. Otherwise it
				// returns unchanged false with a null scenic, which SoptLocationListener reads as
				// leaving the area.
				resault.unchanged = currentScenic == null;
				return resault;
			}

			@Override
			public ScenicHandleResault resolveRelic(BDLocation location,
					List<ScenicLocation> relics, ScenicLocation currentRelic) {
				// 2E08 m is a starting value larger than any real distance, so the first usable
				// distance replaces it. Because the closest relic starts as get(0), the list must
				// not be empty.
				double min = 2E08;
				long start = SystemClock.currentThreadTimeMillis();
				ScenicHandleResault resault = new ScenicHandleResault();
				ScenicLocation closestSectionCode = relics.get(0);
				for (ScenicLocation scenicLocation : relics) {
					LatLng look = new LatLng(
							Double.parseDouble(scenicLocation.lat),
							Double.parseDouble(scenicLocation.lng));
					LatLng real = new LatLng(location.getLatitude(),
							location.getLongitude());
					double d = DistanceUtil.getDistance(look, real);
					// A distance of -1 is skipped and never compared. If every relic returns -1,
					// min stays 2E08 and the radius test below fails.
					if (d == -1) {
						long tmp = SystemClock.currentThreadTimeMillis();
						long time = tmp - start;
						logger.debug("time-------" + time);
						continue;
					} else {
						if (d < min) {
							min = d;
							closestSectionCode = scenicLocation;
						}
					}
				}
				// Debug text shows the last four characters of the closest relic id, so every
				// relicId must be at least four characters long or substring throws.
				T.logDebug(getApplicationContext(), "最近景点："
						+ closestSectionCode.relicId.substring(
								closestSectionCode.relicId.length() - 4,
								closestSectionCode.relicId.length())
						+ ",距离:" + (int) min + "米，精度：" + location.getRadius()
						+ "米,卫星数量:" + location.getSatelliteNumber());
				// the guide distance set in LocDistanceActivity; 0 means none is set
				int distance = Settings.getInstance().getInt("distance");
				// With the setting at 30 and a nearest relic at 25.4 m, the branch is taken; with
				// the setting at 0 the 20 m default applies and it is not.
				if (min < (distance != 0 ? distance : DEFAULT_RADIUS)) {
					// closestSectionCode is never null here, because it is only ever assigned an
					// element of the list. When a relic is already current, only a different id
					// counts as a change.
					if (currentRelic == null && closestSectionCode != null) {
						resault.unchanged = false;
						resault.relic = closestSectionCode;
					} else {

						if (currentRelic.relicId
								.equals(closestSectionCode.relicId)) {
							resault.unchanged = true;
						} else {
							resault.unchanged = false;
							resault.relic = closestSectionCode;
						}
					}
					long tmp = SystemClock.currentThreadTimeMillis();
					long time = tmp - start;
					logger.debug("time-------" + time);
					return resault;
				} else {
					// Out of range: unchanged is true when no relic was current. Otherwise the
					// result carries unchanged false with a null relic, which the caller logs as
					// leaving the relic.
					resault.unchanged = currentRelic == null;
					long tmp = SystemClock.currentThreadTimeMillis();
					long time = tmp - start;
					logger.debug("time-------" + time);
					return resault;
				}
			}
		};
	}

	/**
	 * Reuses the shared scenicParams map, overwriting prvnCode, and keeps the returned id so the
	 * receiver can recognise the reply.
	 */
	private void requestScenicInfo(String prvncode) {
		scenicParams.put("prvnCode", prvncode);
		T.logDebug(getApplicationContext(), "开始请求景区信息");
		logger.debug("开始请求景区信息");
		scenicRequestId = ServiceHelper.getInstance(getApplicationContext())
				.requestCode8068(scenicParams);
	}

	/**
	 * Contract for both methods: unchanged true means keep the current value, unchanged false with
	 * null means the user left it, and unchanged false with an object means a new one was entered.
	 */
	public interface LoactionHandler {
		public ScenicsSpotHandleResault resolveScenic(final BDLocation location,
				List<ScenicsSpotLocation> lst,
				ScenicsSpotLocation currentScenic);

		public ScenicHandleResault resolveRelic(BDLocation location,
				List<ScenicLocation> lst, ScenicLocation currentRelic);
	}

	public static class ScenicHandleResault {
		public boolean unchanged;
		public ScenicLocation relic;
	}

	public static class ScenicsSpotHandleResault {
		public boolean unchanged;
		public ScenicsSpotLocation scenic;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// A fresh binder is returned without being kept when none exists yet
		if (locationBinder == null) {
			return new LocationManger();
		}
		return locationBinder;
	}

	/**
	 * Binder handed to bound clients. Its methods run on the caller's thread and read or change
	 * the service's fields directly.
	 */
	public class LocationManger extends Binder {
		public void changeMode(int mode_idle) {
			LocationService.this.changeMode(mode_idle);
		}

		public boolean isLocating() {
			return locationManager.isStarted();
		}

		/**
		 * Adding the same id twice leaves a single entry.
		 */
		public void addVisitedPlace(String scenicId) {
			if (!visitedPlaces.contains(scenicId)) {
				visitedPlaces.add(scenicId);
			}
		}

		/**
		 * Acts only when the mode really changes. In MODE_IDLE it restarts the province lookup,
		 * and in MODE_SEARCH_SCENIC it restarts scenic search. Relic search keeps Device_Sensors,
		 * and a stopped service stays stopped.
		 */
		public void setLocationMode(LocationMode locationMode) {
			if (locationMode != LocationService.this.locationMode) {
				LocationService.this.locationMode = locationMode;
				if (mode == MODE_IDLE) {
					restartLocating();
				} else if (mode == MODE_SEARCH_SCENIC) {
					LocationService.this.changeMode(mode);
				}
			}
		}

		/**
		 * Stops any running request first so only one listener is active. It then polls until a
		 * fix arrives in the same province as the previous fix while a non-empty area list is
		 * held, and only then switches to scenic search.
		 */
		public void restartLocating() {
			locationManager.stopLocation();
			locationManager.start(locationMode,
					restartInterval, new BDLocationListener() {
						private int retryCount = 0;

						@Override
						public void onReceiveLocation(BDLocation location) {
							if (isValidLocation(location)) {
								boolean isSameCity = currentCity
										.equals(getProvince(location));
								// On a province change the city code is used both to load cached
								// areas and to request fresh ones. handleResponse may switch to
								// scenic search on its own once the reply arrives.
								if (!isSameCity) {
									currentCity = getProvince(location);
								}
								if (isSameCity && scenicList != null
										&& scenicList.size() > 0) {
									LogUtil.getInstance().debug("正确的获取到景区信息，结束此定位");
									T.logDebug(getApplicationContext(),
											"正确的获取到景区信息，结束此定位");
									locationManager.stopLocation();
									changeMode(MODE_SEARCH_SCENIC);
									return;
								} else {
									String prvnCode = getCityCode(location);
									if (!TextUtils.isEmpty(prvnCode)) {
										scenicList = scenicsSpotHelper
												.findByPrvnCode(prvnCode);
										requestScenicInfo(prvnCode);
									}
								}
							}

						}
					});

		}

		/**
		 * MODE_STOP also unregisters the receiver and unbinds, so this cannot be undone by
		 * restartLocating alone.
		 */
		public void stopLocating() {
			locationManager.stopLocation();
			changeMode(MODE_STOP);
		}

		public int getMode() {
			return mode;
		}

		public void clearCurrentRelic() {
			currentRelic = null;
		}

		/**
		 * The mode argument is used only when no area is current; otherwise the relics of the
		 * current area are reloaded.
		 */
		public void requestLocation(int mode) {
			if (currentScenic != null) {
				loadRelics(currentScenic.scenicId);
			} else {
				LocationService.this.changeMode(mode);
			}
		}

		/**
		 * If several relics share the id, the last one wins. The id is marked visited even when
		 * relicList is null or holds no match.
		 */
		public void setCurrentRelicId(String relicId) {
			if (relicList != null) {
				for (ScenicLocation relic : relicList) {
					if (relic.relicId.equals(relicId)) {
						currentRelic = relic;
					}
				}
			}
			addVisitedPlace(relicId);
		}

		/**
		 * Only clears the current area, relic and province and sets the mode to idle. It does not
		 * stop a running request, and the lists are left in place.
		 */
		public void resetTracking() {
			resetState();
		}

		public void refreshScenic() {
			if (currentScenic != null && mode == MODE_SEARCH_RELIC) {
				loadRelics(currentScenic.scenicId);
			} else {
				changeMode(MODE_SEARCH_SCENIC);
			}
		}
	}

	/**
	 * Sets the mode without stopping location; callers that need locating stopped do so
	 * themselves, as reset does.
	 */
	private void resetState() {
		currentRelic = null;
		currentScenic = null;
		currentCity = "";
		setMode(LocationService.MODE_IDLE);
		enabled = true;
	}

	/**
	 * Every branch stops the current request before any new one starts, so at most one listener is
	 * fed. An unknown mode is stored and nothing else happens.
	 */
	public void changeMode(int mode_idle) {
		setMode(mode_idle);
		switch (getMode()) {
		case MODE_IDLE:
			locationManager.stopLocation();
			break;
		case MODE_SEARCH_SCENIC:
			locationManager.stopLocation();
			currentRelic = null;
			logger.info("开始搜寻景区");
			locationManager
					.start(locationMode, scenicSearchInterval,
							new SoptLocationListener());
			break;
		case MODE_SEARCH_RELIC:
			logger.debug("开始搜寻景点");
			locationManager.stopLocation();
			locationManager.start(LocationMode.Device_Sensors,
					relicSearchInterval, locationListener);
			break;
		// The cast requires the application object to implement ServiceConnection, otherwise it
		// throws ClassCastException.
		case MODE_STOP:
			locationManager.stopLocation();
			currentRelic = null;
			currentScenic = null;
			if (receiverRegistered) {
				receiverRegistered = false;
				unregisterReceiver(requestReceiver);
				unbindService((ServiceConnection) getApplication());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when the province changes. Clearing scenicList stops stale areas from matching, and
	 * resetState empties currentCity so the restarted lookup fetches the new province's areas.
	 */
	private void reset() {
		locationManager.stopLocation();
		scenicList = null;
		resetState();
		locationBinder.restartLocating();
	}

	/**
	 * Scenic-search listener. Invalid fixes are dropped, a province change restarts the lookup,
	 * and with no area list the fix is ignored. Otherwise the handler result decides between no
	 * change, leaving, first entry and switching areas.
	 */
	public class SoptLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (!isValidLocation(location)) {
				T
						.logDebug(getApplicationContext(), "抛弃该位置");
				return;
			}
			if (!currentCity.equals(getProvince(location))) {
				reset();
				return;
			}
			if (scenicList == null || scenicList.size() == 0) {

				return;
			} else {
				ScenicsSpotHandleResault resault;
				resault = handler.resolveScenic(location, scenicList,
						currentScenic);

				if (resault.unchanged) {
					T.logDebug(
							getApplicationContext(), "景区no变化");
				} else {
					if (currentScenic != null && resault.scenic == null) {
						T.logDebug(getApplicationContext(),
								"离开景区");
						currentScenic = null;
						leaveScenic();
					} else {
						if (currentScenic == null && resault.scenic != null) {
							T.logDebug(getApplicationContext(),
									"第一次进入景区");
							currentScenic = resault.scenic;
						} else if (currentScenic != null && resault.scenic != null) {
							currentScenic = resault.scenic;
							T.logDebug(getApplicationContext(),
									"景区转换");
						}
						// Reached only with a non-null result scenic, so currentScenic is set, as
						// notifyNearbyScenic requires.
						notifyNearbyScenic();
					}
				}
			}
		}
	}

	/**
	 * Two paths depending on MemoryCache.isPending. When it is false, the "locationCancle" setting
	 * can silence the prompt, a notification is shown if no activity is tracked, and otherwise a
	 * dialog opens. When it is true, a foreground app gets a dialog plus relic loading, and a
	 * background app gets only a notification.
	 */
	protected void notifyNearbyScenic() {
		LinkedList<Activity> activities = ((WelleRel) getApplication())
				.getActivities();
		if (!MemoryCache.getInstance().isPending()) {
			if (!Settings.getInstance().getBoolean("locationCancle", false)) {
				if (activities.size() == 0) {
					showNotification(
							"发现附近景区：" + currentScenic.scenicName,
							buildNotifyPendingIntent("发现附近有景区："
									+ currentScenic.scenicName + "," + "是否开启自动导航"));
				} else {
					Intent tip = new Intent(getApplicationContext(),
							DialogActivity.class);
					tip.putExtra("message", "发现附近有景区："
							+ currentScenic.scenicName + "," + "是否开启自动导航");
					tip.putExtra("title", "途说提示");
					tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(tip);

				}
			}
		} else {

			if (isAppForeground()) {
				Intent tip = new Intent(getApplicationContext(),
						DialogActivity.class);
				tip.putExtra("message", "发现附近有景区："
						+ currentScenic.scenicName + "," + "是否开启自动导航");
				tip.putExtra("title", "途说提示");
				tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(tip);

				if (currentScenic != null) {
					loadRelics(currentScenic.scenicId);
				}
			} else {
				PendingIntent pd = buildNotifyPendingIntent("发现附近有景区："
						+ currentScenic.scenicName + "," + "点击进入应用");
				showNotification("发现附近景区：" + currentScenic.scenicName, pd);
			}

		}
	}

	/**
	 * Looks only at the top task; get(0) throws if getRunningTasks returns an empty list.
	 */
	private boolean isAppForeground() {
		boolean foreground = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
		if (runningTaskInfo != null) {
			if (runningTaskInfo.topActivity.getPackageName().equals(
					getApplicationInfo().packageName)) {
				foreground = true;
			}
		}
		return foreground;
	}

	/**
	 * Relics already in visitedPlaces are ignored, and a record is saved only while MemoryCache is
	 * pending. This method does not add the id to visitedPlaces; the binder does.
	 */
	protected void handleNewPlace(String relicId, BDLocation location) {
		if (visitedPlaces.contains(relicId)) {
			T
					.logDebug(getApplicationContext(), "已经来过此地");
		} else {
			if (!MemoryCache.getInstance().isPending()) {
				T.logDebug(
						getApplicationContext(), "未开启自动导览");
				return;
			}
			T
					.logDebug(getApplicationContext(), "进入新景点");
			saveLocationRecord(relicId, location);
		}
	}
	
	/**
	 * A non-empty cache switches to relic search at once. A fresh request is always sent as well,
	 * and handleResponse restarts relic search only if the reply looks different. The helper must
	 * return a list, not null.
	 */
	protected void loadRelics(String scenicId) {
		relicList = scenicLocationHelper.findBySpotId(scenicId);
		if (relicList.size() > 0) {
			T.logDebug(getApplicationContext(), "获取到景点缓存列表");
			LogUtil.getInstance().debug("获取到景点缓存列表");
			changeMode(MODE_SEARCH_RELIC);
		} else {
			T.logDebug(getApplicationContext(), "还未获取到获取到景点缓存列表，开始获取");
		}
		relicParams.put("scenicId", scenicId);
		relicRequestId = ServiceHelper.getInstance(getApplicationContext())
				.requestCode8069(relicParams);
	}

	@Override
	public void onDestroy() {
		// Entering MODE_STOP stops locating and unregisters the receiver before the media player
		// is released.
		changeMode(MODE_STOP);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		T.logDebug(getApplicationContext(), "销毁了服务");
		super.onDestroy();
	}

	/**
	 * Relic-search listener. With no relics it reloads them or falls back to scenic search. It
	 * then checks the area first, using scenicList, which must be non-null here. Only while the
	 * area is unchanged does it look for the nearest relic.
	 */
	public class ScenicLoctionListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (!isValidLocation(location)) {
				T
						.logDebug(getApplicationContext(), "抛弃该位置");
				return;
			}
			if (relicList == null || relicList.size() == 0) {
				if (currentScenic != null) {
					loadRelics(currentScenic.scenicId);
				} else {
					changeMode(MODE_SEARCH_SCENIC);
				}
				return;
			}

			ScenicsSpotHandleResault spotHandleResault = handler
					.resolveScenic(location, scenicList, currentScenic);
			if (!spotHandleResault.unchanged) {
				T.logDebug(getApplicationContext(),
						"景区有变化，转到景区搜索");
				// Any change of area, leaving included, goes back to scenic search, which also
				// clears currentRelic.
				changeMode(MODE_SEARCH_SCENIC);
			} else {
				ScenicHandleResault handleResault = handler.resolveRelic(
						location, relicList, currentRelic);
				if (!handleResault.unchanged) {
					currentRelic = handleResault.relic;
					if (currentRelic != null) {
						handleNewPlace(currentRelic.relicId, location);
					} else {
						T.logDebug(
								getApplicationContext(), "离开景点");
					}
				}
			}
		}

	}

	private class RequestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing id reads as 0. Codes -1 and -2 count as failure and -3 and -4 are ignored.
			// Any other code, including 0 when the extra is missing, is handled as a response.
			long requestId = intent.getLongExtra("EXTRA_REQUEST_ID", 0);
			if (requestId == scenicRequestId || requestId == relicRequestId) {
				/* 接收到请求结果广播后，判断执行结果 **/
				int resultValue = intent.getIntExtra("EXTRA_RESULT_CODE",
						0);
				if (Integer.parseInt("-1") == resultValue) {
					onRequestFailed(requestId);
				} else if (Integer.parseInt("-2") == resultValue) {
					onRequestFailed(requestId);
				} else if (Integer.parseInt("-3") != resultValue
						&& Integer.parseInt("-4") != resultValue) {
					handleResponse(requestId, intent);
				}
			}
		}
	}

	private void onRequestFailed(long requestId) {
	}

	/**
	 * Both id checks run independently, so each reply is matched against the scenic and the relic
	 * request in turn.
	 */
	@SuppressWarnings("unchecked")
	private void handleResponse(long requestId, Intent intent) {

		if (requestId == scenicRequestId) {
			ScenicsSpotLocation.ScenicsSpotLocationResponseData responseData = (ScenicsSpotLocation.ScenicsSpotLocationResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			List<ScenicsSpotLocation> lst = responseData.rspBody.scenicList;
			// An empty area list keeps the previous scenicList and leaves the mode unchanged.
			if (lst == null || lst.size() == 0) {
				T.logDebug(getApplicationContext(),
						"还未录入景区");
				logger.error("还未录入景区");
				return;
			} else {
				scenicList = lst;
				changeMode(MODE_SEARCH_SCENIC);
			}
		}
		if (requestId == relicRequestId) {
			ScenicLocation.ScenicLocationResponseData responseData = (ScenicLocation.ScenicLocationResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			// The previous list is kept only for comparison. The new list replaces it even when
			// empty or null, and ScenicLoctionListener then reloads on the next fix.
			List<ScenicLocation> tmp = relicList;
			relicList = responseData.rspBody.relicList;
			System.err.println(); 
			if (relicList == null || relicList.size() == 0) {
				T.logDebug(getApplicationContext(),
						"还未录入景点");
				logger.error("还未录入景点");
			} else {
				// Same size and same first id count as no change, so relic search is not
				// restarted. For example, 12 relics starting with the same id give no restart,
				// while 13 relics restart relic search.
				if (tmp != null && relicList != null
						&& tmp.size() == relicList.size() && tmp.size() > 0
						&& tmp.get(0).relicId
								.equals(relicList.get(0).relicId)) {
				} else {
					changeMode(MODE_SEARCH_RELIC);
				}
			}
		}
	}


	/**
	 * Builds a notification with a custom layout on CHANNEL_ID. DEFAULT_ALL applies the default
	 * sound, vibration and lights, and auto-cancel is set both on the builder and on the flags.
	 */
	public void showNotification(String content, PendingIntent intent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				LocationService.this, CHANNEL_ID);
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.notice_location);
		remoteViews.setImageViewResource(R.id.custom_icon,
				R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.tv_custom_text, content);
		builder.setContent(remoteViews)
				.setContentIntent(intent)
				.setWhen(System.currentTimeMillis())
				.setTicker("途说")
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_notify);
		Notification notification = builder.build();
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFICATION_ID,
				notification);
	}

	public PendingIntent buildDialogPendingIntent(String msg) {
		Intent tip = new Intent(getApplicationContext(), DialogActivity.class);
		tip.putExtra("message", msg);
		tip.putExtra("title", "途说提示");
		// Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
		// activity and code, including those made by buildNotifyPendingIntent, so only the latest
		// notification stays tappable.
		PendingIntent pb = PendingIntent.getActivity(getApplicationContext(),
				1, tip, PendingIntent.FLAG_CANCEL_CURRENT);
		return pb;

	}

	/**
	 * Same as buildDialogPendingIntent but adds FLAG_ACTIVITY_NEW_TASK, since the activity is
	 * launched from outside any task.
	 */
	public PendingIntent buildNotifyPendingIntent(String msg) {
		Intent tip = new Intent(getApplicationContext(), DialogActivity.class);
		tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		tip.putExtra("message", msg);
		tip.putExtra("title", "途说提示");
		PendingIntent pb = PendingIntent.getActivity(getApplicationContext(),
				1, tip, PendingIntent.FLAG_CANCEL_CURRENT);
		return pb;
	}

	/**
	 * Falls back to the stored "province" setting when the fix carries no province.
	 */
	private static String getProvince(BDLocation bdLocation) {
		String province = bdLocation.getProvince();
		if (TextUtils.isEmpty(province)) {
			province = Settings.getInstance().getString("province");
		}
		return province;
	}

	/**
	 * Returns the fix's city code, or the stored "cityCode" setting when that is empty.
	 */
	static String getCityCode(BDLocation bdLocation) {
		String province = bdLocation.getCityCode();
		if (TextUtils.isEmpty(province)) {
			province = Settings.getInstance().getString("cityCode");
		}
		return province;
	}

	private boolean isValidLocation(BDLocation location) {
		return LocationUtils.handleLocation(location);
	}

	/**
	 * A new helper is created on each call and filled with relic, fix and area before loadRelic
	 * runs; currentScenic must be non-null.
	 */
	private void saveLocationRecord(String realId, BDLocation location) {
		locationRecordHelper = new SecinLocationHelper(getApplicationContext());
		locationRecordHelper.setRelicId(realId);
		locationRecordHelper.setLocation(location);
		locationRecordHelper.setScenicId(currentScenic.scenicId);
		locationRecordHelper.loadRelic();
	}

	/**
	 * Does nothing unless MemoryCache is pending. It then clears that state, and only when
	 * vibrateEnabled is true does it vibrate for 1000 ms, show the toast and send the broadcast.
	 */
	private void leaveScenic() {
		if (MemoryCache.getInstance().isPending()) {
			MemoryCache.getInstance().setPending(false);
			if (vibrateEnabled) {
				vibrator.vibrate(1000);
				T.showShortToast(
						getApplicationContext(), "您已经离开景区，我们将关闭自动导览");
				sendAutoChangeBroadcast();
			}
		}
	}

	/**
	 * Broadcasts the AUTO_CHANGE action so receivers of that action learn that the automatic guide
	 * was switched off.
	 */
	private void sendAutoChangeBroadcast() {
		Intent autoChange = new Intent();
		autoChange.setAction("AUTO_CHANGE");
		sendBroadcast(autoChange);
	}

	int selectCount = 0;
	boolean flag = false;

	/**
	 * Counter-driven sequence. Call 1 gives relic 16 as changed and call 2 gives relic 1 as
	 * changed. Call 3 gives relic 16 as changed and call 4 gives relic 16 as unchanged. From call
	 * 5 on it calls leaveScenic and leaves the result untouched. relicList needs at least 17
	 * entries.
	 */
	private void selectRelic(ScenicHandleResault result) {
		selectCount++;
		if (selectCount < 2) {
			result.relic = relicList.get(16);
			if (selectCount == 1) {
				result.unchanged = false;
			} else {
				result.unchanged = true;
			}
		} else if (selectCount >= 2 && selectCount < 3) {
			result.relic = relicList.get(1);
			if (selectCount == 2) {
				result.unchanged = false;
			} else {
				result.unchanged = true;
			}
		} else if (selectCount >= 3 && selectCount <= 4) {
			result.relic = relicList.get(16);
			if (selectCount == 3) {
				result.unchanged = false;
			} else {
				result.unchanged = true;
			}
		} else {
			leaveScenic();
		}
	}

	// Builds a fixed location with preset coordinates
	private BDLocation mockLocation() {
		BDLocation location = new BDLocation();
		location.setLatitude(39.919538);
		location.setRadius(33);
		location.setSatelliteNumber(10);
		location.setLongitude(116.366695);
		location.setLocType(61);
		location.setAddrStr("示例市示例区示例路1号");
		return location;
	}
}

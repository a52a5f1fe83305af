package cn.wellerel.location;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 百度定位管理器
 * 
 */
public class DefaultLocationManager {
	/**
	 * appContext is replaced on every init call, but the client is built only on the first call,
	 * so later calls change only the context used for the GPS checks.
	 */
	private static Context appContext;
	private static DefaultLocationManager instance;
	private LocationClient client;
	private BDLocationListener locationListener;

	private DefaultLocationManager(Context context) {

		client = new LocationClient(context);
	}
	public boolean isStarted() {
		return null == client ? false : client.isStarted();
	}
	public static void init(Context context) {
		appContext = context;
		if (null == instance) {
			instance = new DefaultLocationManager(context);
		}
	}

	/**
	 * Throws until init has run at least once.
	 */
	public static DefaultLocationManager getInstance() {
		if (null == instance) {
			throw new RuntimeException("LocationManager.init(Context context)");
		}
		return instance;
	}

	/**
	 * The previous listener is unregistered first, so only one listener from this manager is
	 * attached to the client at a time.
	 */
	public synchronized void setLocationListener(BDLocationListener locationListener) {
		if (null != this.client) {
			if (null != this.locationListener){
				this.client.unRegisterLocationListener(this.locationListener);
			}
			this.locationListener = locationListener;
			this.client.registerLocationListener(this.locationListener);
		}
	}

	/**
	 * A running client is stopped first, which also detaches its listener. The new options and
	 * listener are then applied and the client is started again.
	 */
	public synchronized void start(LocationMode locationMode, int span, BDLocationListener locationListener) {

		if (null != this.client && this.client.isStarted()) {
			System.out.println("stopDefaultLocaton");
			stopLocation();
		}
		// Only Device_Sensors and Hight_Accuracy use GPS, so only they try to switch it on; the
		// same test decides setOpenGps below.
		if ((LocationMode.Device_Sensors.equals(locationMode) || LocationMode.Hight_Accuracy.equals(locationMode))) {
			if (!isGpsEnabled(appContext)) {//使用gps 是开启GPS
				enableGps(appContext);
			}
		}
		LocationClientOption option = new LocationClientOption();
		// 提供GPS
		option.setOpenGps(LocationMode.Device_Sensors.equals(locationMode) || LocationMode.Hight_Accuracy.equals(locationMode));
		// 设置定位方式的优先级
		option.setLocationMode(locationMode);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置发起请求时间间隔
		option.setScanSpan(span);
		// 返回地址信息
		option.setIsNeedAddress(true);

		this.client.setLocOption(option);
		setLocationListener(locationListener);
		if (null != this.client && !this.client.isStarted()) {
			System.out.println("startLocation");
			this.client.start();
		}
	}

	/**
	 * Starts the client if it is not running, then asks for a single fix. This method is not
	 * synchronized, unlike start and stop.
	 */
	public void requestLocation() {
		if (null != this.client) {
			if (!this.client.isStarted()) {
				this.client.start();
			}
			System.out.println("requestLocation");
			this.client.requestLocation();
		}
	}

	/**
	 * Does nothing when the client is not running, so in that case the current listener stays
	 * registered.
	 */
	public synchronized void stopLocation() {
		if (null != this.client && this.client.isStarted()) {
			System.out.println("stopLocation");
			if (null != this.locationListener) {
				this.client.unRegisterLocationListener(this.locationListener);
			}
			this.client.stop();
		}
	}

	/**
	 * Only the GPS provider's state is returned.
	 */
	public static final boolean isGpsEnabled(Context context) {
		LocationManager locationManager;
		locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return isGpsEnabled;
	}

	/**
	 * False on a null context or a missing service; otherwise true when any active network exists,
	 * whether or not it is connected.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		if (null == context) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return false;
		}
		return null != cm.getActiveNetworkInfo();
	}

	public static final void enableGps(Context ctx) {
		Intent intent = new Intent();

		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(ctx, 0, intent, 0).send();
		} catch (CanceledException e) {
			e.printStackTrace();
		}
	}

}

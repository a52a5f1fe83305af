package cn.wellerel.location;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * gps定位 管理器
 * 
 * */
public class GpsLocationManager {

	private static Context appContext;

	private static GpsLocationManager instance;
	private LocationClient client;
	private BDLocationListener locationListener;

	/**
	 * Options are fixed once here. They are GPS on, Device_Sensors mode, bd09ll coordinates,
	 * address included and a scan span of 150 * 1000 = 150000 ms, that is 150 s.
	 */
	private GpsLocationManager(Context context) {
		client = new LocationClient(context);
		configure();
	}
	private void configure(){
		LocationClientOption option = new LocationClientOption();

		// 提供GPS
		option.setOpenGps(true);
		// 设置定位方式的优先级
		option.setLocationMode(LocationMode.Device_Sensors);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置发起请求时间间隔
		option.setScanSpan(150 * 1000);
		// 返回地址信息
		option.setIsNeedAddress(true);

		client.setLocOption(option);
	}
	/**
	 * Same rule as DefaultLocationManager: the instance comes from the first call, and later calls
	 * only replace appContext.
	 */
	public static void init(Context context) {
		appContext = context;
		if (null == instance) {
			instance = new GpsLocationManager(context);
		}
	}

	public static GpsLocationManager getInstance() {
		if (null == instance) {
			throw new RuntimeException("LocationManager.init(Context context)");
		}
		return instance;
	}

	/**
	 * Only the most recent listener is stored. Earlier ones are not unregistered here, and
	 * stopLocation detaches just the stored one.
	 */
	public void setLocationListener(BDLocationListener locationListener) {
		if (null != this.client) {
			// 注册locationListener
			this.locationListener = locationListener;
			this.client.registerLocationListener(this.locationListener);
		}
	}

	/**
	 * No null check; the constructor always sets client.
	 */
	public boolean isStarted() {
		return client.isStarted();
	}

	/**
	 * Tries to switch GPS on, then starts the client only if it is stopped. A running client keeps
	 * its current listener and options.
	 */
	public void startLocation() {
		// 判断GPS模块是否开启，没有则开启
		if (!isGpsEnabled(appContext)) {
			enableGps(appContext);
		}

		if (null != client && !client.isStarted()) {
			System.out.println("startLocation");
			client.start();
		}
	}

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
	 * Stopping unregisters the stored listener, so setLocationListener must be called again before
	 * a later start to receive callbacks.
	 */
	public void stopLocation() {
		if (null != client && client.isStarted()) {
			System.out.println("stopLocation");
			this.client.unRegisterLocationListener(this.locationListener);
			this.client.stop();
		}
	}

	public static final boolean isGpsEnabled(Context context) {

		LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// 检查GPS模块是否开启
		boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return isGpsEnabled;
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

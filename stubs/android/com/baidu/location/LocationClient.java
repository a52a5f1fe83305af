package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu LocSDK LocationClient. It hands on to Android's LocationManager: while
 * started it listens to the providers the option's mode names (network for Battery_Saving, gps
 * for Device_Sensors, both for Hight_Accuracy; gps only when setOpenGps(true) or Device_Sensors),
 * and delivers a {@link BDLocation} built from the newest fix to every registered listener on the
 * main thread: once at start, then every scan span (when it is 1000 ms or more), on each
 * requestLocation, and at once when a fix arrives after a report that had none. Without any fix
 * the report has locType {@link BDLocation#TypeCriteriaException}. Province, city, city code and
 * address come from the fix's extras "province", "city", "cityCode" and "addr" when present;
 * the coordinates are the device's, not converted.
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean lastReportEmpty;
	private Location latest;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (isNewer(location, latest)) {
				latest = location;
			}
			if (started && lastReportEmpty) {
				report();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			report();
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				locationManager.requestLocationUpdates(provider, Math.max(option.getScanSpan(), 0), 0f, updates,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider or no permission: the last known fixes still serve
			}
		}
		handler.post(tick);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
		locationManager.removeUpdates(updates);
	}

	/**
	 * Asks for one report now. Returns 0 when asked, 1 when the client is not started.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					report();
				}
			}
		});
		return 0;
	}

	private List<String> providers() {
		List<String> names = new ArrayList<String>();
		LocationClientOption.LocationMode mode = option.getLocationMode();
		if (mode == LocationClientOption.LocationMode.Device_Sensors
				|| (option.isOpenGps() && mode != LocationClientOption.LocationMode.Battery_Saving)) {
			names.add(LocationManager.GPS_PROVIDER);
		}
		if (mode != LocationClientOption.LocationMode.Device_Sensors) {
			names.add(LocationManager.NETWORK_PROVIDER);
		}
		return names;
	}

	private Location bestFix() {
		Location best = latest;
		for (String provider : providers()) {
			try {
				Location known = locationManager.getLastKnownLocation(provider);
				if (isNewer(known, best)) {
					best = known;
				}
			} catch (RuntimeException e) {
				// no such provider or no permission
			}
		}
		return best;
	}

	private static boolean isNewer(Location candidate, Location current) {
		if (candidate == null) {
			return false;
		}
		if (current == null || candidate.getTime() > current.getTime()) {
			return true;
		}
		return candidate.getTime() == current.getTime() && candidate.hasAccuracy()
				&& (!current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy());
	}

	private void report() {
		BDLocation location = toBDLocation(bestFix());
		lastReportEmpty = location.getLocType() == BDLocation.TypeCriteriaException;
		List<BDLocationListener> targets;
		synchronized (this) {
			targets = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : targets) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation toBDLocation(Location fix) {
		BDLocation location = new BDLocation();
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(fix == null ? System.currentTimeMillis() : fix.getTime())));
		if (fix == null) {
			return location;
		}
		location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation);
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setRadius(fix.getAccuracy());
		location.setSpeed(fix.getSpeed() * 3.6f);
		location.setDirection(fix.getBearing());
		Bundle extras = fix.getExtras();
		if (extras != null) {
			location.setSatelliteNumber(extras.getInt("satellites"));
			if (option.isNeedAddress()) {
				location.setProvince(extras.getString("province"));
				location.setCity(extras.getString("city"));
				location.setCityCode(extras.getString("cityCode"));
				location.setAddrStr(extras.getString("addr"));
			}
		}
		return location;
	}
}

package cn.wellerel.util;

import android.text.TextUtils;

import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.LocRelics;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位结果的校验与保存
 * 
 */
public class LocationUtils {

	/** 定位失败 */
	public static final int resultError = -1;
	/** 定位成功，附近没有匹配的景点 */
	public static final int resultNoMatch = 0;
	/** 定位成功，匹配到景点 */
	public static final int resultMatch = 1;

	private static LocationUtils instance;

	private OnCompleteListener onCompleteListener;

	/** 定位匹配完成的回调 */
	public interface OnCompleteListener {
		void onComplete(int result, LocRelics locRelic, LatLng latLng);
	}

	private LocationUtils() {
	}

	public static synchronized LocationUtils getInstance() {
		if (instance == null) {
			instance = new LocationUtils();
		}
		return instance;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.onCompleteListener = listener;
	}

	/**
	 * 定位结果是否有效：GPS、网络或离线定位成功，且带有真实的经纬度
	 */
	public static boolean handleLocation(BDLocation location) {
		if (location == null) {
			return false;
		}
		int type = location.getLocType();
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeOffLineLocation) {
			return false;
		}
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		return lat != Double.MIN_VALUE && lng != Double.MIN_VALUE && !(lat == 0 && lng == 0);
	}

	/**
	 * 保存有效的定位结果到内存缓存；persist 为 true 时同时存入 Settings（经纬度、地址、省份、城市编码和名称，空值不覆盖）
	 */
	public static void saveLocation(BDLocation location, boolean persist) {
		if (!handleLocation(location)) {
			return;
		}
		MemoryCache cache = MemoryCache.getInstance();
		cache.setLocation(location);
		cache.setLatitude(location.getLatitude());
		cache.setLongitude(location.getLongitude());
		if (persist) {
			Settings settings = Settings.getInstance();
			settings.setDouble("latitude", location.getLatitude());
			settings.setDouble("lontitude", location.getLongitude());
			saveString(settings, "addr", location.getAddrStr());
			saveString(settings, "province", location.getProvince());
			saveString(settings, "cityCode", location.getCityCode());
			saveString(settings, "cityName", location.getCity());
		}
	}

	private static void saveString(Settings settings, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			settings.setString(key, value);
		}
	}
}

/*
 * Puts stored location, device, version and address values from Settings, plus the given operation
 * code, into a map and sends it with ServiceHelper.requestCode8067, returning that call's long
 * result.
 */
package cn.wellerel.util;

import android.content.Context;

import cn.wellerel.dao.Settings;
import cn.wellerel.service.ServiceHelper;

import java.util.HashMap;

/**
 * 上传用户手机唯一标识码等信息工具类
 * 
 */
public class UploadInfoUtil {

	/**
	 * Reused by each call on the same instance; every call overwrites the same six keys.
	 */
	private HashMap<String, String> params;
	/**
	 * Values intended for the appOperation argument.
	 */
	public static final String ACTION_FIRST = "0";
	public static final String ACTION_SECOND = "1";
	public static final String ACTION_THIRD = "2";

	public UploadInfoUtil() {
		params = new HashMap<String, String>();
	}

	public long uploadInfo(Context context, String appOperation) {
		// Doubles are turned into strings by concatenation; the key is read as "lontitude".
		params.put("lng", Settings.getInstance().getDouble("lontitude") + "");
		params.put("lat", Settings.getInstance().getDouble("latitude") + "");
		params.put("appOperation", appOperation);
		params.put("imei", Settings.getInstance().getString("imei"));
		params.put("appVersion", Settings.getInstance().getString("appVersion"));
		params.put("address", Settings.getInstance().getString("addr"));
		return ServiceHelper.getInstance(context).requestCode8067(params);
	}
}

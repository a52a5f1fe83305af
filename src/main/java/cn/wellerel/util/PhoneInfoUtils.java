package cn.wellerel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息工具类
 * 
 */
public class PhoneInfoUtils {

	/** 获取手机IMEI，无权限或无法读取时返回null */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			LogUtil.getInstance().logException(e);
			return null;
		}
	}
}

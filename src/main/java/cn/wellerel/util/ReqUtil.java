package cn.wellerel.util;

import android.text.TextUtils;

import cn.wellerel.dao.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 请求公共参数：funCode（请求码，服务器据此分发）、reqDate、reqTime、imei，
 * 登录后还有userId和token。返回新的HashMap，调用者的map不变；值为null的参数不发送。
 */
public class ReqUtil {

	public static Map<String, String> addRequestParams(Map<String, String> params, String funCode) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		Date now = new Date();
		result.put("funCode", funCode);
		result.put("reqDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
		result.put("reqTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now));
		String imei = Settings.getInstance().getString("imei");
		if (imei != null) {
			result.put("imei", imei);
		}
		return result;
	}

	public static Map<String, String> addCommonParams(Map<String, String> params, String funCode,
			String userId, String token) {
		Map<String, String> result = addRequestParams(params, funCode);
		if (!TextUtils.isEmpty(userId) && !result.containsKey("userId")) {
			result.put("userId", userId);
		}
		if (!TextUtils.isEmpty(token)) {
			result.put("token", token);
		}
		return result;
	}
}

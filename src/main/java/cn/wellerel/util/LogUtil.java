package cn.wellerel.util;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public class LogUtil {

	private static final String TAG = "WelleRel";

	private static LogUtil instance;

	private LogUtil() {
	}

	public static synchronized LogUtil getInstance() {
		if (instance == null) {
			instance = new LogUtil();
		}
		return instance;
	}

	public void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public void d(String msg) {
		debug(msg);
	}

	public void e(String msg) {
		error(msg);
	}

	/** 记录异常及其堆栈 */
	public void logException(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}

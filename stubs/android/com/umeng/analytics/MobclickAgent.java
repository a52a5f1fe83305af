package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics MobclickAgent. Nothing is sent anywhere: page views and events
 * are dropped, or written to the log in debug mode (setDebugMode(true)).
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onPageStart(String page) {
		log("page start " + page);
	}

	public static void onPageEnd(String page) {
		log("page end " + page);
	}

	public static void onResume(Context context) {
		log("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		log("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		log("event " + eventId + " " + attributes);
	}

	/** There is no online configuration to fetch. */
	public static void updateOnlineConfig(Context context) {
		log("online config not fetched");
	}

	public static void onKillProcess(Context context) {
		log("kill process");
	}

	private static void log(String message) {
		if (debugMode) {
			Log.d(TAG, message);
		}
	}
}

package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's Log: LOG switches the social stand-in's log lines on or off.
 */
public class Log {

	public static boolean LOG = true;

	public static void d(String tag, String message) {
		if (LOG) {
			android.util.Log.d(tag, message);
		}
	}
}

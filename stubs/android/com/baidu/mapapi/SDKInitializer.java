package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the map
 * stand-ins use to load resources (BitmapDescriptorFactory.fromResource).
 */
public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		Context app = context.getApplicationContext();
		SDKInitializer.context = app != null ? app : context;
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return context;
	}
}

package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push UmengRegistrar: without a push service the device never registers,
 * so its registration id is the empty string (as before a registration completes).
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}

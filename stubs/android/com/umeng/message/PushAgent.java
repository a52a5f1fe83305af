package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push PushAgent. There is no push service to enable or to tell of the
 * app's start, and no registration id is ever given (see {@link UmengRegistrar}).
 */
public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}

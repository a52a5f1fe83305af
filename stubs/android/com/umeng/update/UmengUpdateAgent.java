package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng UmengUpdateAgent. There is no update service behind it: a check finds no
 * newer version, and the listener hears {@link UpdateStatus#No} on the main thread.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	/** Shows the version and its notes of a response that has an update. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		if (response == null || !response.hasUpdate) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private static void check(final Context context) {
		final UpdateResponse response = new UpdateResponse();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (autoPopup) {
					showUpdateDialog(context, response);
				}
				if (listener != null) {
					listener.onUpdateReturned(response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No, response);
				}
			}
		});
	}
}

/*
 * Shows toasts with the custom R.layout.toast view through one shared static Toast, so each new
 * message replaces the view and duration of the last one. cancelToast hides whatever is showing.
 * The two log methods have empty bodies.
 */
package cn.wellerel.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.wellerel.R;

public class T {
	/**
	 * Created from the application context on the first show and reused after that.
	 */
	private static Toast toast;

	/**
	 * Toast显示长时间
	 * 
	 * @param res
	 *            显示的内容
	 */
	public static void showLongToast(Context context, int res) {
		// The cast needs an Activity context, and any other Context throws ClassCastException;
		// showShortToast uses LayoutInflater.from and accepts any context.
		android.view.LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);
		TextView toastTv = (TextView) layout.findViewById(R.id.toast_text_tv);
		// res is a string resource id, not text.
		toastTv.setText(res);
		if (toast == null)
			toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Toast显示短时间
	 * 
	 * @param s
	 *            显示的内容
	 */
	public static void showShortToast(Context context, String s) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast, null);
		TextView toastTv = (TextView) view.findViewById(R.id.toast_text_tv);
		toastTv.setText(s);
		if (toast == null)
			toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 取消获得焦点的Toast显示
	 */
	public static void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	public static void logError(Context context, String string) {
	}

	public static void logDebug(Context context, String string) {
	}
	public static final boolean DEBUG = false;
}

package cn.wellerel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.wellerel.R;

/**
 * 对话框工具类。点击任一按钮先关闭对话框，再回调该按钮的监听（可为null）
 * 
 */
public class UIUtils {

	/** 确认对话框：确定执行 okListener，取消只关闭 */
	public static Dialog showConfirmDialog(Activity activity, String title, String msg, View.OnClickListener okListener) {
		return show(activity, title, msg, null, okListener, true, null);
	}

	public static Dialog showConfirmDialog(Activity activity, String title, String msg,
			DialogInterface.OnClickListener okListener) {
		return show(activity, title, msg, null, okListener, true, null);
	}

	/** 二选一对话框 */
	public static Dialog showChoiceDialog(Activity activity, String title, String msg, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		return show(activity, title, msg, null, okListener, true, cancelListener);
	}

	public static Dialog showChoiceDialog(Activity activity, String title, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return show(activity, title, msg, null, okListener, true, cancelListener);
	}

	/** 两个按钮的对话框 */
	public static Dialog showDialog(Activity activity, String title, String msg, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		return show(activity, title, msg, null, okListener, true, cancelListener);
	}

	public static Dialog showTwoButtonDialog(Activity activity, String title, String msg,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		return show(activity, title, msg, null, okListener, true, cancelListener);
	}

	/** 只有一个按钮的对话框，按钮文字为 btnText */
	public static Dialog showOkDialog(Activity activity, String title, String msg, String btnText,
			View.OnClickListener okListener) {
		return show(activity, title, msg, btnText, okListener, false, null);
	}

	/** 提示对话框：一个按钮，不可点返回键取消 */
	public static Dialog showTipDialog(Activity activity, String title, String msg, String btnText,
			View.OnClickListener okListener) {
		Dialog dialog = show(activity, title, msg, btnText, okListener, false, null);
		dialog.setCancelable(false);
		return dialog;
	}

	private static Dialog show(Activity activity, String title, String msg, String okText,
			final Object okListener, boolean hasCancel, final Object cancelListener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		((TextView) dialog.findViewById(R.id.alert_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.alert_dialog_msg)).setText(msg);
		TextView okView = (TextView) dialog.findViewById(R.id.alert_dialog_ok);
		if (okText != null) {
			okView.setText(okText);
		}
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				fire(okListener, dialog, v, DialogInterface.BUTTON_POSITIVE);
			}
		});
		View cancelView = dialog.findViewById(R.id.alert_dialog_cancle);
		if (hasCancel) {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					fire(cancelListener, dialog, v, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		} else {
			cancelView.setVisibility(View.GONE);
		}
		dialog.show();
		return dialog;
	}

	/** 回调 View.OnClickListener 或 DialogInterface.OnClickListener */
	private static void fire(Object listener, Dialog dialog, View v, int which) {
		if (listener instanceof View.OnClickListener) {
			((View.OnClickListener) listener).onClick(v);
		} else if (listener instanceof DialogInterface.OnClickListener) {
			((DialogInterface.OnClickListener) listener).onClick(dialog, which);
		}
	}
}

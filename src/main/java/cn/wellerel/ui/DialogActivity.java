/*
 * Shows a prompt dialog whose title and message come from the launching intent, in one of two
 * forms chosen by MemoryCache's pending flag. When nothing is pending, the dialog has two
 * listeners: the first marks the location ready, brings the app forward and closes, and the second
 * just closes. When something is pending, a single "查看" button does what the first listener does
 * and also calls requestLocation(2) on the location manager. Tapping the root view dismisses the
 * dialog and closes.
 */
package cn.wellerel.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.wellerel.R;
import cn.wellerel.WelleRel;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.util.UIUtils;

import java.util.List;

public class DialogActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String DIALOG_KEY = "dialog";
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.a_dialog;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		findViewById(R.id.root).setOnClickListener(this);
		Intent intent = getIntent();
		if (!MemoryCache.getInstance().isPending()) {
			dialog = UIUtils.showDialog(this, intent.getStringExtra("title"),
					intent.getStringExtra("message"), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								MemoryCache.getInstance().setLocationReady(true);
								bringAppToFront();
								finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							finish();

						}

					});
		} else {
			dialog = UIUtils.showOkDialog(this, intent.getStringExtra("title"),
					intent.getStringExtra("message"), "查看",
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MemoryCache.getInstance().setLocationReady(true);
							bringAppToFront();
							ServiceHelper.getInstance(DialogActivity.this.getApplicationContext()).getLocationManager().
								requestLocation(2);
							finish();
						}
					}
				);
		}
	}



	/**
	 * When the application's activity list holds one activity or none, Main1Activity is started
	 * first. Then the first of up to five running tasks whose top activity belongs to this package
	 * is moved to the front, and the loop stops.
	 */
	public void bringAppToFront() {
		WelleRel myApp = (WelleRel) this.getApplication();
		if (myApp.getActivities().size() <= 1) {
			startActivity(new Intent(getApplicationContext(),
					Main1Activity.class));
		}
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> services = activityManager
				.getRunningTasks(5);
		for (ActivityManager.RunningTaskInfo service : services) {
			if (service.topActivity.getPackageName().equals(getPackageName())) {
				activityManager.moveTaskToFront(service.id, 0);
				break;
			}
		}
	}

	// 判断程序是否在栈顶
	private boolean isAppOnTop() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		return info != null && info.topActivity.getPackageName().equals(getApplicationInfo().packageName);

	}
	/**
	 * Kept so the root-view tap can dismiss the dialog before finishing; it stays null until
	 * initData shows one.
	 */
	private Dialog dialog;

	@Override
	public void onClick(View ignored) {
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		finish();
	}
}

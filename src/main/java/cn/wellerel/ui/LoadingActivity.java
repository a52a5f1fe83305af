/*
 * Splash screen that shows the app version, plays a bouncing logo animation and then moves on to
 * the next screen. Push messaging is enabled and the online analytics config is refreshed before
 * the base onCreate runs. When the animation ends, a stored first-load flag sends the first launch
 * to the guide screen and later launches to the main screen. This activity then finishes, so Back
 * does not return to it.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.WelleRel;
import cn.wellerel.dao.Settings;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 启动页，跳转到主页
 */
public class LoadingActivity extends BaseActivity{
	
	@InjectView(R.id.logo_layout)
	LinearLayout mLoadinglayout;
	@InjectView(R.id.iv_logo)
	ImageView iv_logo;
	@InjectView(R.id.ll_logo)
	View ll_logo;
	@InjectView(R.id.version_tv)
	TextView mVersionTv;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_loading;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent mPushAgent=PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
	    MobclickAgent.updateOnlineConfig(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// The label reads "V " followed by the stored app version.
		mVersionTv.setText("V " + WelleRel.getInstance().appVersion);
	}

	@Override
	protected void initData() {
		uploadStatistics();
		final Animation animation = AnimationUtils.loadAnimation(
				LoadingActivity.this, R.anim.bounce_in);
		// The bounce interpolator replaces whatever interpolator the loaded animation resource
		// defined.
		animation.setInterpolator(new BounceInterpolator());
		ll_logo.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent;
				try {
					// This sleep runs inside the animation callback, so the last frame stays on
					// screen for half a second before the next activity starts.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 首次启动进入引导页，否则进入主页
				if (Settings.getInstance().getBoolean("firstLoad", true)) {
					intent = new Intent(LoadingActivity.this,
							GuideActivity.class);
					Settings.getInstance().setBoolean("firstLoad", false);
				} else {
					intent = new Intent(LoadingActivity.this,
							Main1Activity.class);
				}
				startActivity(intent);
				finish();
			}
		});
	}

	

	@Override
	protected void onRequestResult(long seqno, Intent resultIntent) {
	}
	
}

package cn.wellerel.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wellerel.R;

/**
 * 获取验证码的倒计时按钮：Idle 可点击；Waiting(请求已发出)不可点击；Timing 每秒减一，
 * 数到 0 后回到 Idle。
 */
public class CountDownView extends RelativeLayout {

	public enum ConuntState {
		Idle, Waiting, Timing
	}

	private final TextView codeTv;
	private final TextView timeTv;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ConuntState state = ConuntState.Idle;
	private int totleTime = 60;
	private int remaining;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remaining--;
			if (remaining <= 0) {
				setState(ConuntState.Idle);
			} else {
				timeTv.setText(String.valueOf(remaining));
				handler.postDelayed(this, 1000);
			}
		}
	};

	public CountDownView(Context context) {
		this(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.countdown_view, this);
		codeTv = (TextView) findViewById(R.id.register_get_sms_code_tv);
		timeTv = (TextView) findViewById(R.id.register_get_sms_time_tv);
		setState(ConuntState.Idle);
	}

	/**
	 * @param totleTime 倒计时的秒数
	 */
	public void setTotleTime(int totleTime) {
		this.totleTime = totleTime;
	}

	public void setState(ConuntState state) {
		this.state = state;
		handler.removeCallbacks(tick);
		setClickable(state == ConuntState.Idle);
		setEnabled(state == ConuntState.Idle);
		if (state == ConuntState.Timing) {
			remaining = totleTime;
			timeTv.setText(String.valueOf(remaining));
			timeTv.setVisibility(View.VISIBLE);
			codeTv.setText(R.string.register_get_sms_time_text);
			handler.postDelayed(tick, 1000);
		} else {
			timeTv.setVisibility(View.GONE);
			codeTv.setText(R.string.register_get_sms_code_text);
		}
	}

	@Override
	public boolean performClick() {
		if (state != ConuntState.Idle) {
			return false;
		}
		return super.performClick();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tick);
	}
}

package cn.wellerel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wellerel.R;

/**
 * 带等待状态的按钮：Waiting 时文字旁显示转圈，且不响应点击；Idle 时是普通按钮。
 */
public class LoadingBtView extends RelativeLayout {

	public enum State {
		Idle, Waiting
	}

	private final TextView textView;
	private final ProgressBar progressBar;
	private State state = State.Idle;

	public LoadingBtView(Context context) {
		this(context, null);
	}

	public LoadingBtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.loading_bt_view, this);
		textView = (TextView) findViewById(R.id.loading_tv);
		progressBar = (ProgressBar) findViewById(R.id.loading_pb);
		setClickable(true);
	}

	/**
	 * @param colorRes 文字颜色的资源 id
	 */
	public void setTextAndColor(String text, int colorRes) {
		textView.setText(text);
		textView.setTextColor(getResources().getColor(colorRes));
	}

	public void setState(State state) {
		this.state = state;
		progressBar.setVisibility(state == State.Waiting ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean performClick() {
		if (state == State.Waiting) {
			return false;
		}
		return super.performClick();
	}
}

package cn.wellerel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * 有弹性的 ScrollView：滚到顶端再下拉(或到底端再上拉)时内容跟着手指移动一半的距离，
 * 松手后弹回。拖动时每次移动都通知 MoveTickListener 方向。
 */
public class ElasticScrollView extends ScrollView {

	private static final float RATIO = 0.5f;
	private static final int SPRING_BACK_DURATION = 300;

	private MoveTickListener moveTickListener;
	private float lastY;
	private boolean tracking;

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElasticScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMoveTickListener(MoveTickListener moveTickListener) {
		this.moveTickListener = moveTickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View inner = getChildCount() > 0 ? getChildAt(0) : null;
		if (inner == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			tracking = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			if (!tracking) {
				// 按下时事件给了子 View，从第一次移动开始算
				lastY = y;
				tracking = true;
			}
			float dy = y - lastY;
			lastY = y;
			if (dy != 0 && moveTickListener != null) {
				moveTickListener.onMoveTick(dy > 0);
			}
			float translation = inner.getTranslationY();
			boolean atTop = getScrollY() <= 0;
			boolean atBottom = getScrollY() >= Math.max(inner.getHeight() - getHeight(), 0);
			if (translation != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
				float next = translation + dy * RATIO;
				// 往回拉过了原位就停在原位，交回给 ScrollView 滚动
				if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
					next = 0;
				}
				inner.setTranslationY(next);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (inner.getTranslationY() != 0) {
				inner.animate().translationY(0).setDuration(SPRING_BACK_DURATION)
						.setInterpolator(new DecelerateInterpolator());
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 拖动时的回调
	 */
	public interface MoveTickListener {
		/**
		 * @param moveDown 手指向下移动为 true
		 */
		void onMoveTick(boolean moveDown);
	}
}

package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for FlipView (se.emilsjolander.flipview): a FrameLayout that shows one page of its
 * ListAdapter at a time, the page's view being its only child (so findViewWithTag finds views of
 * the shown page). Pages flip vertically, without animation: a swipe up of more than an eighth
 * of the view goes to the next page, down to the previous one (horizontal drags are left to the
 * page's views); flipTo goes to a page directly. Each change of page is told to the
 * OnFlipListener, a swipe past either end to the OnOverFlipListener.
 */
public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
				float flipDistancePerPage);
	}

	private ListAdapter adapter;
	private int currentPage;
	private View pageView;
	private OnFlipListener onFlipListener;
	private OnOverFlipListener onOverFlipListener;
	private OverFlipMode overFlipMode = OverFlipMode.GLOW;
	private float downX;
	private float downY;
	private boolean peakEveryPage;
	private int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage();
		}

		@Override
		public void onInvalidated() {
			showPage();
		}
	};

	public FlipView(Context context) {
		this(context, null);
	}

	public FlipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		currentPage = 0;
		removeAllViews();
		pageView = null;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showPage();
	}

	private int getPageCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setOnFlipListener(OnFlipListener listener) {
		onFlipListener = listener;
	}

	public void setOnOverFlipListener(OnOverFlipListener listener) {
		onOverFlipListener = listener;
	}

	public void setOverFlipMode(OverFlipMode mode) {
		overFlipMode = mode;
	}

	/**
	 * Hints that a next page exists by nudging the shown page towards it and back; with once
	 * false it nudges again after each change of page.
	 */
	public void peakNext(boolean once) {
		peakEveryPage = !once;
		nudge();
	}

	/** Shows the page and tells the OnFlipListener; a page outside the adapter is ignored. */
	public void flipTo(int page) {
		if (page < 0 || page >= getPageCount()) {
			return;
		}
		currentPage = page;
		showPage();
		if (peakEveryPage) {
			nudge();
		}
		if (onFlipListener != null) {
			onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
		}
	}

	private void showPage() {
		int count = getPageCount();
		if (count == 0) {
			removeAllViews();
			pageView = null;
			return;
		}
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		View view = adapter.getView(currentPage, pageView, this);
		if (view != pageView) {
			removeAllViews();
			pageView = view;
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	private void nudge() {
		if (pageView != null && currentPage + 1 < getPageCount()) {
			float distance = -getHeight() / 10f;
			pageView.animate().translationY(distance).setDuration(200).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (pageView != null) {
						pageView.animate().translationY(0).setDuration(200);
					}
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(event.getY() - downY);
			return dy > touchSlop && dy > Math.abs(event.getX() - downX);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float delta = event.getY() - downY;
		float pageSize = Math.max(1, getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			boolean pastStart = delta > 0 && currentPage == 0;
			boolean pastEnd = delta < 0 && currentPage >= getPageCount() - 1;
			if (pastStart || pastEnd) {
				if (overFlipMode == OverFlipMode.RUBBER_BAND && pageView != null) {
					pageView.setTranslationY(delta / 4);
				}
				if (onOverFlipListener != null) {
					onOverFlipListener.onOverFlip(this, overFlipMode, pastStart, Math.abs(delta), pageSize);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pageView != null) {
				pageView.setTranslationY(0);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(delta) > Math.max(touchSlop, pageSize / 8)) {
				flipTo(currentPage + (delta < 0 ? 1 : -1));
			}
			return true;
		default:
			return true;
		}
	}
}

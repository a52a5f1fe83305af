package cn.wellerel.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向的列表：按适配器的顺序从左到右排列，可拖动、惯性滑动，滑出的条目被回收复用。
 * 点击在 dispatchTouchEvent 中识别，所以条目自己设了点击监听时 OnItemClickListener 也会收到。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** 第一个子 View 对应的适配器位置 */
	private int firstPosition;
	/** 第一个子 View 左边在内容坐标中的位置 */
	private int firstLeft;
	/** 当前滚动到的内容坐标 */
	private int currentX;
	private int nextX;
	/** 最大滚动距离，到达最后一项之前未知 */
	private int maxX = Integer.MAX_VALUE;
	private boolean dataChanged;
	/** 本次触摸已成为横向拖动 */
	private boolean scrolling;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	private final Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrolling = true;
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0) {
					int position = firstPosition + index;
					performItemClick(getChildAt(index), position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childIndexAt(e);
				OnItemLongClickListener listener = getOnItemLongClickListener();
				if (index >= 0 && listener != null) {
					int position = firstPosition + index;
					listener.onItemLongClick(HorizontalListView.this, getChildAt(index), position,
							adapter.getItemId(position));
				}
			}
		});
	}

	private int childIndexAt(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		recycled.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycled.add(new LinkedList<View>());
			}
		}
		removeAllViewsInLayout();
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		recycleAll();
		firstPosition = 0;
		firstLeft = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
	}

	private void recycleAll() {
		for (int position = firstPosition; getChildCount() > 0; position++) {
			recycle(0, position);
		}
	}

	/** 移除 index 处的子 View，放入对应类型的回收队列 */
	private void recycle(int index, int position) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		if (adapter != null && position < adapter.getCount()) {
			int type = adapter.getItemViewType(position);
			if (type >= 0 && type < recycled.size()) {
				recycled.get(type).offer(child);
			}
		}
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convert = type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
		return adapter.getView(position, convert, this);
	}

	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		measureChild(child, params, getHeight() - getPaddingTop() - getPaddingBottom());
	}

	private void measureChild(View child, LayoutParams params, int availableHeight) {
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (availableHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY || adapter == null || adapter.getCount() == 0) {
			return;
		}
		// 高度不固定时，以第一项的高度为准
		View first = obtainView(0);
		LayoutParams params = first.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		measureChild(first, params, heightMode == MeasureSpec.AT_MOST
				? MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() : 0);
		int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		int type = adapter.getItemViewType(0);
		if (first.getParent() == null && type >= 0 && type < recycled.size()) {
			recycled.get(type).offer(first);
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		currentX = nextX;

		removeInvisibleChildren();
		fillRight();
		fillLeft();
		positionChildren();

		if (!scroller.isFinished()) {
			post(layoutRunnable);
		}
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private void removeInvisibleChildren() {
		while (getChildCount() > 0) {
			View child = getChildAt(0);
			if (firstLeft + child.getMeasuredWidth() > currentX) {
				break;
			}
			firstLeft += child.getMeasuredWidth();
			recycle(0, firstPosition);
			firstPosition++;
		}
		int lastLeft = firstLeft;
		for (int i = 0; i < getChildCount() - 1; i++) {
			lastLeft += getChildAt(i).getMeasuredWidth();
		}
		while (getChildCount() > 0) {
			int last = getChildCount() - 1;
			if (lastLeft < currentX + contentWidth()) {
				break;
			}
			recycle(last, firstPosition + last);
			if (getChildCount() > 0) {
				lastLeft -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			}
		}
	}

	private void fillRight() {
		int right = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		int position = firstPosition + getChildCount();
		int count = adapter.getCount();
		while (right < currentX + contentWidth() && position < count) {
			View child = obtainView(position);
			addAndMeasure(child, -1);
			right += child.getMeasuredWidth();
			position++;
		}
		if (position >= count) {
			// 最后一项已摆放，滚动范围由此确定
			maxX = Math.max(right - contentWidth(), 0);
			if (currentX > maxX) {
				currentX = maxX;
				nextX = maxX;
			}
		}
	}

	private void fillLeft() {
		while (firstLeft > currentX && firstPosition > 0) {
			firstPosition--;
			View child = obtainView(firstPosition);
			addAndMeasure(child, 0);
			firstLeft -= child.getMeasuredWidth();
		}
	}

	private void positionChildren() {
		int left = firstLeft - currentX + getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scrolling = false;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向拖动时不再把事件交给条目，免得拖动结束时触发条目的点击
		return scrolling;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(layoutRunnable);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p != null;
	}
}

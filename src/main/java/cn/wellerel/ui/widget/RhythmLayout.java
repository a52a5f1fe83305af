package cn.wellerel.ui.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.wellerel.R;
import cn.wellerel.ui.adapter.RhythmAdapter;
import cn.wellerel.util.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 《HorizontalScrollView》支持水平滚动，在此基础上修改以满足本应用的需求
 * 
 */
public class RhythmLayout extends HorizontalScrollView {
	
	private Context context;//应用程序上下文
	LinearLayout contentLayout;//内容布局
	/**
	 * Shared by several timings: the delay before items recover and the view recenters, the
	 * monitor's first run and period, and the minimum time since the last non-edge touch before an
	 * edge starts shifting.
	 */
	private static final long DELAY_MILLIS = 200l;//延迟时间
	/**
	 * The source of items
	 */
    private RhythmAdapter adapter;//适配器
    private RhythListBtnClick clickListener;
    
    /**
     * The maximum of item offset which means the distance between a item and its initial position.
     */
    private int maxItemOffset;//item最大偏移量和初始位置的距离
    /**
     * The selection index.
     */
    int selectedIndex;//选中项
    /**
     * The offset added for each step of distance from the selected item.
     */
    private int stepSize;
    /**
     * The minimal size of edges in which the shift area is.
     */
    int edgeSize;//边缘尺寸

    private float itemWidth;
    int screenWidth;
    /**
     * It is updated when the user interacts with the view.  It runs while the view is attached to a window.
     */
    private ShiftMonitorTimer shiftMonitor;
    /**
     * The last time when the view was tounched.
     */
    long lastTouchTime;

    Handler handler;

    public RhythmLayout(Context context) {
        this(context, null);
    }

    public RhythmLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
        this.context = context;
        init();
    }
    /**
     * Initialzie the specific fields of this view.
     */
    private void init() {
    	// The context must be an Activity, or the cast below throws. Seven items fill the screen
    	// width, and all slot arithmetic in this class assumes seven visible items.
    	DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The integer division happens before the float assignment. A 1080 px screen gives 154,
        // not 154.28.
        itemWidth = (screenWidth) / 7;
        selectedIndex = -1;
        // With 154 px items, maxItemOffset is 124 and stepSize is 124 / 6 = 20. An item six slots
        // from the selection drops 120 px.
        maxItemOffset = (int) itemWidth - 30;//计算最大item偏移量
        stepSize = maxItemOffset / 6;//每个item相邻之间的间隔
        edgeSize = getResources().getDimensionPixelSize(R.dimen.rhythm_edge_size_for_shift);
        lastTouchTime = 0;
        handler = new Handler();

        // The timer runs on its own thread from construction on. Its view work goes through
        // handler, which is bound to the thread that built the view.
        shiftMonitor = new ShiftMonitorTimer();
        shiftMonitor.startMonitoring();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shiftMonitor == null) {
            shiftMonitor = new ShiftMonitorTimer();
            shiftMonitor.startMonitoring();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        shiftMonitor.cancel();
        shiftMonitor = null;
        super.onDetachedFromWindow();
    }
    /**
     * Set the source of items.
     * @param adapter the adapter to provide the items.
     */
    public void setAdapter(RhythmAdapter adapter){
        this.adapter = adapter;
        if (contentLayout == null) {
            // The single child must be a LinearLayout, and items are appended to it.
            contentLayout = (LinearLayout) getChildAt(0);
        }
        // Each call appends every adapter view after any views already present. The item width is
        // handed to the adapter before each view is created.
        for (int i = 0; i < this.adapter.getCount(); i++) {
            this.adapter.setItemWidth(itemWidth);
            View view = this.adapter.getView(i, null, null);
            contentLayout.addView(view);
        }
    }

    /**
     * This consumes every event and never calls super, so the scroll view never scrolls by itself;
     * all movement comes from the animators. ACTION_CANCEL stops edge shifting and leaves
     * selectedIndex set.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                shiftMonitor.recordTouch(event.getX(), event.getY());
                lastTouchTime = System.currentTimeMillis();
                updateSelection(event.getX());
                break;
            case MotionEvent.ACTION_MOVE :
                shiftMonitor.recordTouch(event.getX(), event.getY());
                updateSelection(event.getX());
                break;
            case MotionEvent.ACTION_UP :
                finishSelection();
                break;
            case MotionEvent.ACTION_CANCEL :
                shiftMonitor.recordTouch(-1, -1);
                break;

        }
        return true;
    }

    /**
     * Update the selection of this view. The <tt>pixel</tt> is the distance from the left border of this view
     * in unit of pixel.
     * @param pixel the related pixel of the whole view.
     */
    private void updateSelection(float pixel) {
        final List<View> visibleViews = getVisibleViews();
        // The index is a slot on screen (0 to 6), not an adapter position. At x = 400 with 154 px
        // items it is slot 2.
        int newSelectedIndex = (int)(pixel / itemWidth);
        // Moves within the same slot return early, so neighbors animate only when the slot
        // changes.
        if (newSelectedIndex == selectedIndex) {
            return;
        }
        if (newSelectedIndex < contentLayout.getChildCount()) {
            selectedIndex = newSelectedIndex;
        } else {
            return;
        }
        animateNeighbors(newSelectedIndex, visibleViews);
    }

    /**
     * 得到并返回所有显示的view的集合
     * @return all visible views.
     */
    private List<View> getVisibleViews() {
        List<View> viewList = new ArrayList<View>();
        if (contentLayout != null) {
            int first = getFirstVisibleItemPosition();
            int last = first + 7;
            final int count = contentLayout.getChildCount();
            
            // With fewer than seven children, all of them are taken. Otherwise the window is seven
            // long even near the end, where getChildAt returns null; animateItem skips those
            // nulls.
            if (count < 7) {
                last = count;
            }
            while(first < last){
                viewList.add(contentLayout.getChildAt(first));
                first++;
            }
        }
        return viewList;
    }//getVisibleViews

    /**
     * All visible views should put their neighbors into "going out sequence".
     * @param position  the position of view which will be selected.
     * @param views a list of views to be animated.
     */
    private void animateNeighbors(int position, List<View> views) {
        // Views farther from the selected slot move further along y. A position outside the list
        // does nothing.
        if (position >= views.size()){
            return;
        }
        int viewCount = views.size();
        for (int i = 0; i < viewCount; i ++) {
            View view = views.get(i);

            int distance = Math.abs(position - i);
            // The offset is clamped to [10, maxItemOffset]. With stepSize 20, the selected item
            // moves 10, one slot away 20, three away 60 and six away 120.
            int offset = Math.min(Math.max(distance * stepSize, 10), maxItemOffset);//设置y偏移量

            animateItem(view, offset);
        }
    }

    /**
     * 控制item的y轴方向的平移
     * @param view the item which will be animated.
     * @param offset pixels
     */
    private void animateItem(View view, int offset) {
        if (view != null) {
           AnimatorUtils.animateTranslationY(view, offset, 180, true, true);
        }
    }

    /**
     * 选中时返回的回调函数
     */
    public interface RhythListBtnClick{
        public void onItemClick(int position);
    }
    /**
     * Set the click listener.
     * @param clickListener a listener.
     */
    public void setOnClickListner(RhythListBtnClick clickListener) {
    	this.clickListener = clickListener;
    }

    /**
     * Finish all work when user lifts finger.
     *      * select the item
     *      * scroll the content
     *      * vibrate the phone, as a feed back for user
     *      * recover all items with an animation
     */
    private void finishSelection() {//当手指抬起时，更新视图
    	// The -1 sentinel stops the edge monitor from shifting after the finger lifts.
    	shiftMonitor.recordTouch(-1, -1);//记录触发点
        // No slot has been selected since the last lift.
        if (selectedIndex < 0) {
            return;
        }
        final int firstVisibleIndex = getFirstVisibleItemPosition();
        // This converts the screen slot to an adapter position.
        final int position = firstVisibleIndex + selectedIndex;
        
        // clickListener must be set before the first touch, because it is called without a null
        // check.
        clickListener.onItemClick(position);
        final List<View> visibleViews = getVisibleViews();
        int count = visibleViews.size();
        final int totalSize = adapter.getCount();
        // The selected item is removed so it is not recovered. The item left of the window and the
        // one right of the selection are added; a right neighbor past the end is null and
        // createItemAnimator skips it.
        if (count > selectedIndex) {
            visibleViews.remove(selectedIndex);
        }
        if (firstVisibleIndex>=1) {
            visibleViews.add(contentLayout.getChildAt(firstVisibleIndex-1));
        }
        if (position + 1 <= contentLayout.getChildCount()) {
            visibleViews.add(contentLayout.getChildAt(position+1));
        }

        //recover items with an animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int size = visibleViews.size();
                for (int i = 0; i < size; i++) {
                    View neighbor = visibleViews.get(i);
                    createItemAnimator(neighbor, true);
                }
            }
        }, DELAY_MILLIS);

        vibrate(20);

        //make the selected view come to center.按中间显示，
        final int tinySelectedIndex = selectedIndex;
        final int tinyFirstIndex = firstVisibleIndex;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Seven or fewer items all fit on screen, so there is nothing to center.
                if (totalSize <= 7 ) {
                    return;
                }
                // Slot 3 is the middle of seven. Left of it, the view scrolls back by the gap but
                // not below item 0: first 5, slot 1 gives item 3. Right of it, it scrolls forward
                // but keeps the last item at the right edge: 20 items, first 12, slot 5 gives
                // min(13, 14) = 13.
                if (tinySelectedIndex < 3 && tinyFirstIndex > 0) {
                    createScrollAnimator(Math.max(tinyFirstIndex - (3 - tinySelectedIndex), 0), 300, 0, true);
                } else if (tinySelectedIndex > 3 && tinyFirstIndex + 7 < totalSize) {
                    createScrollAnimator(Math.min(tinyFirstIndex + (totalSize - (tinyFirstIndex + 7)), tinyFirstIndex + (tinySelectedIndex - 3)), 300, 0, true);
                }
            }
        }, DELAY_MILLIS);
        selectedIndex = -1;
    }
    /**
     * Create an animator moving the item by the maximum offset along the y axis.
     * @param view the item to animate; nothing is done if null.
     * @param direction the direction of the movement.
     * @return the animator, or null if the view is null.
     */
    public Animator createItemAnimator(View view, boolean direction) {
        if (view != null) {
            return AnimatorUtils.animateTranslationY(view, maxItemOffset, 350, direction, true);
        }
        return null;
    }

    /**
     * Return the position of the first item whose center is not scrolled out on the left.
     * 
     * @return the position of the first visible item, or 0 if there is none.
     */
    public int getFirstVisibleItemPosition(){
        if (contentLayout != null) {
            int len = contentLayout.getChildCount();
            for (int i = 0; i < len; i ++) {
                // An item counts as visible while its centre is right of scrollX. With 154 px
                // items and scrollX 100, item 0 (centre 77) is skipped and item 1 (centre 231) is
                // returned.
                if (getScrollX() < contentLayout.getChildAt(i).getX() + itemWidth / 2) {
                    return i;
                }
            }

        }
        return 0;
    }

    /**
     * Create an animator to move the layout to show the N-th item.
     * @param positionOfItem the position of item which will be visible.
     * @param duration the duration of scrolling animation.
     * @param delay the delay of scrolling animation.
     * @param sequential run successively with this animation if true; otherwise, concurrently.
     * @return animator which controls the animation of this view.
     */
    public Animator createScrollAnimator(int positionOfItem, int duration, int delay, boolean sequential) {
        // positionOfItem must be a valid child index. The item's left edge is scrolled to the
        // view's left edge.
        return createAnimator((int) contentLayout.getChildAt(positionOfItem).getX(), duration, delay, sequential);
    }

    /**
     * Create an animator to move the layout scrolling to a fixed place.
     * @param x the target absolute pixels in longtitude.
     * @param duration the duration of scrolling animation.
     * @param delay the delay of scrolling animation.
     * @param sequential run successively with this animation if true; otherwise, concurrently.
     * @return animator to control this view.
     */
    private Animator createAnimator(int x, int duration, int delay, boolean sequential) {
        return AnimatorUtils.animateScrollX(this, x, duration, delay, sequential);
    }

    /**
     * The visible views, extended by one item on the left and/or right edge. Only used for shifting function.
     * @param left include the item before the first visible one if true.
     * @param right include the item after the last visible one if true.
     * @return a list of targets.
     */
    private List<View> getViewsWithMargin(boolean left, boolean right) {
        List<View> viewList = new ArrayList<View>();
        if (contentLayout != null) {
            int first = getFirstVisibleItemPosition();
            int last = first + 7;
            final int count = contentLayout.getChildCount();

            if (count < 7) {
                last = count;
            }
            // The extra item is the one that scrolls in. The window becomes eight items, and slot
            // 0 or 7 names the incoming item.
            if (left && first > 0) {
                first -= 1;
            }
            if (right && last < contentLayout.getChildCount()) {
                last += 1;
            }
            while (first < last){
                viewList.add(contentLayout.getChildAt(first));
                first++;
            }
        }
        return viewList;
    }

    /**
     * This phone vibrate for a short time.
     * @param time the length of time to vibrate for.
     */
    private void vibrate(long time){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {0, time} means no initial pause, then vibrate for time ms; -1 means no
        // repeat. This needs the VIBRATE permission.
        vibrator.vibrate(new long[] {0, time}, -1);
    }

    /**
     * This class is run by a timer. It observes the view, record the tounching position. If the finger
     * stays at an edge, a periodical callback shifts the layout.
     */
    class ShiftMonitorTimer extends Timer {
    	boolean shifting;
    	float touchX;
    	private float touchY;
    	private TimerTask monitorTask;
    	{
            shifting = false;
        }

        /**
         * Record the action of user.
         * @param x  the longtitude of screen.
         * @param y  the latitude of screen.
         */
        void recordTouch(float x, float y) {
            touchX = x;
            touchY = y;
            // Shifting is on only while a touch lies within edgeSize of either screen edge. x is
            // compared to the screen width, so the view is expected to span the screen. A touch
            // elsewhere restarts the dwell time, so a shift begins only after the finger has
            // stayed at an edge for more than DELAY_MILLIS.
            if (x >= 0 && (x <= edgeSize || x >= screenWidth - edgeSize) && y >= 0) {
                shifting = true;
            } else {
                lastTouchTime = System.currentTimeMillis();
                shifting = false;
            }
        }

        void startMonitoring() {
            if (monitorTask == null) {
                monitorTask = new TimerTask() {
                    // This is triggered on the timer thread every 250 ms and re-posts itself, so
                    // its work runs on handler's thread.
                    @Override
                    public void run() {
                        if (Looper.myLooper() != handler.getLooper()) {
                            handler.post(this);
                            return;
                        }
                        boolean left = true;
                        boolean right = false;
                        long delta = System.currentTimeMillis() - lastTouchTime;
                        if (!shifting || delta <= DELAY_MILLIS) {
                            return;
                        }
                        int firstVisibleIndex = getFirstVisibleItemPosition();
                        // At the left edge, the view steps back one item and marks slot 0 as the
                        // incoming item. At item 0 nothing happens.
                        if (touchX <= edgeSize && touchX >= 0) {
                            if (firstVisibleIndex - 1 >= 0) {
                                selectedIndex = 0;
                                firstVisibleIndex--;
                            } else {
                                left = false;
                                firstVisibleIndex = 0;
                            }
                        } else if (touchX > screenWidth - edgeSize && contentLayout.getChildCount() >= firstVisibleIndex + 7 + 1) {
                            selectedIndex = 6;
                            firstVisibleIndex++;
                            left = false;
                            right = true;
                        } else {
                            left = false;
                            firstVisibleIndex = 0;
                        }
                        // Shifts repeat each period while the finger stays at the edge.
                        if (left || right) {
                            final List<View> neighborViews = getViewsWithMargin(left, right);
                            final int targetIndex = firstVisibleIndex;
                            final int neighborIndex = right ? selectedIndex + 1 : selectedIndex;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    animateNeighbors(neighborIndex, neighborViews);
                                    createScrollAnimator(targetIndex, 200, 0, true);
                                    vibrate(10);
                                }
                            });
                        }
                    }
                };
            }
            // The first run comes after 200 ms, then every 250 ms. A TimerTask can be scheduled
            // only once, so this must not be called again.
            schedule(monitorTask, DELAY_MILLIS, DELAY_MILLIS + 50);
        }
    }
}

package cn.wellerel.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Space;

import com.achep.header2actionbar.NotifyingScrollView;

/**
 * Places a header over list or scroll content and slides it up as the content scrolls. The header
 * offset always stays within [-headerHeight, 0].
 */
public abstract class MyHeaderFragment extends Fragment {

	private static final String TAG = "HeaderFragment";

	public interface OnHeaderScrollChangedListener {
		void onHeaderScrolled(float progress, int headerHeight, int headerOffset);
	}

	public static final int MODE_FIXED = 0;
	public static final int MODE_PARALLAX = 1;
	public static final int MODE_SCROLL = 2;

	private OnHeaderScrollChangedListener scrollChangedListener;
	AbsListView.OnScrollListener scrollListener;

	public void setOnHeaderScrollChangedListener(
			OnHeaderScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	private View headerView;
	/**
	 * Title View inside {@link #headerView}.
	 */
	private View titleView;
	/**
	 * Background View inside {@link #headerView}.
	 */
	private View backgroundView;
	private View footerView;
	/**
	 * Container of the entire view of the fragment
	 * holding the content, {@link #headerView} and the footer
	 * in one layout
	 * ({@link android.widget.FrameLayout FrameLayout})
	 * 
	 * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	private FrameLayout container;
	/**
	 * Height of {@link #headerView} (read it from it's {@link ViewGroup.LayoutParams} directly).
	 */
	int headerHeight;
	/**
	 * Empty view in the {@link ListView}'s header or above
	 * the wrapped content, matching {@link #headerHeight}.
	 */
	Space headerSpace;
	// mode for background header
	private int mode = MODE_FIXED;

	/**
	 * Determines whether list is {@link ListView}.
	 *
	 * @see #createContentView(LayoutInflater, ViewGroup)
	 */
	boolean isListView;

	/**
	 * Offset changes with a call to {@link #setScrollOffset(int)}.
	 */
	private int lastOffset;

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// Assertions are normally disabled at runtime, so these only state the precondition.
		assert activity != null;

		this.container = new FrameLayout(activity);

		// Create header view
		headerView = createHeaderView(inflater, this.container);
		titleView = headerView.findViewById(android.R.id.title);
		backgroundView = headerView.findViewById(android.R.id.background);

		assert headerView.getLayoutParams() != null;
		// Read from the layout params, so the header must declare a fixed pixel height.
		// MATCH_PARENT (-1) or WRAP_CONTENT (-2) would be taken as the height.
		headerHeight = headerView.getLayoutParams().height;

		// Add header space
		headerSpace = new Space(activity);
		// Reserves the header's height inside the content so the first real item starts below the
		// header.
		headerSpace.setLayoutParams(new AbsListView.LayoutParams(
				0, headerHeight));

		// Create ListView or GridView
		View content = createContentView(inflater, this.container);
		if (content instanceof ListView) {
			isListView = true;

			ListView listView = (ListView) content;
			listView.addHeaderView(headerSpace);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView absListView, int scrollState) {
					if (scrollListener != null) {
						scrollListener.onScrollStateChanged(absListView, scrollState);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					if (scrollListener != null) {
						scrollListener.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}

					// setExpandableAdapter can change isListView after creation, so it is read
					// here. When it is true the header stays at 0. Otherwise the header follows
					// the spacer's top, and is fully hidden once the spacer leaves the screen.
					if (isListView) { // Check once again
						setScrollOffset(0);
					} else {
						View first = view.getChildAt(0);
						assert first != null;
						setScrollOffset(first == headerSpace
								? first.getTop()
								: -headerHeight);
					}
				}
			});
		} else {
			// Wrap the content below the header space in a scroll view.
			LinearLayout wrapper = new LinearLayout(activity);
			wrapper.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			wrapper.setOrientation(LinearLayout.VERTICAL);
			wrapper.addView(headerSpace);
			wrapper.addView(content);

			NotifyingScrollView wrapper2 = new NotifyingScrollView(activity);
			content = wrapper2;
			wrapper2.addView(wrapper);
			wrapper2.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
				@Override
				public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
					// A scroll of t=50 gives offset -50, which is then clamped.
					setScrollOffset(-t);
				}
			});
		}
		// FrameLayout draws children in add order, so the header draws over the content and the
		// footer over both.
		this.container.addView(content);
		this.container.addView(headerView);

		footerView = createFooterView(inflater, this.container);
		if (footerView != null) {
			this.container.addView(footerView,
					new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// post initialization hack
		this.container.post(new Runnable() {
			@Override
			public void run() {
				applyOffset(0, true);
			}
		});

		return this.container;
	}

	final void setScrollOffset(int offset) {
		applyOffset(offset, false);
	}

	private void applyOffset(int offset, boolean force) {
		// With headerHeight 200, -250 clamps to -200 and 30 clamps to 0.
		offset = Math.min(Math.max(offset, -headerHeight), 0);
		int oldOffset = lastOffset;
		lastOffset = offset;

		// Views are left alone when the clamped offset is unchanged, unless forced.
		if (force | oldOffset != offset) {
			// Move views by given offset
			translateView(headerView, offset);
			// Counter-translates the title so it stays put on screen while the header moves.
			translateView(titleView, -offset);
			switch (mode) {
				case MODE_FIXED:
					translateView(backgroundView, 0);
					break;
				case MODE_PARALLAX:
					// Offset -160 moves the background +100, so it drifts up by only 60.
					translateView(backgroundView, -offset / 1.6f);
					break;
				case MODE_SCROLL:
					translateView(backgroundView, -offset);
					break;
				default:
					break;
			}

			if (footerView != null) {
				ViewGroup.LayoutParams p = footerView.getLayoutParams();
				// The footer starts at the header's bottom edge and fills the rest. With
				// headerHeight 200 and offset -50, dy is 150 and the height is the container
				// height minus 150. A fully hidden header gives dy 0.
				int dy = headerHeight + offset;
				p.height = container.getHeight() - dy;
				footerView.setLayoutParams(p);

				// Play around with it's position
				footerView.setTranslationY(dy);
			}

			// Progress runs from 0 to 1. An offset of -50 with a height of 200 gives 0.25.
			notifyHeaderScrolled((float) -offset / headerHeight,
					headerHeight, -offset);
		}
	}

	/**
	 * Translates view up and down.
	 *
	 * @param view     to move
	 * @param loc    new translate by Y
	 */
	private void translateView(View view, float loc
	) {
		if (view != null) {
			view.setTranslationY(loc);
		}
	}

	private void notifyHeaderScrolled(float progress, int height, int scroll) {
		if (scrollChangedListener != null)
			scrollChangedListener.onHeaderScrolled(progress, height, scroll);
	}

	@SuppressWarnings("deprecation")
	public void setExpandableAdapter(ExpandableListView view, BaseExpandableListAdapter adapter) {
		// Only a null adapter sets isListView to true.
		isListView = (adapter == null);

		view.setAdapter(adapter);
		// Removing the spacer first keeps it from being added twice. Setting the adapter again
		// after addHeaderView lets the list wrap the adapter together with the header.
		view.removeHeaderView(headerSpace);
		view.addHeaderView(headerSpace);
		view.setAdapter(adapter);
	}

	public abstract View createHeaderView(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * This method shal create either
	 * {@link android.widget.ListView android.widget.ListView} or
	 * {@link android.widget.GridView android.widget.GridView}
	 * in layout, which will be attached under header view.
	 */
	public abstract View createContentView(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * Create footer view. It will be hidden completely when
	 * header is shown and make the entire screen usable when
	 * header is scrolled out of the bounds.
	 *
	 * @return footer view to create or {@code null} to avoid that
	 */
	public abstract View createFooterView(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * Receives the list's scroll events forwarded from the listener installed in onCreateView.
	 * This only happens for ListView content.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getTitleView() {
		return titleView;
	}

	public View getBackgroundView() {
		return backgroundView;
	}

	public int getMode() {
		return mode;
	}
}

package cn.wellerel.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以在末尾加底部的 GridView：底部独占一整行，不可点击。addFooterView 须在 setAdapter 之前调用。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> footerViews = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		if (getAdapter() != null) {
			throw new IllegalStateException("addFooterView must be called before setAdapter");
		}
		FullWidthLayout cell = new FullWidthLayout(getContext());
		cell.addView(v);
		footerViews.add(cell);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (footerViews.isEmpty() || adapter == null) {
			footerAdapter = null;
			super.setAdapter(adapter);
		} else {
			footerAdapter = new FooterAdapter(adapter, Math.max(getNumColumns(), 1));
			super.setAdapter(footerAdapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量时才确定，列数变了底部所在的行也要跟着变
		if (footerAdapter != null && getNumColumns() > 0 && getNumColumns() != footerAdapter.numColumns) {
			footerAdapter.numColumns = getNumColumns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	/** 底部的容器：宽度取整个 GridView 的内容宽度 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 占位的空格子：高度与同一行前一个格子相同，这样整行的高度不会变 */
	private static class PlaceholderView extends View {
		PlaceholderView(Context context) {
			super(context);
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				int index = parent.indexOfChild(this);
				if (index > 0) {
					height = parent.getChildAt(index - 1).getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * 数据之后先用空格子补满最后一行，每个底部再占一整行(第一格放底部，其余为空格子)。
	 */
	private class FooterAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		int numColumns;

		FooterAdapter(ListAdapter adapter, int numColumns) {
			this.adapter = adapter;
			this.numColumns = numColumns;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int paddedDataCount() {
			int count = adapter.getCount();
			return (count + numColumns - 1) / numColumns * numColumns;
		}

		@Override
		public int getCount() {
			return paddedDataCount() + footerViews.size() * numColumns;
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < adapter.getCount() ? adapter.getItemViewType(position)
					: AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int footerPosition = position - paddedDataCount();
			if (footerPosition >= 0 && footerPosition % numColumns == 0) {
				return footerViews.get(footerPosition / numColumns);
			}
			return new PlaceholderView(parent.getContext());
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}
	}
}

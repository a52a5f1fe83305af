package cn.wellerel.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that is backed by a list of items.
 * 
 * @param <T>
 *            item type
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	/** items */
	protected List<T> items;

	protected Context context;

	/**
	 * Create adapter
	 * 
	 * @param context
	 */
	public ArrayListAdapter(final Context context) {
		this.context = context;

	}

	/**
	 * @return items
	 */
	public List<T> getItems() {
		return items;
	}

	/**
	 * Set items
	 * 
	 * @param items
	 */
	public void setItems(final List<T> items) {
		// Keeps the caller's list itself, not a copy, so later edits to it show only after the
		// next notifyDataSetChanged.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Set items
	 * 
	 * @param items
	 */
	public void setItemsFromArray(final T[] items) {
		List<T> ts = new ArrayList<T>(items.length);
		for (T t : items)
			ts.add(t);
		setItems(ts);
	}

	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before items are set.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the ID, so IDs do not stay with an item when the list changes.
		return position;
	}

}

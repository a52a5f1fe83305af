/*
 * Backs the side drawer's list of scenic spots with a cursor. Each row is read into a ViewSpot,
 * and its vspotName is shown in a CheckedTextView. The adapter starts with a null cursor, so the
 * list stays empty until a cursor is handed to it. getHolder caches the row's views on the row's
 * tag, so recycled rows skip the view lookup.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.ViewSpot;

/**
 * 侧边栏的景点列表
 * 
 */
public class LiVspotDrawerAdapter extends CursorAdapter {
	public LiVspotDrawerAdapter(Context context) {
		// Starts with a null cursor and no auto-requery flag.
		super(context, null, false);
	}

	@Override
	public Object getItem(int position) {
		ViewSpot vs = null;
		// With no valid cursor, getItem returns null instead of a ViewSpot.
		if (!mDataValid || mCursor == null) {
			return vs;
		}
		// This moves the adapter's own cursor, so calling getItem changes the cursor position as a
		// side effect.
		mCursor.moveToPosition(position);
		return ViewSpot.fromCursor(mCursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_vspot_drawer, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder h = getHolder(view);
		ViewSpot vs = ViewSpot.fromCursor(cursor);
		h.name.setText(vs.vspotName);
	}

	private Holder getHolder(View view) {
		// A freshly inflated row has no tag, so its first bind creates the Holder and later binds
		// reuse it.
		Holder h = (Holder) view.getTag();
		if (h == null) {
			h = new Holder(view);
			view.setTag(h);
		}
		return h;
	}

	static class Holder {
		@InjectView(R.id.name)
		CheckedTextView name;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

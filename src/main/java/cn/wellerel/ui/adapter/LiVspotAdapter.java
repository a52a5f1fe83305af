/*
 * Cursor adapter for a sticky-header list of view spots. Each cursor row becomes a ViewSpot: its
 * name and relic count form a sticky header, and its relics fill a GridView below it. The cursor
 * starts null and is attached later. bindView, getItem and getHeaderView each rebuild a ViewSpot
 * from the current cursor row. groupId and groupName are fixed at construction and passed to every
 * GiVspotAdapter the rows create.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.ViewSpot;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LiVspotAdapter extends CursorAdapter implements
		StickyListHeadersAdapter {

	/**
	 * Passed unchanged to each GiVspotAdapter built in bindView.
	 */
	private String groupName, groupId;

	public LiVspotAdapter(Context context, String groupId, String groupName) {
		super(context, null, false);
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public Object getItem(int position) {
		ViewSpot viewSpot = null;
		// Returns null while the cursor is missing or invalid. Otherwise it repositions the shared
		// cursor before reading the row.
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			viewSpot = ViewSpot.fromCursor(mCursor);
		}
		return viewSpot;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.li_vspot, null);
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		Holder holder = getHolder(view);
		final ViewSpot viewSpot = ViewSpot.fromCursor(cursor);
		// A new grid adapter is created on each bind and given this spot's relicList, so a
		// recycled row's grid is replaced rather than reused.
		GiVspotAdapter giVspotAdapter = new GiVspotAdapter(context, "0",
				groupId, groupName);
		holder.relicGridview.setAdapter(giVspotAdapter);
		giVspotAdapter.setItems(viewSpot.relicList);
	}

	private Holder getHolder(View view) {
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.lh_vspot,
					parent, false);
		} else {
			view = convertView;
		}
		mCursor.moveToPosition(position);
		ViewSpot viewSpot = ViewSpot.fromCursor(mCursor);
		((TextView) view.findViewById(R.id.vspot_name_tv))
				.setText(viewSpot.vspotName);
		// Without a relic list the description text is cleared.
		if (viewSpot.relicList != null) {
			((TextView) view.findViewById(R.id.vspot_dsc_tv)).setText(mContext
					.getString(R.string.vspot_dsc,
							("" + viewSpot.relicList.size())));
		} else {
			((TextView) view.findViewById(R.id.vspot_dsc_tv)).setText("");
		}
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		return position;
	}

	static class Holder {
		@InjectView(R.id.relic_gv)
		GridView relicGridview;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

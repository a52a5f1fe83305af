/*
 * Binds rows of a database cursor to relic views: each row becomes a Relic through
 * Relic.fromCursor, and its name, description, click count and picture go into a tagged
 * ViewHolder. The adapter starts with no cursor, so it shows nothing until one is supplied. An
 * optional listener receives the Relic of a tapped row.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.model.Scenic;
import cn.wellerel.util.ImageUtil;

public class CollectionsCursorAdapter extends CursorAdapter {
	private RelicsHelper relicsHelper;
	ListBtnClick listener;

	public CollectionsCursorAdapter(Context context) {
		// No cursor and no automatic requery; until a cursor is supplied the base adapter reports
		// no data.
		super(context, null, false);
		this.relicsHelper = new RelicsHelper(context);
	}

	public void setListener(ListBtnClick listener) {
		this.listener = listener;
	}

	public Object getItem(int position) {
		Relic relic = null;
		// Without valid data or a cursor the result is null; otherwise the shared cursor is moved,
		// so the cursor's position changes as a side effect.
		if ((this.mDataValid) && (this.mCursor != null)) {
			this.mCursor.moveToPosition(position);
			relic = Relic.fromCursor(this.mCursor);
		}
		return relic;
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.gi_relic,
				null);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// newView does not tag its view, so the holder is created here the first time a view is
		// bound and reused afterwards.
		ViewHolder viewHolder = getViewHolder(view);
		// The base adapter has already moved the cursor to this row before calling bindView.
		final Relic relic = Relic.fromCursor(cursor);
		viewHolder.relicName.setText(relic.relicName);
		viewHolder.relicDsc.setText(relic.relicDsc);
		// The click count is formatted into the click_num string resource.
		viewHolder.clickTime.setText(this.mContext.getString(R.string.click_num,
				relic.clickNum));
		ImageUtil.displayImage(this.mContext, relic.relicPic, viewHolder.relicPic,
				R.drawable.bg_load_error1);
		// A listener set after a row was bound only takes effect once that row is bound again.
		if (this.listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					listener.onItemClick(relic);
				}
			});
		}
	}

	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	public static abstract interface ListBtnClick {
		public abstract void onItemClick(Relic relic);
	}

	static class ViewHolder {
		@InjectView(R.id.relic_pic_iv)
		ImageView relicPic;
		@InjectView(R.id.click_time_tv)
		TextView clickTime;
		@InjectView(R.id.relic_name_tv)
		TextView relicName;
		@InjectView(R.id.relic_dsc_tv)
		TextView relicDsc;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

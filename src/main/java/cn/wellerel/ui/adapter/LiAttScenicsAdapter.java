/*
 * Shows scenic rows from a database cursor, building a Scenic from each row with
 * Scenic.fromCursor. It starts with a null cursor, so no rows appear until a cursor is supplied.
 * bindView fills the li_scenic layout with name, description, recommend badge, picture, a distance
 * in km and a horizontal explainer list. Taps on the picture and on the all-explainers text go to
 * listBtnClick. Each row caches its Holder in the view's tag, so the view lookups happen once per
 * row view.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;

public class LiAttScenicsAdapter extends CursorAdapter {

	/**
	 * Compared as RCMD_FLAG_ON.equals(...), so a null rcmdState simply hides the badge.
	 */
	private final static String RCMD_FLAG_ON = "1";
	private ScenicsMoreHelper moreHelper;
	/**
	 * Checked at click time rather than at bind time, so a listener set after rows are bound still
	 * gets the clicks.
	 */
	LiMoreScenicsAdapter.ListBtnClick listBtnClick;
	int counter = 0;

	synchronized int nextCounter() {
		// Returns the value before the increment, so the first call gives 0 and the next gives 1.
		// synchronized keeps concurrent callers from getting the same value.
		return counter++;
	}

	public LiAttScenicsAdapter(Context context) {
		// Starts with no cursor and autoRequery off. getCount stays 0 until a cursor is swapped
		// in.
		super(context, null, false);
		// mContext is set by the super constructor, so the helper has to be created after it.
		moreHelper = new ScenicsMoreHelper(mContext);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public Object getItem(int position) {
		System.out.println("cursor:" + position);
		// Moves the shared cursor and builds a new Scenic from that row. Returns null if mDataValid is
		// false or mCursor is null.
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			return Scenic.fromCursor(mCursor);
		}
		return null;
	}

	public void setListBtnClick(LiMoreScenicsAdapter.ListBtnClick listBtnClick) {
		this.listBtnClick = listBtnClick;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LogUtil.getInstance().debug("LiAttScenicsAdapter------>" + cursor.getPosition());
		// Inflated with no parent. All content is filled in later by bindView.
		return LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);

		// CursorAdapter moves the cursor to this row before calling bindView, so fromCursor reads
		// the row being shown.
		final Scenic scenic = Scenic.fromCursor(cursor);

		int position = cursor.getPosition();

		// The header text is always hidden in this adapter.
		holder.headTv.setVisibility(View.GONE);

		holder.scenicDscTv.setText(scenic.scenicDsc);
		holder.scenicNameTv.setText(scenic.scenicName);

		if (RCMD_FLAG_ON.equals(scenic.rcmdState)) {
			holder.rcmdTv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space, so rows with and without it line up.
			holder.rcmdTv.setVisibility(View.INVISIBLE);
		}

		ImageUtil.displayImage(context, scenic.scenicPic, holder.scenicPicIv, R.drawable.bg_load_error);

		if (TextUtils.isEmpty(scenic.distance)) {
			holder.distanceTv.setVisibility(View.INVISIBLE);
		} else {
			holder.distanceTv.setVisibility(View.VISIBLE);
			// Adds a leading zero to values such as ".5", which shows as "0.5km". A value like
			// "12.3" becomes "12.3km".
			if (scenic.distance.startsWith(".")) {
				holder.distanceTv.setText(String.format("0%skm", scenic.distance));
			} else {
				holder.distanceTv.setText(String.format("%skm", scenic.distance));
			}
		}

		LiScenicExplainerAdapter adapter = new LiScenicExplainerAdapter(context, scenic);

		if (scenic.explainerList != null) {
			// The more icon appears only above three explainers: four shows it, three hides it.
			if (scenic.explainerList.size() > 3) {
				holder.moreIv.setVisibility(View.VISIBLE);
			} else {
				holder.moreIv.setVisibility(View.GONE);
			}
			holder.explainerLv.setVisibility(View.VISIBLE);
			adapter.setItems(scenic.explainerList);
			holder.explainerLv.setAdapter(adapter);
		} else {
			holder.moreIv.setVisibility(View.GONE);
			// With no explainer list, the strip keeps its space but shows nothing.
			holder.explainerLv.setVisibility(View.INVISIBLE);
		}

		// Listeners are set again on every bind, so a recycled row reports the Scenic it currently
		// shows.
		holder.scenicPicIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listBtnClick != null) {
					listBtnClick.onScenicClick(scenic);
				}
			}
		});

		holder.allExplainerTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listBtnClick != null) {
					listBtnClick.onAllExplainerClick(scenic);
				}
			}
		});
	}

	private Holder getHolder(View convertView) {
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	static class Holder {
		@InjectView(R.id.head_tv)
		TextView headTv;

		@InjectView(R.id.scenic_dsc_tv)
		TextView scenicDscTv;

		@InjectView(R.id.scenic_name_tv)
		TextView scenicNameTv;

		@InjectView(R.id.rcmd_tv)
		TextView rcmdTv;

		@InjectView(R.id.scenic_pic_iv)
		ImageView scenicPicIv;

		@InjectView(R.id.explainer_lv)
		HorizontalListView explainerLv;

		@InjectView(R.id.more_iv)
		ImageView moreIv;

		@InjectView(R.id.all_explainer_tv)
		TextView allExplainerTv;

		@InjectView(R.id.tv_distance)
		TextView distanceTv;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public int getItemCount() {
		// Same as getCount, which is 0 while no cursor is set.
		return getCount();
	}
}

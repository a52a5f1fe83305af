/*
 * Cursor-backed list adapter that turns each row of a scenic-spot cursor into a Scenic and fills
 * an li_scenic row with its name, description, picture, recommended badge and a horizontal strip
 * of explainers. The cursor starts null and must be supplied later through CursorAdapter's
 * cursor-swapping methods. getItem and bindView both build Scenic objects with Scenic.fromCursor.
 * Row widgets are cached in a Holder stored as the view tag. Clicks on the picture or the
 * all-explainers label go to a LiMoreScenicsAdapter.ListBtnClick listener, if one is set.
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
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.ImageUtil;

public class LiNearScenicsAdapter extends CursorAdapter {

	/**
	 * Optional; while it is null both click handlers do nothing.
	 */
	LiMoreScenicsAdapter.ListBtnClick listBtnClick;

	private static final String RCMD_STATE_ON = "1";

	public LiNearScenicsAdapter(Context context) {
		// Passes a null cursor and no auto-requery, so the list stays empty until a cursor is
		// swapped in.
		super(context, null, false);
	}

	@Override
	public Object getItem(int position) {
		Scenic scenic = null;
		// Returns null while no valid cursor is attached. Otherwise it moves the shared cursor,
		// which changes its position for any other reader, and copies that row into a fresh
		// Scenic.
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			scenic = Scenic.fromCursor(mCursor);
		}
		return scenic;
	}

	public void setListBtnClick(
			LiMoreScenicsAdapter.ListBtnClick listBtnClick) {
		this.listBtnClick = listBtnClick;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		Holder holder = getHolder(view);
		final Scenic scenic = Scenic.fromCursor(cursor);
		holder.scenicDscTv.setText(scenic.scenicDsc);
		holder.scenicNameTv.setText(scenic.scenicName);
		// Only the exact string "1" shows the badge. INVISIBLE keeps the badge's space, so the row
		// layout does not shift.
		if (RCMD_STATE_ON.equals(scenic.rcmdState)) {
			holder.rcmdTv.setVisibility(View.VISIBLE);
		} else {
			holder.rcmdTv.setVisibility(View.INVISIBLE);
		}
		ImageUtil.displayImage(context, scenic.scenicPic, holder.scenicPicIv,
				R.drawable.bg_load_error);
		// A new explainer adapter is built on every bind and carries this Scenic, so its row
		// clicks launch with this spot's data.
		LiScenicExplainerAdapter explainerAdapter = new LiScenicExplainerAdapter(
				context, scenic);
		if (scenic.explainerList != null) {
			// The more arrow appears only past three explainers: 4 shows it and 3 hides it. A null
			// list hides the arrow and makes the strip invisible.
			if (scenic.explainerList.size() > 3) {
				holder.moreIv.setVisibility(View.VISIBLE);
			} else {
				holder.moreIv.setVisibility(View.GONE);
			}
			holder.explainerLv.setVisibility(View.VISIBLE);
			explainerAdapter.setItems(scenic.explainerList);
			holder.explainerLv.setAdapter(explainerAdapter);
		} else {
			holder.moreIv.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the space the strip would take, whether or not
			// explainers exist.
			holder.explainerLv.setVisibility(View.INVISIBLE);
		}
		// Listeners are replaced on each bind, so a recycled row always reports the Scenic it
		// currently shows.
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

	private Holder getHolder(View view) {
		// The Holder is created once per inflated view and taken from the tag on later binds.
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	static class Holder {

		@InjectView(R.id.scenic_pic_iv)
		ImageView scenicPicIv;

		@InjectView(R.id.explainer_lv)
		HorizontalListView explainerLv;

		@InjectView(R.id.scenic_name_tv)
		TextView scenicNameTv;

		@InjectView(R.id.scenic_dsc_tv)
		TextView scenicDscTv;

		@InjectView(R.id.rcmd_tv)
		TextView rcmdTv;

		@InjectView(R.id.more_iv)
		ImageView moreIv;

		@InjectView(R.id.all_explainer_tv)
		TextView allExplainerTv;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

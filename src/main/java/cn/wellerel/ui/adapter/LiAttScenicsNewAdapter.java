/*
 * Shows scenic rows from a cursor like the older list adapter, but without the header and distance
 * fields. Each row becomes a Scenic through Scenic.fromCursor. bindView fills the name,
 * description, recommend badge, picture and horizontal explainer list, and forwards picture and
 * all-explainers taps to listBtnClick. getCount also asks ScenicsAttHelper for the type "0" and
 * type "1" rows and stores their sizes in two fields.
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
import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;

public class LiAttScenicsNewAdapter extends CursorAdapter {

	private final static String RCMD_FLAG_ON = "1";
	private ScenicsAttHelper attHelper;
	LiMoreScenicsAdapter.ListBtnClick listBtnClick;
	/**
	 * Both counts are refreshed on each getCount call from the helper's lookups, not from the
	 * cursor.
	 */
	int nonRecommendCount;
	int recommendCount;

	public LiAttScenicsNewAdapter(Context context) {
		// Starts with a null cursor and no auto-requery, so nothing shows until a cursor is
		// supplied.
		super(context, null, false);
		attHelper = new ScenicsAttHelper(mContext);
	}

	@Override
	public int getCount() {
		nonRecommendCount = attHelper.findByType("0").size();
		recommendCount = attHelper.findByType("1").size();
		// The value returned comes only from the cursor. The two lookups above affect only the
		// stored counts.
		return super.getCount();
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
		return LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);

		// The cursor is already at this row when bindView runs, so fromCursor reads the row being
		// bound.
		final Scenic scenic = Scenic.fromCursor(cursor);

		holder.scenicDscTv.setText(scenic.scenicDsc);
		holder.scenicNameTv.setText(scenic.scenicName);

		if (RCMD_FLAG_ON.equals(scenic.rcmdState)) {
			holder.rcmdTv.setVisibility(View.VISIBLE);
		} else {
			// A null or non-"1" rcmdState hides the badge but keeps its space.
			holder.rcmdTv.setVisibility(View.INVISIBLE);
		}

		ImageUtil.displayImage(context, scenic.scenicPic, holder.scenicPicIv, R.drawable.bg_load_error);

		LiScenicExplainerAdapter adapter = new LiScenicExplainerAdapter(context, scenic);

		if (scenic.explainerList != null) {
			// The more icon shows only for more than three explainers: five shows it, two hides
			// it.
			if (scenic.explainerList.size() > 3) {
				holder.moreIv.setVisibility(View.VISIBLE);
			} else {
				holder.moreIv.setVisibility(View.GONE);
			}
			holder.explainerLv.setVisibility(View.VISIBLE);
			adapter.setItems(scenic.explainerList);
			holder.explainerLv.setAdapter(adapter);
		} else {
			// With no explainer list, the strip keeps its space and the more icon is removed.
			holder.explainerLv.setVisibility(View.INVISIBLE);
			holder.moreIv.setVisibility(View.GONE);
		}

		// Rebound on every bind, so a recycled row passes its current Scenic. listBtnClick is
		// null-checked only when the tap happens.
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

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

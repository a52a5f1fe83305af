/*
 * Shows hot recommendations from a cursor. bindView turns the current row into a Hot, fills in the
 * relic name, scenic name and listen count, loads the picture and makes the picture open
 * RelicDetailNewActivity. The click also logs an n_hot analytics event. Holders are kept in each
 * row's tag. The adapter starts with no cursor, so it stays empty until one is supplied.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.wellerel.model.Hot;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.ImageUtil;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class GiRecommendAdapter extends CursorAdapter {

	/**
	 * Sent as the detailType extra for every relic opened from this list.
	 */
	private static final String detailType = "1";

	public GiRecommendAdapter(Context context) {
		super(context, null, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.gi_hot, null);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		Holder holder = getHolder(view);

		// Declared final so the click listener below can capture this row's Hot. Each bind builds
		// a new Hot and a new listener, so a recycled view opens the item it now shows.
		final Hot hot = Hot.fromCursor(cursor);

		holder.hotScenicName.setText(hot.scenicName);
		holder.hotRelicName.setText(hot.relicName);
		holder.hotListenNum.setText(hot.listenNum);
		ImageUtil.displayImage(context, hot.contentPic, holder.hotContentPic, R.drawable.bg_load_error);
		Glide.with(mContext).load(hot.contentPic).centerCrop()
				.placeholder(R.drawable.bg_load_error).crossFade()
				.into(holder.hotContentPic);
		holder.hotContentPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext, "n_hot");
				// The extras carry the ids and name from the Hot. contentId is sent under the
				// explainerId key.
				Intent intent = new Intent(mContext, RelicDetailNewActivity.class);
				intent.putExtra("relicId", hot.relicId);
				intent.putExtra("scenicId", hot.scenicId);
				intent.putExtra("detailType", detailType);
				intent.putExtra("relicName", hot.relicName);
				intent.putExtra("explainerId", hot.contentId);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Moves the shared cursor to position and builds a Hot from that row. Returns null while no
	 * valid cursor is set.
	 */
	@Override
	public Object getItem(int position) {
		Hot model = null;
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			model = Hot.fromCursor(mCursor);
		}
		return model;

	}

	/**
	 * Reuses the Holder kept in the row's tag, or creates and stores one on the first bind of a
	 * new view.
	 */
	private Holder getHolder(View packRow) {
		Holder holder = (Holder) packRow.getTag();
		if (holder == null) {
			holder = new Holder(packRow);
			packRow.setTag(holder);
		}
		return holder;
	}

	/**
	 * Holds the four row views, which ButterKnife fills in the constructor.
	 */
	static class Holder {

		@InjectView(R.id.hot_tv_relic)
		TextView hotRelicName;
		@InjectView(R.id.hot_tv_scenic)
		TextView hotScenicName;
		@InjectView(R.id.hot_pic_iv)
		ImageView hotContentPic;
		@InjectView(R.id.hot_tv_count)
		TextView hotListenNum;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

/*
 * Shows explained scenic rows from a database cursor. newView inflates the row, bindView fills it
 * from the cursor's current row, and getViewHolder attaches a holder to the view's tag the first
 * time the view is bound. The adapter starts with no cursor, so rows appear only after a cursor is
 * supplied.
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
import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.model.Scenic;
import cn.wellerel.util.ImageUtil;

public class ExplainedScenicCrusorAdapter extends CursorAdapter {

	ListBtnClick listener;

	public void setListener(ListBtnClick listener) {
		this.listener = listener;
	}

	public ExplainedScenicCrusorAdapter(Context context) {
		// Starts with no cursor and with auto-requery off.
		super(context, null, false);
	}

	/**
	 * Builds a Scenic from the row at position, not the ExplainedScenic that bindView uses; it
	 * returns null when the cursor is missing or its data is not valid.
	 */
	@Override
	public Object getItem(int position) {
		Scenic scenic = null;
		if (mDataValid && mCursor != null) {
			mCursor.moveToPosition(position);
			scenic = Scenic.fromCursor(mCursor);
		}
		return scenic;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = getViewHolder(view);
		final ExplainedScenic expainedScenic = ExplainedScenic.fromCursor_2(cursor);
		holder.scenicDscTv.setText(expainedScenic.scenicDsc);
		holder.scenicNameTv.setText(expainedScenic.scenicName);
		// The recommend label and the explainer layout are always hidden in this list.
		holder.rcmdTv.setVisibility(View.GONE);
		holder.explainer_layout.setVisibility(View.GONE);
		ImageUtil.displayImage(mContext, expainedScenic.scenicPic, holder.scenicPicIv, R.drawable.bg_load_error);
		// The listener is checked at bind time, so rows bound before setListener have no click on
		// the picture until they are bound again.
		if (listener != null) {
			holder.scenicPicIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(expainedScenic);
				}
			});
		}
	}

	private ViewHolder getViewHolder(View view) {
		// newView does not create the holder, so the first bind creates and tags it, and later
		// binds of the same view reuse it.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}

		return holder;
	}

	static class ViewHolder {
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.scenic_pic_iv)
		ImageView scenicPicIv;
		@InjectView(R.id.scenic_name_tv)
		TextView scenicNameTv;
		@InjectView(R.id.scenic_dsc_tv)
		TextView scenicDscTv;
		@InjectView(R.id.rcmd_tv)
		TextView rcmdTv;
		@InjectView(R.id.explainer_layout)
		View explainer_layout;
	}

	public interface ListBtnClick {
		void onItemClick(ExplainedScenic explainedScenic);
	}
}

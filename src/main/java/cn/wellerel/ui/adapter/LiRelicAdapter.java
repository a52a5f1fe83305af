/*
 * List adapter over LocRelics items that shows each relic's name, description, click count and
 * picture in a gi_relic cell, and opens RelicDetailNewActivity when the cell is tapped. detailType
 * is fixed at construction. explainerId may be set at any time through setExplainerId and is read
 * only when a click happens, so a later call changes what already-bound cells send.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.LocRelics;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.ImageUtil;

public class LiRelicAdapter extends ArrayListAdapter<LocRelics> {
	/**
	 * Passed through unchanged as the detailType extra.
	 */
	String detailType;
	/**
	 * Null until setExplainerId is called; until then the explainerId extra is sent as null.
	 */
	String explainerId;

	public LiRelicAdapter(Context context, String detailType) {
		super(context);
		this.detailType = detailType;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gi_relic, null);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.relicName.setText(items.get(position).relicName);
		holder.relicDsc.setText(items.get(position).relicDsc);
		// The click count is formatted into the click_num string resource.
		holder.clickTime.setText(context.getString(R.string.click_num,
				items.get(position).clickNum));
		ImageUtil.displayImage(context, items.get(position).relicPic,
				holder.relicPic, R.drawable.bg_load_error1);
		// The listener captures position rather than the item, so it reads items at click time and
		// follows any later change to the list.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						RelicDetailNewActivity.class);
				intent.putExtra("relicId", items.get(position).relicId);
				intent.putExtra("relicName", items.get(position).relicName);
				intent.putExtra("scenicId", items.get(position).scenicId);
				intent.putExtra("detailType", detailType);
				intent.putExtra("explainerId", explainerId);
				// autoPlay is always sent as the string "0".
				intent.putExtra("autoPlay", "0");
				context.startActivity(intent);
			}
		});
		return view;
	}

	static class Holder {

		@InjectView(R.id.relic_name_tv)
		TextView relicName;

		@InjectView(R.id.click_time_tv)
		TextView clickTime;

		@InjectView(R.id.relic_dsc_tv)
		TextView relicDsc;

		@InjectView(R.id.relic_pic_iv)
		ImageView relicPic;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public void setExplainerId(String explainerId) {
		this.explainerId = explainerId;
	}

}

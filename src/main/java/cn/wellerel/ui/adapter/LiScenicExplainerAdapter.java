/*
 * List adapter that renders the explainers of one Scenic as rows showing listen count, name, hot
 * marker and portrait, and starts EpLineActivity when a row or its portrait is tapped. The owning
 * Scenic is fixed in the constructor. Its picture, id and name are copied into every launch Intent
 * along with the tapped explainer's fields. The scenic adapters create one instance per bound row
 * and fill it with setItems.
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
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.EpLineActivity;

import com.bumptech.glide.Glide;

public class LiScenicExplainerAdapter extends ArrayListAdapter<Explainer> {

	/**
	 * Supplies the scenic-side extras of every Intent. It must not be null, because getView
	 * dereferences it.
	 */
	private Scenic scenic;

	private static final String HOT_STATE_ON = "1";

	public LiScenicExplainerAdapter(Context context, Scenic scenic) {
		super(context);
		this.scenic = scenic;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.li_scenic_explainer, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Explainer explainer = items.get(position);
		holder.eHearnumIv.setText(explainer.sListenNum);
		holder.eNameIv.setText(explainer.explainerName);
		// Only the exact string "1" shows the hot marker. INVISIBLE keeps the marker's space, so
		// the row layout stays the same.
		if (HOT_STATE_ON.equals(explainer.sHotState)) {
			holder.eHotIv.setVisibility(View.VISIBLE);
		} else {
			holder.eHotIv.setVisibility(View.INVISIBLE);
		}
		// Glide shows the ic_user_36 placeholder until the portrait loads, then cross-fades it in,
		// centre-cropped.
		Glide.with(context).load(explainer.explainerPic).centerCrop()
				.placeholder(R.drawable.ic_user_36).crossFade()
				.into(holder.ePicIv);
		// One Intent is built per bind and shared by both listeners, so tapping the portrait or
		// the row opens the same screen with the same extras.
		final Intent intent = new Intent(context, EpLineActivity.class);
		intent.putExtra("scenicPic", scenic.scenicPic);
		intent.putExtra("scenicId", scenic.scenicId);
		intent.putExtra("scenicName", scenic.scenicName);
		intent.putExtra("explainerPic", explainer.explainerPic);
		intent.putExtra("explainerName", explainer.explainerName);
		intent.putExtra("explainerId", explainer.explainerId);
		intent.putExtra("sex", explainer.sex);
		holder.ePicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});
		// The whole row is clickable too, so taps outside the portrait also launch the screen.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});
		return view;
	}

	static class ViewHolder {

		@InjectView(R.id.e_hearnum_iv)
		TextView eHearnumIv;

		@InjectView(R.id.e_name_iv)
		TextView eNameIv;

		@InjectView(R.id.e_hot_iv)
		ImageView eHotIv;

		@InjectView(R.id.e_pic_civ)
		ImageView ePicIv;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

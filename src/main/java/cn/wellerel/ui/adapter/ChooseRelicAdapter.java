/*
 * Lists relics for selection, showing each relic's name and its picture, which Glide loads with
 * center cropping. A placeholder shows while the picture loads, and a cross-fade plays when it
 * arrives. Rows reuse recycled views and keep their looked-up child views in a Holder stored as
 * the view's tag.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Relic;

import com.bumptech.glide.Glide;

public class ChooseRelicAdapter extends ArrayListAdapter<Relic> {

	public ChooseRelicAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The item is read before any view work, so items must already be set and position must be
		// in range.
		Relic item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_relic_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled views always carry a Holder, since the branch above tags every newly
			// inflated view.
			holder = (Holder) convertView.getTag();
		}
		holder.fansNameTv.setText(item.relicName);
		Glide.with(context).load(item.relicPic).centerCrop()
				.placeholder(R.drawable.bg_load_error1).crossFade()
				.into(holder.fansImg);
		return convertView;
	}

	static class Holder {
		@InjectView(R.id.relic_img)
		ImageView fansImg;
		@InjectView(R.id.relic_name)
		TextView fansNameTv;

		public Holder(View view) {
			// ButterKnife fills both fields from the annotated ids in the row view.
			ButterKnife.inject(this, view);
		}

	}
}

/*
 * Lists Explain entries as items that show a name, a level text, a picture and a level icon, and
 * keeps a single selection in selectedPosition. Tapping the picture or the item sets the selection
 * to that position and refreshes the list. Each bind then shows the current marker only on the
 * selected row.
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
import cn.wellerel.model.Explain;

import com.bumptech.glide.Glide;

public class RelicDetailExplainerAdapter extends ArrayListAdapter<Explain> {

	private static final String defaultState = "1";
	
	/**
	 * Index into the list, starting at the first item; since it is public, callers can also read
	 * or set it directly.
	 */
	public int selectedPosition = 0;

	public RelicDetailExplainerAdapter(Context context) {
		super(context);
	}

	static class ViewHolder {
		@InjectView(R.id.e_levle_iv)
		ImageView eLevleIv;
		@InjectView(R.id.e_pic_civ)
		ImageView ePicIv;
		@InjectView(R.id.e_name_iv)
		TextView eNameIv;
		@InjectView(R.id.e_hearnum_tv)
		TextView eLevleTv;
		@InjectView(R.id.e_current_iv)
		ImageView currentIv;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_relic_detail_explainer, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Explain explain = items.get(position);
		holder.eLevleTv.setText(explain.explainerLevel);
		holder.eNameIv.setText(explain.explainerName);
		if(selectedPosition == position){
			holder.currentIv.setVisibility(View.VISIBLE);
		}
		else{
			holder.currentIv.setVisibility(View.GONE);
		}
		Glide.with(context).load(explain.explainerPic).centerCrop()
				.placeholder(R.drawable.ic_user_36).crossFade()
				.into(holder.ePicIv);
		Glide.with(context).load(explain.levelIcon).centerCrop()
				.placeholder(R.drawable.ic_user_36).crossFade()
				.into(holder.eLevleIv);
		
		// The picture gets its own listener because a clickable child takes the tap itself, so the
		// row listener below would not fire for it. Both listeners capture the position of this
		// bind, so a reused row reports its new position.
		holder.ePicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}

/*
 * Shows a list of relics as rows with the relic's name and picture, with the picture loading
 * handed to ImageUtil along with a fallback drawable id. Each row view is inflated once and then
 * recycled, and its child views are found once and kept in a ViewHolder stored as the view's tag.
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
import cn.wellerel.util.ImageUtil;

public class CollectionsAdapter extends ArrayListAdapter<Relic> {

	public CollectionsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reading the item first means items must be set and position in range before the list
		// asks for a row.
		Relic item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.li_favourite, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// Only views inflated in the branch above come back here, so the tag is always a
			// ViewHolder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(item.relicName);
		System.out.println("url:" + item.relicPic);
		ImageUtil.displayImage(context, item.relicPic, viewHolder.bg_pic,
				R.drawable.bg_load_error);
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.bg_pic)
		ImageView bg_pic;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}

/*
 * Lists CropOption entries as rows with an icon and a title, inflating a row layout only when no
 * recycled view is given. The same list is passed to the base ArrayAdapter, so its count and items
 * follow that list.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wellerel.R;

import java.util.ArrayList;

public class CropOptionAdapter extends ArrayAdapter<CropOption> {
	private ArrayList<CropOption> options;
	private LayoutInflater inflater;

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_selector, options);
		this.options = options;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused as is; their child views are looked up again on every
			// call.
			convertView = inflater.inflate(R.layout.crop_selector, null);
		}
		CropOption option = this.options.get(position);
		if (option != null) {
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			iconView.setImageDrawable(option.icon);
			nameView.setText(option.title);
		} else {
			// A null option gives a null row instead of a filled view.
			convertView = null;
		}
		return convertView;
	}
}

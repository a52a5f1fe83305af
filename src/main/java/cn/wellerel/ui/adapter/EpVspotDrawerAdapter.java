/*
 * Lists view spots as checkable name rows, each inflated once and then recycled with its name view
 * kept in a Holder stored as the view's tag. The list comes from ArrayListAdapter, so rows appear
 * only after items are set.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.ViewSpot;

public class EpVspotDrawerAdapter extends ArrayListAdapter<ViewSpot> {
	private static final String TAG = "EpVspotDrawerAdapter";
	private Context mContext;

	public EpVspotDrawerAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_vspot_drawer, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			// Only views inflated in the branch above are recycled here, so the tag is always a
			// Holder.
			holder = (Holder) convertView.getTag();
		}
		// items must be set and position in range when a row is requested.
		holder.name.setText(items.get(position).vspotName);
		return convertView;
	}

	static class Holder {
		@InjectView(R.id.name)
		CheckedTextView name;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}

	}

	public static abstract interface ListBtnClick {
		public abstract void onVspotClick(String vspotId);
	}

}

/*
 * Lists provinces from the adapter's items list, each row showing the province name and its scenic
 * count. getView inflates gi_prvn only when no recycled view is given and keeps a ViewHolder in
 * the view's tag.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Province;

public class GiPrvnAdapter extends ArrayListAdapter<Province> {

	public GiPrvnAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gi_prvn,
					parent, false);
			// Replaces the inflated params with AbsListView params, full width and content height,
			// which is the type a list uses for its children.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both texts are set on every call, so a recycled row shows no values left over from
		// another province.
		holder.prvnName.setText(items.get(position).prvnName);

		holder.scenicNum.setText(items.get(position).scenicNum);

		return view;
	}

	static class ViewHolder {
		@InjectView(R.id.scenic_num)
		TextView scenicNum;
		@InjectView(R.id.prvn_name)
		TextView prvnName;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}

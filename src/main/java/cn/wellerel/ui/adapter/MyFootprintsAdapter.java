/*
 * Shows a list of Scenic entries, each row with a name, a description, a picture and a recommended
 * label, and passes taps on the picture to a ListBtnClick listener. getView reuses tagged rows and
 * rebinds every visible part on each call, so a reused row keeps nothing from its previous entry.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.widget.HorizontalListView;
import cn.wellerel.util.ImageUtil;

public class MyFootprintsAdapter extends ArrayListAdapter<Scenic> {

	private final LayoutInflater inflater;

	ListBtnClick clickListener;

	public void setClickListener(ListBtnClick clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Value of rcmdState that marks a scenic as recommended.
	 */
	private static final String recommendedState = "1";

	public MyFootprintsAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * scenic列表布局控件定义
	 * 
	 */
	static class Holder {
		public Holder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.more_iv)
		ImageView moreIv;
		@InjectView(R.id.rcmd_tv)
		TextView rcmdTv;
		@InjectView(R.id.explainer_layout)
		LinearLayout explainerLayout;
		@InjectView(R.id.scenic_dsc_tv)
		TextView scenicDscTv;
		@InjectView(R.id.scenic_pic_iv)
		ImageView scenicPicIv;
		@InjectView(R.id.explainer_lv)
		HorizontalListView explainerLv;
		@InjectView(R.id.scenic_name_tv)
		TextView scenicNameTv;
	}

	private Context mContext;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.li_scenic, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Scenic scenic = items.get(position);
		// Calling equals on the constant keeps a null rcmdState from throwing, and such an entry
		// counts as not recommended. INVISIBLE, unlike GONE, keeps the label's space so rows line
		// up.
		if (recommendedState.equals(scenic.rcmdState)) {
			holder.rcmdTv.setVisibility(View.VISIBLE);
		} else {
			holder.rcmdTv.setVisibility(View.INVISIBLE);
		}
		holder.scenicNameTv.setText(scenic.scenicName);
		holder.scenicDscTv.setText(scenic.scenicDsc);
		ImageUtil.displayImage(mContext, scenic.scenicPic, holder.scenicPicIv,
				R.drawable.bg_load_error1);
		// The explainer area is hidden on every bind, whatever the entry holds.
		holder.explainerLayout.setVisibility(View.GONE);

		// A new listener on each bind captures this row's scenic, and clickListener is read at tap
		// time, so a listener set later still gets the call.
		holder.scenicPicIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onScenicClick(scenic);
				}
			}
		});

		if (scenic != null && scenic.explainerList == null) {
		}
		return convertView;
	}

	public interface ListBtnClick {
		public void onScenicClick(Scenic scenic);
	}

}

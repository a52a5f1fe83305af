/*
 * List adapter that shows search results, a list of Scenic items, in the same li_scenic row as the
 * nearby-scenics adapter: name, description, picture, recommended badge and an optional explainer
 * strip. setShowExplainer switches the explainer area for each row the next time getView binds it.
 * setListBtnClick installs the callback that receives picture taps. Row widgets are kept in a
 * Holder stored as the view tag and are rebound on every getView.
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

public class LiSearchRstAdapter extends ArrayListAdapter<Scenic> {
	private final LayoutInflater inflater;
	private Context mContext;
	/**
	 * Defaults to true. When false, the whole explainer layout is hidden with GONE, which removes
	 * its space.
	 */
	private boolean showExplainer = true;

	/**
	 * Callback for taps on a row's picture; this adapter calls only onScenicClick.
	 */
	public interface ListBtnClick {
		void onScenicClick(Scenic item);
	}

	public void setShowExplainer(boolean showExplainer) {
		this.showExplainer = showExplainer;
	}

	public LiSearchRstAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	private static final String RCMD_STATE_ON = "1";
	/**
	 * Null by default; while it is null, picture taps are ignored.
	 */
	ListBtnClick listBtnClick;

	public void setListBtnClick(ListBtnClick listBtnClick) {
		this.listBtnClick = listBtnClick;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.li_scenic,
					null);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final Scenic scenic = items.get(position);
		// Only the exact string "1" shows the recommended badge.
		if (RCMD_STATE_ON.equals(scenic.rcmdState)) {
			holder.rcmdTv.setVisibility(View.VISIBLE);
		} else {
			holder.rcmdTv.setVisibility(View.INVISIBLE);
		}
		holder.scenicNameTv.setText(scenic.scenicName);
		holder.scenicDscTv.setText(scenic.scenicDsc);
		ImageUtil.displayImage(mContext, scenic.scenicPic, holder.scenicPicIv,
				R.drawable.bg_load_error1);
		if (!showExplainer) {
			holder.explainerLayout.setVisibility(View.GONE);
		} else {
			holder.explainerLayout.setVisibility(View.VISIBLE);
			// A fresh explainer adapter per bind keeps each row's strip tied to its own Scenic.
			LiScenicExplainerAdapter adapter = new LiScenicExplainerAdapter(
					mContext, scenic);
			// A null list leaves the strip INVISIBLE, which keeps its space.
			if (scenic.explainerList != null) {
				holder.explainerLv.setVisibility(View.VISIBLE);
				adapter.setItems(scenic.explainerList);
				holder.explainerLv.setAdapter(adapter);
			} else {
				holder.explainerLv.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is set again on each bind, so recycled rows report their current Scenic.
		holder.scenicPicIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listBtnClick != null) {
					listBtnClick.onScenicClick(scenic);
				}
			}
		});

		// The more arrow is set whether or not showExplainer is on. More than three explainers,
		// such as 4, sets it VISIBLE; 3 or fewer, or a null list, sets it GONE.
		if (scenic != null && scenic.explainerList != null) {
			if (scenic.explainerList.size() > 3) {
				holder.moreIv.setVisibility(View.VISIBLE);
			} else {
				holder.moreIv.setVisibility(View.GONE);
			}
		} else {
			holder.moreIv.setVisibility(View.GONE);
		}
		return view;
	}

	static class Holder {

		@InjectView(R.id.scenic_pic_iv)
		ImageView scenicPicIv;
		@InjectView(R.id.explainer_layout)
		LinearLayout explainerLayout;
		@InjectView(R.id.explainer_lv)
		HorizontalListView explainerLv;

		@InjectView(R.id.scenic_name_tv)
		TextView scenicNameTv;

		@InjectView(R.id.scenic_dsc_tv)
		TextView scenicDscTv;

		@InjectView(R.id.rcmd_tv)
		TextView rcmdTv;

		@InjectView(R.id.more_iv)
		ImageView moreIv;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

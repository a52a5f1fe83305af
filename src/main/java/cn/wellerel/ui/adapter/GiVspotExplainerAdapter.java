/*
 * Lists explainers from the items list, each row showing the name with a gray sex icon, a hot
 * badge and the picture. The adapter starts no activity itself. A tap on the picture or the row is
 * passed to the OnClickExplainerListener set through setListener, and with no listener set, taps
 * do nothing. Rows are recycled, and each view keeps its ViewHolder in its tag.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.Explainer;
import cn.wellerel.util.ImageUtil;

public class GiVspotExplainerAdapter extends ArrayListAdapter<Explainer> {

	/**
	 * Kept apart from the base class context and used for inflating, resources and image loading.
	 */
	private Context mContext;
	private static String hotFlag = "1";
	/**
	 * Read at click time, not at bind, so a listener set after the rows are shown still receives
	 * their taps.
	 */
	OnClickExplainerListener listener;

	public void setListener(OnClickExplainerListener listener) {
		this.listener = listener;
	}

	public GiVspotExplainerAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.gi_vspot_explainer, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Explainer explainer = items.get(position);

		holder.eNameIv.setText(explainer.explainerName);

		// sex "1" shows the female icon, anything else the male one
		if (explainer.sex != null) {
			// sex is compared as an integer, so text such as "01" also selects the female icon.
			if (Integer.valueOf(explainer.sex) == 1) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ic_gray_female);
				// setCompoundDrawables draws only within the drawable's bounds, so the icon is
				// sized first. Every branch sets an icon, so a recycled row never keeps the last
				// explainer's icon.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.eNameIv.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ic_gray_male);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.eNameIv.setCompoundDrawables(drawable, null, null, null);
			}
		} else {

			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.ic_gray_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.eNameIv.setCompoundDrawables(drawable, null, null, null);
		}

		// The badge shows only when sHotState equals exactly "1". INVISIBLE keeps the badge's
		// space in the row.
		if (hotFlag.equals(explainer.sHotState)) {
			holder.eHotIv.setVisibility(View.VISIBLE);
		} else {
			holder.eHotIv.setVisibility(View.INVISIBLE);
		}

		ImageUtil.displayImage(mContext, explainer.explainerPic, holder.ePicIv,
				R.drawable.ic_user_42);

		// The picture and the whole row report the same explainer, captured for this bind. A
		// recycled row therefore reports the explainer it now shows.
		holder.ePicIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExplainerClick(explainer);
				}

			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExplainerClick(explainer);
				}
			}
		});
		return view;
	}

	/**
	 * Holds the picture, name and badge views, which ButterKnife fills in the constructor.
	 */
	static class ViewHolder {
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.e_pic_civ)
		ImageView ePicIv;
		@InjectView(R.id.e_name_iv)
		TextView eNameIv;
		@InjectView(R.id.e_hot_iv)
		ImageView eHotIv;
	}

	/**
	 * Receives the Explainer of the tapped row, from either the picture or the row itself.
	 */
	public interface OnClickExplainerListener {
		public void onExplainerClick(Explainer explainer);
	}

}

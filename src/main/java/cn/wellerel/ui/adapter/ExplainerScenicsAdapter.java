/*
 * Supplies list rows for Scenic items from the li_scenic layout and reuses each row's view through
 * a Holder kept in the view's tag. A click callback of type ListBtnClick can be stored through
 * setBtnClickListener.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.model.Scenic;

public class ExplainerScenicsAdapter extends ArrayListAdapter<Scenic> {

	public ExplainerScenicsAdapter(Context context) {
		super(context);
	}

	public void setBtnClickListener(ListBtnClick listener) {
		this.btnClickListener = listener;
	}

	private ListBtnClick btnClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// holder is attached once; later calls on the same view read the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.li_scenic, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		return convertView;
	}

	private Holder getHolder(View convertView) {
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	static class Holder {

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Callback for a scenic being chosen from the list, stored by setBtnClickListener.
	 */
	public interface ListBtnClick {
		void onScenicClick(Scenic scenic);
	}

}

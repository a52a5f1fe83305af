/*
 * Feeds a list of Relic items to a list view, one row per relic showing its name, a count label
 * and a picture, with a drag handle shown only while edit mode is on. Rows are reused: getView
 * inflates a row and tags it with a Holder only when it has no row to reuse, then rebinds every
 * field. moveItem reorders the backing list and rebuilds relicOrder, a text record of the new
 * order that callers can read afterwards.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.util.Log;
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

public class MyExplainRelicAdapter extends ArrayListAdapter<Relic> {

	private final LayoutInflater inflater;

	private boolean editMode;

	private ListBtnClick clickListener;

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setClickListener(ListBtnClick clickListener) {
		this.clickListener = clickListener;
	}

	public MyExplainRelicAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		mContext = context;

	}

	final class Holder {
		public Holder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.name)
		TextView name;
		@InjectView(R.id.num)
		TextView num;
		@InjectView(R.id.my_explain_image_iv)
		ImageView img;
		@InjectView(R.id.drag_handle)
		ImageView handle;
	}

	private Context mContext;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_handle_right,
					null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Relic relic = items.get(position);
		holder.name.setText(relic.relicName);
		holder.num.setText(relic.contentNum + mContext.getString(R.string.my_relic_num));
		ImageUtil.displayImage(mContext, relic.relicPic, holder.img, R.drawable.bg_load_error);
		// Both branches are needed because a reused row may still carry the handle state of the
		// relic it showed before.
		if (editMode) {
			holder.handle.setVisibility(View.VISIBLE);
		} else {
			holder.handle.setVisibility(View.GONE);
		}
		return convertView;
	}

	public String relicOrder = "";

	/** 拖动该行，相应交换 */
	public void moveItem(int start, int end) {
		// The end index applies to the list after removal, so it may range from 0 to size minus
		// one. Example: ids [5,7,9] and moveItem(0,2) give [7,9,5] and relicOrder "1.7;2.9;3.5",
		// with positions counted from 1 and no trailing semicolon.
		relicOrder = "";
		Relic temp = items.get(start);
		items.remove(start);
		items.add(end, temp);
		notifyDataSetChanged();
		int num = 1;
		for (int i = 0; i < items.size(); i++) {
			num = i + 1;
			if (i == items.size() - 1) {
				relicOrder = relicOrder + num + "." + items.get(i).relicId;
			} else {
				relicOrder = relicOrder + num + "." + items.get(i).relicId
						+ ";";
			}
		}
		Log.i("111", relicOrder);
	}

	public interface ListBtnClick {
		void onItemMoveUp(int position);

		void onItemMoveDown(int position);
	}

}

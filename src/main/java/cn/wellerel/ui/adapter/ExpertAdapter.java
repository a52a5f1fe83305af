/*
 * Renders expert comment items in a list, one holder per recycled row, with text, a formatted date
 * and an avatar. The logged-in user is read once from Settings in the constructor. Rows whose
 * userId matches that user show a delete button, which passes the row position to the ListBtnClick
 * listener.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.Expert;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.ImageUtil;

/**
 * 专家留言ListAdapter
 * 
 */
public class ExpertAdapter extends ArrayListAdapter<Expert> {

	private final LayoutInflater inflater;
	private Context mContext;
	ListBtnClick listener;
	private UserInfo user;

	public void setListener(ListBtnClick listener) {
		this.listener = listener;
	}

	public ExpertAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		// The user is read once, so a later change is not seen until a new adapter is built;
		// getView reads user.userId on every row, so a stored user is needed here.
		user = (UserInfo) Settings.getInstance().getObject("user");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_expert, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Expert s = items.get(position);

		holder.content.setText(s.content);
		holder.name.setText(s.userName);

		try {
			// createTime is parsed as yyyyMMddHHmmss and shown as year, month and day only; a
			// parse failure leaves the field blank rather than failing the row.
			holder.time.setText(DateUtil.convertDateFormat(s.createTime, "yyyyMMddHHmmss", "yyyy年MM月dd日"));
		} catch (Exception e) {
			holder.time.setText("");
			e.printStackTrace();
		}

		ImageUtil.displayImage(mContext, s.userPic, holder.bgPic, R.drawable.bg_load_error);

		if (user.userId.equals(s.userId)) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onDelete(position);
					}
				}
			});
		} else {
			// The listener is cleared as well, since a recycled view may still hold one from a row
			// the user owns.
			holder.delete.setVisibility(View.GONE);
			holder.delete.setOnClickListener(null);
		}
		return convertView;
	}

	static class Holder {
		public Holder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.e_content)
		TextView content;
		@InjectView(R.id.e_name)
		TextView name;
		@InjectView(R.id.create_time_tv)
		TextView time;
		@InjectView(R.id.e_pic)
		CircularImageView bgPic;
		@InjectView(R.id.comment_delete)
		TextView delete;
		@InjectView(R.id.comment_motify)
		TextView motify;

	}

	public interface ListBtnClick {
		void onDelete(int position);

		void onModify(int position);
	}

}

/*
 * Shows a feedback conversation held as a list of strings, alternating between the signed-in
 * user's messages and the replies to them. Even positions fill the first set of views with the
 * user's name, avatar and text. Odd positions fill the second set with the app icon as avatar. The
 * user is read from the Settings store once, in the constructor. Rows are recycled through a
 * GroupViewHolder kept in each view's tag, and setList swaps the backing list and redraws.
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
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.ImageUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackAdapter extends ArrayListAdapter<String> {

	private Context context = null;
	private LayoutInflater inflater = null;
	private UserInfo userInfo;

	public FeedbackAdapter(Context context, ArrayList<String> list) {
		super(context);
		this.items = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// userInfo is read only here, so a user stored later is not shown until a new adapter is
		// created.
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
	}

	public FeedbackAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
	}

	/**
	 * Holds two parallel sets of views, one for the user's side and one for the reply side. Only
	 * one set is visible in a row at a time.
	 */
	final class GroupViewHolder {
		@InjectView(R.id.comment_head_iv)
		CircularImageView head;
		@InjectView(R.id.comment_head_iv2)
		CircularImageView head2;
		@InjectView(R.id.comment_name_content)
		TextView name;
		@InjectView(R.id.comment_replied_tv)
		TextView reply;
		@InjectView(R.id.comment_name_content2)
		TextView name2;
		@InjectView(R.id.comment_replied_tv2)
		TextView reply2;

		public GroupViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	/**
	 * Returns the holder already in the tag, or creates one and tags the view with it, so a view
	 * never gets a second holder.
	 */
	private GroupViewHolder getHolder(View convertView) {
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}
	/**
	 * Keeps the given list object itself rather than a copy, then notifies the view so every
	 * visible row is rebound.
	 */
	public void setList(ArrayList<String> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String reply = items.get(position);
		GroupViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feedback_list_item, null);
			// Only freshly inflated views go through getHolder. Recycled ones already carry their
			// holder in the tag.
			holder = getHolder(convertView);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// even rows are the user's messages, odd rows are the replies
		if (position % 2 == 0) {
			// Visibility is set for all six views on every bind because a recycled row may last
			// have shown the other kind of message. For example, position 4 gives 4 % 2 == 0 and
			// takes this branch, while position 3 takes the reply branch.
			holder.head.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.reply.setVisibility(View.VISIBLE);
			holder.head2.setVisibility(View.GONE);
			holder.name2.setVisibility(View.GONE);
			holder.reply2.setVisibility(View.GONE);
			holder.name.setText(userInfo.userName);
			holder.reply.setText(reply);
			ImageUtil.displayImage(context, userInfo.userPic, holder.head,R.drawable.ic_user_48);
		} else {
			holder.head.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.reply.setVisibility(View.GONE);
			holder.head2.setVisibility(View.VISIBLE);
			holder.name2.setVisibility(View.VISIBLE);
			holder.reply2.setVisibility(View.VISIBLE);
			holder.reply2.setText(reply);
			// The reply avatar is always the launcher drawable, cropped to fill the circle, with
			// ic_user_48 shown until Glide has loaded it.
			Glide.with(context).load(R.drawable.ic_launcher)
					.centerCrop().placeholder(R.drawable.ic_user_48)
					.crossFade().into(holder.head2);
		}

		return convertView;
	}

	/**
	 * Callbacks for reply, delete and click actions on a feedback item, stored by
	 * setBtnClickListener.
	 */
	public interface ListBtnClick {
		void onReply(int commentId, String content);

		void onDelete(int Id);

		void onClick();
	}

	public void setBtnClickListener(ListBtnClick listener) {
		this.btnClickListener = listener;
	}

	private ListBtnClick btnClickListener = null;
	private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
}

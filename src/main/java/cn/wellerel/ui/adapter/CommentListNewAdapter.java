/*
 * Shows comments with author avatar, name and text, time ago, and who was replied to, and lets the
 * user delete their own comments or reply to others'. Each comment's cmtId maps to a flag in
 * replyStates; at most one is true after a reply tap, marking the comment being answered, whose
 * button then shows a focus background. A reply tap clears all flags, sets the tapped one and
 * redraws; tapping the marked button clears all flags again and reports a cancel. Row actions go
 * to a ListBtnClick listener, and the signed-in user is read from Settings once at construction.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.Comment;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListNewAdapter extends ArrayListAdapter<Comment> {

	private LayoutInflater inflater = null;
	private Context mContext = null;
	private UserInfo currentUser;
	ListBtnClick listener = null;
	HashMap<String, Boolean> replyStates = new HashMap<String, Boolean>();

	public CommentListNewAdapter(Context context, ArrayList<Comment> comments) {
		super(context);
		// Assigned directly rather than through setItems, so no change notice fires; comments must
		// be non-null because resetStates walks them next.
		this.items = comments;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		resetStates();
		currentUser = (UserInfo) Settings.getInstance().getObject(
				"user");
	}

	/**
	 * Sets every current comment's flag to false; entries for ids no longer in items stay in the
	 * map.
	 */
	final void resetStates() {
		for (Comment comment : items) {
			replyStates.put(comment.cmtId, false);
		}
	}

	final class GroupViewHolder {
		public GroupViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		@InjectView(R.id.comment_replied_tv)
		TextView reply;
		@InjectView(R.id.comment_delet)
		TextView delete;
		@InjectView(R.id.comment_time)
		TextView time;
		@InjectView(R.id.comment_op_bt)
		Button replyBt;
		@InjectView(R.id.comment_head_iv)
		CircularImageView head;
		@InjectView(R.id.comment_name_content)
		TextView name;
	}

	private GroupViewHolder getViewHolder(View view) {
		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.items = comments;
		// Flags are reset before the redraw so getView finds an entry for each new comment id.
		resetStates();
		notifyDataSetChanged();
	}

	public static abstract interface ListBtnClick {
		public abstract void onDeleteClick(int position);

		public abstract void onReplyClick(int position, String name);

		public abstract void onReplyCancel();
	}

	public void setListener(ListBtnClick listener) {
		this.listener = listener;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Comment listItem = items.get(position);
		final GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder = getViewHolder(convertView);
		} else {
			// The tag was set by getViewHolder when the view was inflated.
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.name.setText(listItem.userName + ":" + listItem.cmtContent);
		if (!TextUtils.isEmpty(listItem.replyName)) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText(context.getString(R.string.reply)
					+ "   " + listItem.replyName);
		} else {
			holder.reply.setVisibility(View.GONE);
		}
		// cmterTime is parsed with the pattern yyyyMMddHHmmss before being turned into a time-ago
		// string.
		holder.time.setText(DateUtil.getTimeAgo(listItem.cmterTime,
				"yyyyMMddHHmmss"));
		ImageUtil.displayImage(mContext, listItem.userPic, holder.head,
				R.drawable.ic_user_48);
		// The user's own comments show a delete action instead of the reply button.
		if (currentUser.userId.equals(listItem.userId)) {
			holder.replyBt.setVisibility(View.GONE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDeleteClick(position);
				}
			});
		} else {
			holder.replyBt.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.GONE);
			// A true flag means this comment is the one currently being replied to.
			if (replyStates == null || !replyStates.get(listItem.cmtId)) {
				holder.replyBt.setBackgroundResource(R.drawable.bg_comment_reply);
				holder.replyBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing first keeps a single mark: with comments A and B, tapping B's
						// reply leaves A false and B true, so only B's button shows focus.
						resetStates();
						replyStates.put(listItem.cmtId, true);
						notifyDataSetChanged();
						if (listener != null) {
							listener.onReplyClick(position, listItem.userName);
						}
					}
				});
			} else {
				holder.replyBt
						.setBackgroundResource(R.drawable.bg_comment_reply_focus);
				holder.replyBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing every flag returns all buttons to the plain reply background on
						// redraw.
						resetStates();
						notifyDataSetChanged();
						listener.onReplyCancel();
					}
				});
			}
		}
		return convertView;
	}

}

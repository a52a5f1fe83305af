/*
 * Shows magazine comments in a list and drives each row's delete and reply buttons. The logged-in
 * user read from Settings decides each row's mode: the user's own comments get a delete action,
 * and all others get a reply button. Whether that reply button is highlighted comes from
 * checkedStates, keyed by comment id. Clicks are passed to the ListBtnClick listener, and every
 * reply click clears all states before marking one, so at most one comment is marked. When no user
 * id is known, checkLogin must pass before a reply click changes state.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.wellerel.model.MagazineComment;
import cn.wellerel.model.UserInfo;
import cn.wellerel.ui.LoginActivity;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MagazineCommentAdapter extends ArrayListAdapter<MagazineComment> {

	private Context mContext = null;
	private LayoutInflater inflater = null;
	ListBtnClick listBtnClick = null;
	/**
	 * Maps cmtId to whether that comment is the current reply target; resetReplyStates refills it
	 * with false.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	/**
	 * Assigned only in the constructor, so getView uses the user as it was when the adapter was
	 * built.
	 */
	private UserInfo userInfo;

	public MagazineCommentAdapter(Context context,
			ArrayList<MagazineComment> records) {
		super(context);
		this.items = records;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		resetReplyStates();
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
	}
	
	/**
	 * The map is never cleared, so ids from an earlier list stay as stale entries, and comments
	 * sharing a cmtId share one entry.
	 */
	final void resetReplyStates() {
		for (MagazineComment comment : items) {
			checkedStates.put(comment.cmtId, false);
		}
	}

	private GroupViewHolder getHolder(View view) {
		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	final class GroupViewHolder {
		
		@InjectView(R.id.comment_delet)
		TextView delete;
		
		@InjectView(R.id.comment_op_bt)
		Button replyBt;
		
		@InjectView(R.id.comment_time)
		TextView time;
		
		@InjectView(R.id.comment_name_content)
		TextView name;
		
		@InjectView(R.id.comment_replied_tv)
		TextView reply;
		
		@InjectView(R.id.comment_head_iv)
		CircularImageView head;

		public GroupViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Replacing the list resets every reply state before redrawing, so any pending reply highlight
	 * is dropped.
	 */
	public void setComments(ArrayList<MagazineComment> records) {
		this.items = records;
		resetReplyStates();
		this.notifyDataSetChanged();
	}

	public void setListBtnClick(ListBtnClick listBtnClick) {
		this.listBtnClick = listBtnClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MagazineComment comment = items.get(position);
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, null);

			holder = getHolder(convertView);

		} else {
			// Recycled rows already carry the holder that the branch above put on their tag.
			holder = (GroupViewHolder) convertView.getTag();
		}

		// For example, user name user and content nice show as user:nice.
		holder.name.setText(comment.userName + ":" + comment.cmtContent);

		if (!TextUtils.isEmpty(comment.replyName)) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText(context.getString(R.string.reply) + "   "
					+ comment.replyName);
		} else {
			holder.reply.setVisibility(View.GONE);
		}

		holder.time.setText(DateUtil
				.getTimeAgo(comment.cmterTime, "yyyyMMddHHmmss"));

		ImageUtil.displayImage(mContext, comment.userPic, holder.head, R.drawable.ic_user_48);
		// Without a logged-in user id, no row counts as the user's own, and every row gets the
		// reply button.
		if (userInfo!=null&&userInfo. userId != null) {
			// On the user's own comment, reply is hidden and delete is shown; the click passes the
			// row position to onDelete.
			if (userInfo.userId.equals(comment.userId)) {
				holder.replyBt.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listBtnClick.onDelete(position);
					}
				});
			} else {
				holder.replyBt.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.GONE);
				// get is unboxed to a boolean, so this relies on resetReplyStates having put an
				// entry for this comment's id.
				if (checkedStates != null && checkedStates.get(comment.cmtId)) {
					// The highlighted button acts as cancel: it clears all states, redraws the
					// list and tells the listener.
					holder.replyBt.setBackgroundResource(R.drawable.bg_comment_reply_focus);
					holder.replyBt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							resetReplyStates();
							notifyDataSetChanged();
							listBtnClick.onReplyCancel();
						}
					});
				} else {
					holder.replyBt.setBackgroundResource(R.drawable.bg_comment_reply);
					holder.replyBt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing first keeps at most one comment marked; the listener then
							// gets the position and the author's name for the reply.
							resetReplyStates();
							checkedStates.put(comment.cmtId, true);
							notifyDataSetChanged();
							if (null != listBtnClick) {
								listBtnClick.onReply(position, comment.userName);
							}
						}
					});
				}
			}
		} else {
			holder.replyBt.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.GONE);
			if (checkedStates != null
					&& checkedStates.get(comment.cmtId)) {
				holder.replyBt.setBackgroundResource(R.drawable.bg_comment_reply_focus);
				holder.replyBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This is the same cancel and reply flow, but it runs only when checkLogin
						// finds a stored token.
						if (checkLogin()) {
							resetReplyStates();
							notifyDataSetChanged();
							listBtnClick.onReplyCancel();
						}
					}
				});
			} else {
				holder.replyBt.setBackgroundResource(R.drawable.bg_comment_reply);
				holder.replyBt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkLogin()) {
							resetReplyStates();
							checkedStates.put(comment.cmtId, true);
							notifyDataSetChanged();
							if (null != listBtnClick) {
								listBtnClick.onReply(position, comment.userName);
							}
						}
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Receives row actions; onDelete and onReply take the adapter position of the clicked row.
	 */
	public interface ListBtnClick {
		void onDelete(int position);

		void onReply(int position, String userName);

		void onReplyCancel();
	}
	
	/**
	 * Treats a non-empty stored token as logged in; otherwise it starts LoginActivity and returns
	 * false, so the caller skips its action.
	 */
	public boolean checkLogin() {
		if (!TextUtils.isEmpty(Settings.getInstance().getString("token"))) {
			return true;
		} else {
			Intent loginIntent = new Intent(context, LoginActivity.class);
			context.startActivity(loginIntent);
			return false;
		}
	}

}

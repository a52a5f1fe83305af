/*
 * Shows a chat as a list of Message rows, each inflated from li_chatting_to when isSend is true
 * and from li_chatting_from otherwise. getView picks the layout by that flag, caches the content
 * and time views in a ViewHolder tag, and bindData fills them. The list is used as passed in, and
 * setMessages replaces it.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.wellerel.R;
import cn.wellerel.model.Message;

import java.util.ArrayList;
import java.util.List;

public class LiMsgAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private static final int VIEW_TYPE_SEND = 0;
	private static final int VIEW_TYPE_RECEIVE = 1;

	private List<Message> messages = new ArrayList<Message>();

	private static final String TAG = LiMsgAdapter.class.getSimpleName();

	public LiMsgAdapter(Context context, List<Message> messages) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	/**
	 * Out-of-range positions give null; with 3 messages, position 3 or -1 returns null.
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position <= getCount() - 1 ? messages
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must match the two values getItemViewType returns, so ListView only hands getView a recycled
	 * row of the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isSend ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = messages.get(position).isSend ? VIEW_TYPE_SEND
				: VIEW_TYPE_RECEIVE;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (viewType == VIEW_TYPE_SEND) {
				convertView = inflater.inflate(R.layout.li_chatting_to, null);
				setupViews(convertView, holder);

			} else {
				convertView = inflater.inflate(R.layout.li_chatting_from, null);
				setupViews(convertView, holder);
			}
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		bindData(position, holder);

		return convertView;
	}

	private void bindData(int position, ViewHolder holder) {
		Message message = messages.get(position);
		holder.contentTv.setVisibility(View.VISIBLE);
		holder.contentTv.setText(message.content);
		holder.timeTv.setText(messages.get(position).time);
	}

	/**
	 * Both chat layouts must contain the content and chatting_time_tv ids, else the holder fields
	 * stay null and bindData fails.
	 */
	private void setupViews(View v, ViewHolder holder) {
		holder.contentTv = (TextView) v.findViewById(R.id.content);
		holder.timeTv = (TextView) v.findViewById(R.id.chatting_time_tv);
	}

	/**
	 * Swaps the list reference without notifying observers, so the view updates only after
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	class ViewHolder {
		TextView contentTv;
		TextView timeTv;
	}
}

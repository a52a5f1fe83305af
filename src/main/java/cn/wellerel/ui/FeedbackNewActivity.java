package cn.wellerel.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.ui.adapter.FeedbackAdapter;
import cn.wellerel.util.T;

import java.util.ArrayList;

/**
 * Feedback as a conversation kept on the device under Settings.FEEDBACK_KEY: FeedbackAdapter draws
 * even positions as the user's messages and odd positions as the app's answers, so each message
 * sent is stored followed by the app's thanks. No request code carries feedback to the server.
 */
public class FeedbackNewActivity extends BaseActivity {

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.feedback_edit)
	EditText mFeedbackEdit;

	private ArrayList<String> feedbacks;

	@Override
	protected int getLayoutId() {
		return R.layout.a_feedback_new;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getString(R.string.feedback_new_title));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		feedbacks = (ArrayList<String>) Settings.getInstance().getObject(Settings.FEEDBACK_KEY);
		if (feedbacks == null) {
			feedbacks = new ArrayList<String>();
		}
		showFeedbacks();
	}

	/**
	 * A new adapter each time, because FeedbackAdapter reads the stored user only when it is made.
	 */
	private void showFeedbacks() {
		mListView.setAdapter(new FeedbackAdapter(this, feedbacks));
		mListView.setSelection(feedbacks.size() - 1);
	}

	@OnClick(R.id.send_bt)
	public void onSendClick() {
		// The user's rows show the stored user's name and picture.
		if (!checkLogin()) {
			return;
		}
		String content = mFeedbackEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			T.showShortToast(this, getString(R.string.feedback_new_empty));
			return;
		}
		feedbacks.add(content);
		feedbacks.add(getString(R.string.feedback_new_thanks));
		Settings.getInstance().setObject(Settings.FEEDBACK_KEY, feedbacks);
		mFeedbackEdit.setText("");
		showFeedbacks();
		T.showShortToast(this, getString(R.string.feedback_new_sent));
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}
}

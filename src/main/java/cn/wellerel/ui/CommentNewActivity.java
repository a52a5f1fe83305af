package cn.wellerel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Comment;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.CommentListNewAdapter;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.T;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comments on one explainer's explanation of a relic (extras relicId, relicName, explainerId):
 * list 8009, send 8007 (a reply when a comment's reply button is on), delete one's own 8008.
 */
public class CommentNewActivity extends BaseActivity implements CommentListNewAdapter.ListBtnClick {

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.conmment_num_tv)
	TextView mCommentNumTv;
	@InjectView(R.id.comment_list)
	ListView mListView;
	@InjectView(R.id.comment_edit)
	WhiteClearEditText mCommentEdit;

	private String relicId;
	private String explainerId;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private CommentListNewAdapter adapter;
	/** Position of the comment being replied to, -1 for a plain comment. */
	private int replyPosition = -1;

	private long listRequestId;
	private long sendRequestId;
	private long deleteRequestId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_new;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getIntent().getStringExtra("relicName"));
		mCommentNumTv.setText(getString(R.string.comment_new_count, 0));
	}

	@Override
	protected void initData() {
		relicId = getIntent().getStringExtra("relicId");
		explainerId = getIntent().getStringExtra("explainerId");
		adapter = new CommentListNewAdapter(this, comments);
		adapter.setListener(this);
		mListView.setAdapter(adapter);
		loadComments();
	}

	private void loadComments() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("relicId", relicId);
		params.put("explainerId", explainerId);
		params.put("firstRow", "1");
		params.put("maxRow", "1000");
		listRequestId = ServiceHelper.getInstance(this).requestCode8009(params);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}

	@OnClick(R.id.comment_send_bt)
	public void onSendClick() {
		if (!checkLogin()) {
			return;
		}
		String content = mCommentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			T.showShortToast(this, getString(R.string.comment_not_null));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("relicId", relicId);
		params.put("explainerId", explainerId);
		params.put("userId", ((UserInfo) Settings.getInstance().getObject("user")).userId);
		params.put("firstRow", "1");
		params.put("maxRow", "1000");
		if (replyPosition != -1) {
			params.put("repliedId", comments.get(replyPosition).cmtId);
			params.put("repliedName", comments.get(replyPosition).userName);
		}
		params.put("cmtContent", content);
		sendRequestId = ServiceHelper.getInstance(this).requestCode8007(params);
	}

	@Override
	public void onDeleteClick(int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmtId", comments.get(position).cmtId);
		params.put("relicId", relicId);
		params.put("explainerId", explainerId);
		deleteRequestId = ServiceHelper.getInstance(this).requestCode8008(params);
	}

	@Override
	public void onReplyClick(int position, String name) {
		replyPosition = position;
		mCommentEdit.setHint(getString(R.string.reply) + name);
		mCommentEdit.requestFocus();
	}

	@Override
	public void onReplyCancel() {
		replyPosition = -1;
		mCommentEdit.setHint(getString(R.string.input_comment_hint));
	}

	private void showComments(Comment.CommentResponseNewData data) {
		comments = data.rspBody == null || data.rspBody.cmtList == null ? new ArrayList<Comment>() : data.rspBody.cmtList;
		// The list is new, so no comment stays a reply target.
		replyPosition = -1;
		mCommentEdit.setHint(getString(R.string.input_comment_hint));
		adapter.setComments(comments);
		mCommentNumTv.setText(getString(R.string.comment_new_count, comments.size()));
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == listRequestId) {
			Comment.CommentResponseNewData data = (Comment.CommentResponseNewData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				showComments(data);
			} else {
				T.showShortToast(this, data.rspHead.retMsg);
			}
		} else if (requestId == sendRequestId) {
			Comment.CommentResponseNewData data = (Comment.CommentResponseNewData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				// 8007 answers with the whole list, the new comment included.
				showComments(data);
				mCommentEdit.setText("");
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
				T.showShortToast(this, getString(R.string.send_success));
			} else {
				T.showShortToast(this, data.rspHead.retMsg);
			}
		} else if (requestId == deleteRequestId) {
			BaseModel.BaseResponseData data = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				T.showShortToast(this, getString(R.string.delete_success));
				loadComments();
			} else {
				T.showShortToast(this, getString(R.string.delete_failed));
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == sendRequestId) {
			T.showShortToast(this, getString(R.string.send_failed));
		}
	}
}

package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.FootPrintRelicsHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.FootprintListAdapter;
import cn.wellerel.util.T;
import cn.wellerel.util.UploadUtil;

import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The user's marks in one scenic ("scenicId" extra), one sticky header per relic. 8064 refreshes
 * the local footprint table, which the loader shows together with the marks not uploaded yet; a
 * tap on a mark opens MarkPictureActivity (FootListAdapter), the upload button sends it again.
 */
public class FootprintsListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		FootprintListAdapter.OnUploadClickListener {

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.activity_stickylistheaders_listview)
	StickyListHeadersListView mListView;
	@InjectView(R.id.empty)
	TextView mEmpty;

	private String scenicId;
	private FootPrintRelicsHelper relicsHelper;
	private FootprintListAdapter adapter;
	private long uploadRequestId;
	private Relic uploadRelic;
	private Content uploadContent;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_footprint_list;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getString(R.string.foot_title));
	}

	@Override
	protected void initData() {
		scenicId = getIntent().getStringExtra("scenicId");
		relicsHelper = new FootPrintRelicsHelper(this);
		UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
		// The adapter registers this activity as its upload listener.
		adapter = new FootprintListAdapter(this, userInfo == null ? null : userInfo.userId, scenicId);
		mListView.setAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
		requestFootprints();
	}

	private void requestFootprints() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scenicId", scenicId);
		ServiceHelper.getInstance(this).requestCode8064(params);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return relicsHelper.newCursorLoaderByScenicId(scenicId);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		boolean empty = cursor == null || cursor.getCount() == 0;
		mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onUploadClick(Relic relic, Content content) {
		uploadRelic = relic;
		uploadContent = content;
		uploadRequestId = UploadUtil.uploadContent(this, relic, content, null);
		if (uploadRequestId != -1) {
			showProgressDialog(getString(R.string.issue_commiting));
		}
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == uploadRequestId) {
			dismissLoadingDialog();
			BaseModel.BaseResponseData responseData = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(responseData.rspHead.retCode)) {
				// The mark leaves the local drafts; the server's list now holds it.
				uploadContent.uploadComplete = true;
				UploadUtil.updateRelicContent(getApplicationContext(), uploadRelic, uploadContent);
				T.showShortToast(this, getString(R.string.issue_success));
				requestFootprints();
			} else {
				T.showShortToast(this, responseData.rspHead.retMsg);
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == uploadRequestId) {
			dismissLoadingDialog();
			T.showShortToast(this, getString(R.string.issue_failed));
		}
	}
}

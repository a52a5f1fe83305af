package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.MyRelicsHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.MyExplainRelicAdapter;
import cn.wellerel.util.T;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The relics the user explained in one scenic (extras scenicId, scenicDsc, scenicName). 8025
 * refreshes the local table of the user's relics, which the loader shows; a relic opens
 * MyRelicDetailActivity, the add button IssueRelicChooseActivity.
 */
public class MyExplainRelicActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.relic_content_tv)
	TextView mScenicDscTv;
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.empty)
	ImageView mEmpty;

	private String scenicId;
	private MyRelicsHelper myRelicsHelper;
	private MyExplainRelicAdapter adapter;
	private long relicsRequestId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_explain_relic;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getIntent().getStringExtra("scenicName"));
		mScenicDscTv.setText(getIntent().getStringExtra("scenicDsc"));
	}

	@Override
	protected void initData() {
		scenicId = getIntent().getStringExtra("scenicId");
		myRelicsHelper = new MyRelicsHelper(this);
		adapter = new MyExplainRelicAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Relic relic = adapter.getItems().get(position);
				Intent intent = new Intent(MyExplainRelicActivity.this, MyRelicDetailActivity.class);
				intent.putExtra("scenicId", scenicId);
				intent.putExtra("relicId", relic.relicId);
				intent.putExtra("relicName", relic.relicName);
				startActivity(intent);
			}
		});
		getLoaderManager().initLoader(0, null, this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scenicId", scenicId);
		relicsRequestId = ServiceHelper.getInstance(this).requestCode8025(params);
	}

	@OnClick(R.id.explain_add_bt)
	public void onAddClick() {
		Intent intent = new Intent(this, IssueRelicChooseActivity.class);
		intent.putExtra("scenicId", scenicId);
		startActivity(intent);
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
		return myRelicsHelper.getLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The table may hold the relics of the scenic asked for last; only this scenic's are shown.
		ArrayList<Relic> relics = myRelicsHelper.findByScenicId(scenicId);
		mEmpty.setVisibility(relics.isEmpty() ? View.VISIBLE : View.GONE);
		mListView.setVisibility(relics.isEmpty() ? View.GONE : View.VISIBLE);
		adapter.setItems(relics);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == relicsRequestId) {
			Relic.MyRelicResponseData data = (Relic.MyRelicResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if (!"0000".equals(data.rspHead.retCode)) {
				T.showShortToast(this, data.rspHead.retMsg);
			}
		}
	}
}

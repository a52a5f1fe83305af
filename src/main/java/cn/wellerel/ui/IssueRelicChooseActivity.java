/*
 * Lets the user pick a relic within a scenic area before opening the issue form. initData starts a
 * cursor loader and sends a request carrying the scenicId extra. When the loader delivers,
 * fillRelics reads the view spots for that scenic id from the helper, joins each spot's relic list
 * into relics and gives the result to the grid adapter. If no spot has relics, it shows a toast
 * and closes instead. Tapping a grid cell sends the chosen relic's id and name, the scenicId and
 * an issueType of "0" to IssueNewActivity.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ViewSpotsIssueHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.ChooseRelicAdapter;
import cn.wellerel.util.T;

import java.util.ArrayList;
import java.util.HashMap;

public class IssueRelicChooseActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	@InjectView(R.id.title_left)
	TextView mTitleName;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	@InjectView(R.id.bg_relic_gv)
	GridView mGridView;

	/**
	 * Request parameters; only scenicId is put in.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private ChooseRelicAdapter relicAdapter;
	private ViewSpotsIssueHelper viewSpotsHelper;
	private ArrayList<ViewSpot> viewSpots;
	/**
	 * Kept in the same order as the list given to the adapter, so a tapped grid position indexes
	 * straight into this list.
	 */
	ArrayList<Relic> relics = new ArrayList<Relic>();

	/**
	 * Sequence number returned by requestCode8033.
	 */
	private long requestId;
	String scenicId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_relic;
	}

	@Override
	protected void initViews() {
		mTitleName.setText(getString(R.string.choose_relic_title));
	}

	@OnClick({ R.id.title_left_back, R.id.title_left })
	public void onBackClicked() {
		onBackPressed();
	}

	@Override
	protected void initData() {
		viewSpotsHelper = new ViewSpotsIssueHelper(this);
		relicAdapter = new ChooseRelicAdapter(this);
		getLoaderManager().initLoader(0, null, this);
		UserInfo user = (UserInfo) Settings.getInstance().getObject("user");
		scenicId = getIntent().getStringExtra("scenicId");
		params.put("scenicId", scenicId);
		requestId = ServiceHelper.getInstance(this).requestCode8033(params);
		mGridView.setAdapter(relicAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IssueRelicChooseActivity.this,
						IssueNewActivity.class);
				// Without a scenicId, a tap does nothing.
				if (scenicId != null) {
					intent.putExtra("scenicId", scenicId);
					intent.putExtra("relicId", relics.get(position).relicId);
					intent.putExtra("relicName", relics.get(position).relicName);
					intent.putExtra("issueType", "0");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The helper's loader decides when fillRelics runs; the cursor is checked only for being
		// empty.
		return viewSpotsHelper.createLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		fillRelics(loader, data);
	}

	public void fillRelics(Loader<Cursor> loader, Cursor data) {

		// An empty cursor stops here, but a null cursor carries on and queries the helper
		// directly.
		if (data != null && data.getCount() == 0) {
			return;
		}
		// Spots are queried by scenicId rather than read from the cursor.
		viewSpots = viewSpotsHelper.findBySpotIds(scenicId);
		if (viewSpots == null || viewSpots.size() == 0) {
			return;
		}
		boolean isHasRelics = false;
		// A fresh list replaces the old one on each load, so an earlier load's relics are not
		// duplicated. For example, spots holding 2, 0 and 3 relics give five entries in spot
		// order.
		relics = new ArrayList<Relic>();
		for (int i = 0; i < viewSpots.size(); i++) {
			if (viewSpots.get(i).relicList != null
					&& viewSpots.get(i).relicList.size() != 0) {
				isHasRelics = true;
				relics.addAll(viewSpots.get(i).relicList);
			}
		}
		if (isHasRelics) {
			relicAdapter.setItems(relics);
		} else {
			// Reaching here means spots exist but none of them has relics.
			T.showShortToast(this, getString(R.string.date_failed));
			finish();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	protected void onRequestFailed(long seqno) {

	}

	@Override
	protected void onRequestResult(long seqno, Intent intent) {
		super.onRequestResult(seqno, intent);

	}

}

/*
 * Shows the results of a scenic search described by the launching intent. initData reads the
 * search type and optional filters, sends one of two requests and keeps its id, and wires the
 * adapter's item clicks. onRequestResult then fills the list, but only for that id. A type of "1"
 * hides explainers, sends request 8034, and on a pick opens IssueRelicChooseActivity and finishes.
 * Any other value, null included, shows explainers, sends 8014 and opens ViewSpotNewActivity.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.Scenic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.LiSearchRstAdapter;

import java.util.HashMap;

public class SearchRstActivity extends BaseActivity {

	@InjectView(R.id.empty)
	TextView mEmpty;

	@InjectView(R.id.list)
	ListView mListView;

	/**
	 * Id returned when initData sends its request; results with any other id are ignored.
	 */
	private long requestId;

	private HashMap<String, String> params = new HashMap<String, String>();

	private LiSearchRstAdapter adapter;

	String searchType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_rst;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		searchType = intent.getStringExtra("searchType");
		adapter = new LiSearchRstAdapter(this);
		if ("1".equals(searchType)) {
			adapter.setShowExplainer(false);
		} else {
			adapter.setShowExplainer(true);
		}
		// Only extras that are present become parameters, so a missing filter leaves its key out
		// of the request instead of mapping it to null.
		if (intent.getStringExtra("prvnCode") != null) {
			params.put("prvnCode", intent.getStringExtra("prvnCode"));
		}
		if (intent.getStringExtra("scenicName") != null) {
			params.put("scenicName", intent.getStringExtra("scenicName"));
		}
		if ("1".equals(searchType)) {
			requestId = ServiceHelper.getInstance(this).requestCode8034(params);
		} else {
			requestId = ServiceHelper.getInstance(this).requestCode8014(params);
		}

		adapter.setListBtnClick(new LiSearchRstAdapter.ListBtnClick() {

			@Override
			public void onScenicClick(Scenic scenic) {

				if ("1".equals(searchType)) {

					Intent intent = new Intent(SearchRstActivity.this, IssueRelicChooseActivity.class);
					intent.putExtra("scenicId", scenic.scenicId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchRstActivity.this, ViewSpotNewActivity.class);
					intent.putExtra("scenicId", scenic.scenicId);
					intent.putExtra("scenicPic", scenic.scenicPic);
					intent.putExtra("scenicDsc", scenic.scenicDsc);
					intent.putExtra("scenicName",scenic.scenicName);
					intent.putExtra("explainList", scenic.explainerList);
					startActivity(intent);
				}
				// Only the type-"1" flow closes this screen after a pick; otherwise the list stays
				// on the back stack.
				if ("1".equals(searchType)) {
					finish();
				}
			}
		});
		// mListView must already have been set by the view injector, or this call throws.
		mListView.setAdapter(adapter);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void goBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);

		if (requestId == this.requestId) {
			Scenic.ScenicResponseData ret = (Scenic.ScenicResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");

			// A null or empty list shows the empty view, and the adapter receives the list in
			// either case.
			if (ret.rspBody.scenicList == null || ret.rspBody.scenicList.size() == 0) {
				mEmpty.setVisibility(View.VISIBLE);
			} else {
				mEmpty.setVisibility(View.GONE);
			}
			adapter.setItems(ret.rspBody.scenicList);
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
	}
}

package cn.wellerel.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.EpLineHelper;
import cn.wellerel.model.Content;
import cn.wellerel.model.EpLine;
import cn.wellerel.model.EpRelic;
import cn.wellerel.model.Line;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter;
import cn.wellerel.ui.fragment.RouteLvFragment;
import cn.wellerel.util.T;

import com.achep.header2actionbar.FadingActionBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An explainer's route in a scenic (8030; extras scenicPic, scenicId, scenicName, explainerPic,
 * explainerName, explainerId): the relics of the route with their explanations, played in
 * RouteLvFragment. The framework action bar lies over the header and fades in as it scrolls away.
 * When the request fails, the route saved by the last 8030 is shown.
 */
public class EpLineActivity extends BaseActivity {

	private String scenicId;
	private String explainerId;
	private FadingActionBarHelper actionBarHelper;
	private ExbandLiRouteVspotAdapter adapter;
	private RouteLvFragment routeFragment;
	private long lineRequestId;
	private boolean receiverRegistered;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_route;
	}

	@Override
	protected void initViews() {
		getActionBar().setTitle(getIntent().getStringExtra("scenicName"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		actionBarHelper = new FadingActionBarHelper(getActionBar(), new ColorDrawable(0xFF1E9BE8));
		actionBarHelper.setActionBarAlpha(0);
	}

	@Override
	protected void initData() {
		scenicId = getIntent().getStringExtra("scenicId");
		explainerId = getIntent().getStringExtra("explainerId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scenicId", scenicId);
		params.put("explainerId", explainerId);
		lineRequestId = ServiceHelper.getInstance(this).requestCode8030(params);
	}

	public FadingActionBarHelper getActionBarHelper() {
		return actionBarHelper;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerDownloadReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiverRegistered) {
			unregisterReceiver(adapter.getDownloadReceiver());
			receiverRegistered = false;
		}
	}

	/** The adapter's downloads report here; it exists once the route has been shown. */
	private void registerDownloadReceiver() {
		if (adapter != null && !receiverRegistered) {
			registerReceiver(adapter.getDownloadReceiver(), new IntentFilter("TUSHUO_DOWNLOAD_RESULT"));
			receiverRegistered = true;
		}
	}

	/**
	 * Shows the first line of the route. Called only while resumed (request results arrive then), so
	 * the fragment's views exist once its transaction has run.
	 */
	private void showLine(EpLine epLine) {
		Line line = epLine == null || epLine.lineList == null || epLine.lineList.isEmpty() ? null : epLine.lineList.get(0);
		ArrayList<EpRelic> relics = line == null || line.relicList == null ? new ArrayList<EpRelic>() : line.relicList;
		ArrayList<ArrayList<Content>> contentGroups = new ArrayList<ArrayList<Content>>();
		for (EpRelic relic : relics) {
			contentGroups.add(relic.contentList == null ? new ArrayList<Content>() : relic.contentList);
		}
		if (relics.isEmpty()) {
			T.showShortToast(this, getString(R.string.have_no_content));
		}
		if (routeFragment == null) {
			adapter = new ExbandLiRouteVspotAdapter(this, this, line == null ? null : line.lineId, explainerId);
			routeFragment = new RouteLvFragment(adapter, getIntent());
			routeFragment.setOnClickEpPicListener(new RouteLvFragment.OnClickEpPicListener() {
				@Override
				public void onEpPicClick() {
					Intent intent = new Intent(EpLineActivity.this, ExplainerActivity.class);
					intent.putExtra("explainerName", getIntent().getStringExtra("explainerName"));
					intent.putExtra("explainerId", explainerId);
					startActivity(intent);
				}
			});
			getFragmentManager().beginTransaction().add(R.id.container, routeFragment).commit();
			getFragmentManager().executePendingTransactions();
			registerDownloadReceiver();
		}
		adapter.updateData(relics, contentGroups);
		routeFragment.showListView();
		routeFragment.expandAllGroups();
		if (routeFragment.getLineNameView() != null) {
			routeFragment.getLineNameView().setText(line == null ? "" : line.lineName);
		}
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == lineRequestId) {
			EpLine.EpLineResponseData data = (EpLine.EpLineResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(data.rspHead.retCode)) {
				showLine(data.rspBody);
			} else {
				T.showShortToast(this, data.rspHead.retMsg);
				showLine(new EpLineHelper(this).findByScenicExplainer(scenicId, explainerId));
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == lineRequestId) {
			showLine(new EpLineHelper(this).findByScenicExplainer(scenicId, explainerId));
		}
	}
}

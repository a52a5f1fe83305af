/*
 * Lists relics handed over in the launching intent. initData feeds the starting intent through
 * onNewIntent, so the first launch and any later delivered intent take the same path. That path
 * reads detailType, the serialized relicList and explainerId, shows the relic count in the heading
 * and replaces the list adapter with a fresh one.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.LocRelics;
import cn.wellerel.ui.adapter.LiRelicAdapter;

import java.util.ArrayList;

public class LocRelicActivity extends BaseActivity {

	@InjectView(R.id.new_relic_tv)
	TextView mNewRelicTv;
	@InjectView(R.id.relic_list)
	ListView mRelicLv;

	private String detailType;
	private LiRelicAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_around_relic;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		// Reusing onNewIntent keeps a single code path for the first intent and for any
		// re-delivered one.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		detailType = intent.getStringExtra("detailType");
		// The list's size is read straight away for the count label; for example, three relics
		// fill the heading string with "3".
		ArrayList<LocRelics> relicLis = (ArrayList<LocRelics>) intent
				.getSerializableExtra("relicList");
		mNewRelicTv
				.setText(getString(R.string.new_relic, relicLis.size() + ""));
		// A new adapter is built for each intent, so the detailType and explainerId of the latest
		// intent apply to the whole list.
		adapter = new LiRelicAdapter(this, detailType);
		adapter.setExplainerId(intent.getStringExtra("explainerId"));
		adapter.setItems(relicLis);
		mRelicLv.setAdapter(adapter);
		super.onNewIntent(intent);
	}

	@OnClick(R.id.title_left_back)
	public void onBackClicked() {
		onBackPressed();
	}

}

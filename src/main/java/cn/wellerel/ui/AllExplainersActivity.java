/*
 * Shows every explainer of one scenic spot in a staggered grid. The explainer list and the scenic
 * fields come from the launching intent, and the title is built from the scenic name.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.Scenic;
import cn.wellerel.ui.adapter.SgAllExplainersAdapter;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;

public class AllExplainersActivity extends BaseActivity {

	@InjectView(R.id.title_left)
	TextView mTitleName;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	@InjectView(R.id.grid_view)
	StaggeredGridView mGridView;
	/**
	 * Static, so it is shared by all instances and outlives the activity; each initViews
	 * overwrites it.
	 */
	private static ArrayList<Explainer> explainers;

	@OnClick({ R.id.title_left_back, R.id.title_left })
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_all_explainers;
	}

	@Override
	protected void initViews() {

		// The grid was already bound by ButterKnife in BaseActivity.onCreate; this looks up the
		// same view again.
		mGridView = (StaggeredGridView) findViewById(R.id.grid_view);

		// Unchecked cast of the "explainList" extra; if the extra is absent, the adapter receives
		// null.
		explainers = (ArrayList<Explainer>) getIntent().getSerializableExtra(
				"explainList");

		Intent intent = getIntent();
		// Rebuilt from four string extras; any missing extra leaves that field null.
		Scenic s = new Scenic();
		s.scenicId = intent.getStringExtra("scenicId");
		s.scenicPic = intent.getStringExtra("scenicPic");
		s.scenicDsc = intent.getStringExtra("scenicDsc");
		s.scenicName = intent.getStringExtra("scenicName");

		// The all_explianer string takes the scenic name as its format argument.
		mTitleName.setText(getString(R.string.all_explianer, s.scenicName));
		SgAllExplainersAdapter adapter = new SgAllExplainersAdapter(
				AllExplainersActivity.this, s);
		adapter.setExplainers(explainers);
		mGridView.setAdapter(adapter);
	}

	/**
	 * All setup happens in initViews, so there is nothing to load here.
	 */
	@Override
	protected void initData() {

	}

}

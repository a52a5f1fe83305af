/*
 * Hosts one profile list page chosen by the "index" intent extra. initData builds the matching
 * fragment, adds it to the frame container and sets the title from the fragment's title resource.
 * Tapping the title or the back arrow both call onBackPressed.
 */
package cn.wellerel.ui;

import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.ui.fragment.MeCollectionFragment;
import cn.wellerel.ui.fragment.MeExplainFragment;
import cn.wellerel.ui.fragment.MeFragment;

public class MeListActivity extends BaseActivity {

	@InjectView(R.id.title_left)TextView mTitle;
	@Override
	protected int getLayoutId() {
		return R.layout.a_list;
	}

	@Override
	protected void initViews() {

	}

	@OnClick({R.id.title_left_back})
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick({R.id.title_left})
	public void onTitleClick() {
		onBackPressed();
	}


	@Override
	protected void initData() {

		MeFragment meFragment = createFragment(getIntent().getIntExtra("index", -1));
		FragmentTransaction trancation = getSupportFragmentManager().beginTransaction();
		trancation.add(R.id.frame, meFragment);
		trancation.commit();

		mTitle.setText(meFragment.getTitleResId());


	}

	/**
	 * Maps 1 to the collection fragment and 2 to the explain fragment, each given its title string
	 * and the position. Any other value, including the -1 default used when the extra is absent,
	 * returns null.
	 */
	public MeFragment createFragment(int pos) {
		MeFragment fragment = null;
		switch (pos) {
			case 1:
				// 收藏
				fragment = MeCollectionFragment.newInstance(R.string.me_favourite, pos);
				break;
			case 2:
				fragment = MeExplainFragment.newInstance(R.string.me_explain, pos);
				break;

		}
		return fragment;
	}

}

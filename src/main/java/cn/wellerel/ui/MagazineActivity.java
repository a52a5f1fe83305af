package cn.wellerel.ui;

import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.ui.fragment.MagazineFragment;

/**
 * Full-screen list of magazines: a title bar over a MagazineFragment.
 */
public class MagazineActivity extends BaseActivity {

	@InjectView(R.id.title_left)
	TextView mTitle;

	@Override
	protected int getLayoutId() {
		return R.layout.a_magazine;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getString(R.string.more_magazine));
	}

	@Override
	protected void initData() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frame, new MagazineFragment());
		transaction.commit();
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

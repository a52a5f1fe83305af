package cn.wellerel.ui;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;

/**
 * Shows the "url" extra (the bundled about page) under the title given as "name".
 */
public class AboutActivity extends BaseActivity {

	@InjectView(R.id.webv)
	WebView mWebView;
	@InjectView(R.id.title_left)
	TextView mTitle;

	@Override
	protected int getLayoutId() {
		return R.layout.a_web;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getIntent().getStringExtra("name"));
	}

	@Override
	protected void initData() {
		mWebView.loadUrl(getIntent().getStringExtra("url"));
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

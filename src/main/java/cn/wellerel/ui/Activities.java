package cn.wellerel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;

/**
 * Shows the page of a banner: the "url" extra, loaded with JavaScript on. Links open in the same
 * view.
 */
public class Activities extends BaseActivity {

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
		mTitle.setText(getString(R.string.activities_title));
	}

	@Override
	protected void initData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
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

/*
 * Shows a ranking page in a WebView with JavaScript enabled. It loads a fixed URL with the
 * intent's URL-encoded "userId" extra appended. The back arrow is wired by hand with findViewById
 * to this activity's onClick, which goes back.
 */
package cn.wellerel.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.api.WelleRelApi;

public class RankingActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.wv_ranking)
    WebView wv_ranking;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.title_left_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_left)).setText(R.string.rank_title);
    }

    @Override
    protected void initData() {
        wv_ranking.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes the id before it is appended. A missing extra gives null, which
        // Uri.encode returns unchanged, so the text "null" ends up in the URL.
        wv_ranking.loadUrl(WelleRelApi.RANKING_LIST_URL
                + Uri.encode(getIntent().getStringExtra("userId")));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

}

/*
 * Certification screen: initData sets the title and an HTML description of the benefits. The back
 * view finishes the screen, and the apply button only records the "n_att" analytics event.
 */
package cn.wellerel.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.wellerel.R;

import com.umeng.analytics.MobclickAgent;

public class AttestationActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView htmlView;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attestation;
    }

    @Override
    protected void initViews() {
        htmlView = (TextView) findViewById(R.id.tv_html);
        titleView = (TextView) findViewById(R.id.title_left);
        // Both clicks go to this activity's onClick, which switches on the view id.
        findViewById(R.id.title_left_back).setOnClickListener(this);
        findViewById(R.id.btn_att).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("申请认证");
        // Html.fromHtml renders the grey bold headings and the line breaks in the TextView.
        htmlView.setText(Html
                .fromHtml("<font color='#bababa'><b>官方认证logo</b></font><br/>独享官方认证logo，让您卓尔不群。<br/><br/><font color='#bababa'><b>免费推荐</b></font><br/>平台免费推荐，让千万用户聆听您特色的声音。<br/>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_back:
                finish();
                break;
            case R.id.btn_att:
                // Only logs the event; no request is sent and no screen is opened.
                MobclickAgent.onEvent(getApplicationContext(),"n_att");
                break;

            default:
                break;
        }
    }

}

package cn.wellerel.ui;

import cn.wellerel.R;

/**
 * Shows the empty activity_message layout and leaves both setup hooks empty.
 */
public class MessageActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}

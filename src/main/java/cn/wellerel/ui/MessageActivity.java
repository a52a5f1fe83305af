package cn.wellerel.ui;

/**
 * Returns layout id 0 and leaves both setup hooks empty.
 */
public class MessageActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}

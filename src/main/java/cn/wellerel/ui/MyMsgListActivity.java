/*
 * Shows a message-titled list screen fed by the same follows cursor and adapter type as the follow
 * screen. initData() creates the adapter and FollowsHelper, starts loader 0 and sends a server
 * request with the stored user id. Cursors arrive in onLoadFinished and go into the adapter
 * unchanged. Tapping an entry opens ExplainerActivity for that explainer.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.LiFollowsCursorAdapter;

import java.util.HashMap;

public class MyMsgListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, LiFollowsCursorAdapter.ListBtnClick {
    @InjectView(R.id.msg_list)
    ListView mListView;
    @InjectView(R.id.title_left_back)
    TextView mBack;
    @InjectView(R.id.title_left)
    TextView mTitle;
    @InjectView(R.id.title_right_guide)
    TextView mRightGuide;

    private LiFollowsCursorAdapter messagesAdapter;

    protected HashMap<String, String> params = new HashMap<>();
    protected long requestId;
    protected int count;
    protected int position;
    private FollowsHelper followsHelper;
    protected TextView headerText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected void initViews() {
        mTitle.setText(getString(R.string.my_msg));
    }

    @Override
    protected void initData() {
        // followsHelper must be set before initLoader, because onCreateLoader reads it.
        messagesAdapter = new LiFollowsCursorAdapter(this);
        followsHelper = new FollowsHelper(this);
        mListView.setAdapter(messagesAdapter);
        messagesAdapter.setClickListener(this);
        getLoaderManager().initLoader(0, null, this);
        // This assumes a UserInfo is stored under "user"; a null from getUserInfo() would throw
        // here.
        params.put("userId", getUserInfo().userId);
        requestId = ServiceHelper.getInstance(this).requestCode8020(params);
    }

    @OnClick({R.id.title_left_back, R.id.title_left})
    public void back() {
        onBackPressed();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return followsHelper.newCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showMessages(loader, data);
    }

    public void showMessages(Loader<Cursor> loader, Cursor cursor) {
        // There is no empty-state handling, so an empty cursor simply shows an empty list.
        messagesAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor when the loader resets, so the adapter stops reading a cursor the
        // loader may close.
        messagesAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(Explainer explainer) {
        // The extra keys "explainerName" and "explainerId" must match the keys the receiving
        // activity reads.
        Intent intent = new Intent(this, ExplainerActivity.class);
        intent.putExtra("explainerName", explainer.explainerName);
        intent.putExtra("explainerId", explainer.explainerId);
        startActivity(intent);
    }

    public UserInfo getUserInfo() {
        return (UserInfo) Settings.getInstance().getObject("user");
    }
}

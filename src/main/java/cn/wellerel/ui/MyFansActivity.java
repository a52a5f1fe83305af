/*
 * Shows the signed-in user's fans in a grid fed by a Cursor loader over FansHelper. initData
 * starts loader 0, sends requestCode8038 with the stored userId, and attaches a footer and the
 * adapter to the grid. Each finished load passes through bindFans, which switches between the grid
 * and an empty-state image and swaps the cursor into the adapter.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.FansHelper;
import cn.wellerel.model.Fans;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.GiFansAdapter;
import cn.wellerel.ui.widget.GridViewWithHeaderAndFooter;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class MyFansActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @InjectView(R .id.title_left_back)TextView mBack;
    @InjectView(R .id.title_left)TextView mTitleName;
    @InjectView(R .id.bg_gv) GridViewWithHeaderAndFooter mGridView;
    @InjectView(R .id.empty) ImageView mEmpty;
    private FansHelper fansHelper;
    private GiFansAdapter adapter;
    private Fans fans;
    private long requestId;
    /**
     * Request parameters passed to requestCode8038; only userId is put here.
     */
    private HashMap<String, String> params = new HashMap<String, String>();


    /**
     * Bound through ButterKnife to both the back arrow and the title text.
     */
    @OnClick({R .id.title_left_back, R .id.title_left})
    public void onBackClick(){
        onBackPressed();
    }

    /**
     * Failed requests are ignored; the grid keeps whatever the loader last delivered.
     */
    @Override
    protected void onRequestFailed(long l) {

    }

    @Override
    protected void initViews() {
        mTitleName.setText(getString(R.string.me_fans));
    }
    
    @Override
    protected int getLayoutId() {

        return R.layout.activity_my_fans;
    }

    @Override
    protected void onRequestResult(long resultCode, Intent data) {
        super.onRequestResult(resultCode, data);
    }
    
    @Override
    protected void initData() {

        fansHelper = new FansHelper(this);
        // The adapter is created before initLoader so that onLoadFinished has an adapter to swap
        // the cursor into.
        adapter = new GiFansAdapter(this);
        getLoaderManager().initLoader(0, null, this);
        UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
        params.put("userId", userInfo.userId);
        requestId = ServiceHelper.getInstance(this).requestCode8038(params);
        View view = LayoutInflater.from(this).inflate(R.layout.footer2, null);
        // The footer is attached before the adapter is set on the grid.
        mGridView.addFooterView(view);
        mGridView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return fansHelper.newCursorLoader();
    }

    public void bindFans(Loader<Cursor> loader, Cursor cursor){
        // A null cursor falls through to the else branch and shows the grid; only a cursor with
        // zero rows shows the empty image.
        if(cursor != null && cursor.getCount() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.drawable.ic_empty_fans)
                    .centerCrop()
                    .placeholder(R.drawable.ic_empty_fans)
                    .crossFade()
                    .into(mEmpty);
        } else {
            mEmpty.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindFans(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releasing the cursor here keeps the adapter from holding one that the loader is about to
        // close.
        adapter.swapCursor(null);
    }

}

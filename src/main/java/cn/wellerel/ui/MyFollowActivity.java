/*
 * Shows the signed-in user's follow list from a local cursor and switches between the list and an
 * empty-state image. initData() builds the adapter and FollowsHelper, starts loader 0, whose
 * cursor comes from FollowsHelper, and sends a server request keyed by the stored user id. Each
 * loaded cursor goes through showFollows, which sets visibility and swaps the cursor into the
 * adapter. onLoaderReset swaps in null so the adapter lets go of the old cursor.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class MyFollowActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, LiFollowsCursorAdapter.ListBtnClick {
    @InjectView(R.id.follow_list)
    ListView mListView;
    @InjectView(R.id.title_left_back)
    TextView mBack;
    @InjectView(R.id.empty)
    ImageView mEmpty;
    @InjectView(R.id.title_left)
    TextView mTitle;
    @InjectView(R.id.title_right_guide)
    TextView mRightGuide;

    private LiFollowsCursorAdapter followsAdapter;

    /**
     * Request parameters for the server call; initData() puts the user id in under "userId".
     */
    protected HashMap<String, String> params = new HashMap<>();
    protected long requestId;
    protected int count;
    protected int position;
    private FollowsHelper followsHelper;
    protected TextView headerText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void initViews() {
        mTitle.setText(getString(R.string.me_attention));
    }

    @Override
    protected void initData() {
        // The adapter and helper must exist before initLoader, because the loader may call
        // onCreateLoader, which reads followsHelper, and then deliver its cursor to the adapter.
        followsAdapter = new LiFollowsCursorAdapter(this);
        followsHelper = new FollowsHelper(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer2, null);
        // The footer is added before setAdapter; older ListView versions required that order for
        // footers to appear.
        mListView.addFooterView(footerView);
        mListView.setAdapter(followsAdapter);
        followsAdapter.setClickListener(this);
        getLoaderManager().initLoader(0, null, this);
        // This assumes a UserInfo is stored under "user"; if getUserInfo() returned null, this
        // line would throw.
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
        showFollows(loader, data);
    }

    public void showFollows(Loader<Cursor> loader, Cursor cursor) {
        // An empty result shows the placeholder image instead of the list
        if (cursor != null && cursor.getCount() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // Glide uses the same drawable as both the image and its placeholder, center-cropped
            // with a cross-fade.
            Glide.with(this)
                    .load(R.drawable.ic_empty_follow)
                    .centerCrop()
                    .placeholder(R.drawable.ic_empty_follow)
                    .crossFade()
                    .into(mEmpty);
        } else {
            // Both a non-empty cursor and a null cursor land here, so a null result shows an empty
            // list rather than the placeholder.
            mEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // swapCursor does not close the previous cursor; the loader owns cursor lifetimes.
        followsAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        followsAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(Explainer explainer) {

    }

    /**
     * This casts whatever Settings holds under "user"; an object of another type there would throw
     * ClassCastException.
     */
    public UserInfo getUserInfo() {
        return (UserInfo) Settings.getInstance().getObject("user");
    }
}

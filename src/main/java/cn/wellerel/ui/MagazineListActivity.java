/*
 * Shows one magazine: a header with its cover, creator, description and issue count above a list
 * of its period issues. initData creates the adapter and MagazineListHelper, starts loader 0
 * (whose Loader comes from the helper through onCreateLoader), and sends a request keyed by the
 * intent's magazineId through ServiceHelper. Each cursor the loader delivers goes to bindCursor,
 * which switches between the empty image and the list, then rereads the magazine by id from the
 * helper to fill the header and the adapter. The header views must be bound by bindHeaderViews
 * before the first cursor arrives, since bindCursor writes to them without null checks.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.MagazineListHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.MagazineList;
import cn.wellerel.model.PeriodMagazine;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.LiFollowsCursorAdapter;
import cn.wellerel.ui.adapter.MagazineListAdapter;
import cn.wellerel.util.ImageUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class MagazineListActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks, LiFollowsCursorAdapter.ListBtnClick {

    @InjectView(R.id.title_left)
    TextView mTitle;

    @InjectView(R.id.empty)
    ImageView mEmpty;

    @InjectView(R.id.magazine_list)
    ListView mListView;

    @InjectView(R.id.title_left_back)
    TextView mBack;

    @InjectView(R.id.title_right_guide)
    TextView mRightGuide;

    /**
     * Receives the period list of the magazine that bindCursor reads by id.
     */
    private MagazineListAdapter adapter;
    private MagazineListHelper listHelper;
    private ImageView nailPicView;
    private ImageView userPicView;
    private TextView createUserText;
    private TextView descText;
    private TextView totalPeriodsText;
    private MagazineList magazineList;
    protected int pageNumber;

    protected int pageSize;
    protected TextView hintText;

    /**
     * Holds the id that ServiceHelper returns for the request sent in initData.
     */
    protected long requestId;
    /**
     * Carries the single magazineId entry put in initData.
     */
    protected HashMap<String, String> requestParams = new HashMap<String, String>();
    String magazineId;

    @Override
    public void onLoadFinished(Loader arg0, Object arg1) {
        bindCursor(arg0, (Cursor) arg1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_magazine_list;
    }

    @Override
    protected void initViews() {
        // The title comes from the "magazineName" extra; a missing extra leaves the title empty.
        mTitle.setText(getIntent().getStringExtra("magazineName"));

        View headerView = getLayoutInflater().inflate(R.layout.magazine_head,
                null);
        bindHeaderViews(headerView);
        // ListView has long required headers to be added before setAdapter, which initData calls,
        // so this step belongs in initViews.
        mListView.addHeaderView(headerView);

    }

    /**
     * Caches the header's child views in fields so bindCursor can fill them on every load without
     * searching again.
     */
    private void bindHeaderViews(View headerView) {
        nailPicView = (ImageView) headerView
                .findViewById(R.id.magazine_nail_pic_iv);
        createUserText = (TextView) headerView
                .findViewById(R.id.magazine_create_user_tv);
        descText = (TextView) headerView.findViewById(R.id.magazine_desc_tv);
        createUserText = (TextView) headerView
                .findViewById(R.id.magazine_create_user_tv);
        userPicView = (ImageView) headerView.findViewById(R.id.user_pic_iv);
        totalPeriodsText = (TextView) headerView
                .findViewById(R.id.totalperiods_tv);

    }

    @Override
    protected void initData() {

        adapter = new MagazineListAdapter(this);
        listHelper = new MagazineListHelper(this);
        mListView.setAdapter(adapter);
        // Loader id 0 is the only loader; onCreateLoader ignores id and args and asks listHelper,
        // so listHelper has to exist before this call.
        getLoaderManager().initLoader(0, null, this);
        magazineId = getIntent().getStringExtra("magazineId");
        requestParams.put("magazineId", magazineId);
        // Sends the magazine request with the magazineId parameter; the returned id is kept in
        // requestId.
        requestId = ServiceHelper.getInstance(this).requestCode8051(
                requestParams);

    }

    /**
     * Both ids in the annotation are wired by the injector, so tapping either the title or the
     * back text leaves the screen.
     */
    @OnClick({R.id.title_left_back, R.id.title_left})
    public void onBackClicked() {
        onBackPressed();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return listHelper.getLoader();
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    @Override
    public void onItemClick(Explainer explainer) {
        Intent intent = new Intent(this, ExplainerActivity.class);
        intent.putExtra("explainerName", explainer.explainerName);
        intent.putExtra("explainerId", explainer.explainerId);
        startActivity(intent);
    }

    /**
     * The cursor is used only as a signal: a count of 0 shows mEmpty and hides the list, while a
     * null cursor or one with rows shows the list. The header and list data themselves are read
     * through findById, not from the cursor.
     */
    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {

        if (cursor != null && cursor.getCount() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            // Glide draws ic_empty into mEmpty, with the same drawable as placeholder while it
            // loads.
            Glide.with(this).load(R.drawable.ic_empty).centerCrop()
                    .placeholder(R.drawable.ic_empty).crossFade().into(mEmpty);
        } else {
            mEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Read again on each load; if no record with this id exists yet, the header and list keep
        // whatever they showed before.
        MagazineList magazineList = listHelper.findById(magazineId);
        if (magazineList != null) {
            ImageUtil.displayImage(this, magazineList.thumbNailPic, nailPicView, R.drawable.bg_load_error);
            createUserText.setText(magazineList.userName);
            descText.setText(magazineList.desc);
            ImageUtil.displayImage(this, magazineList.userPic, userPicView, R.drawable.ic_user_48);
            // Wraps the count in fixed label text; for example, totalPeriods 12 gives 共12期.
            totalPeriodsText.setText("共" + magazineList.totalPeriods + "期");

            if (magazineList != null && magazineList.periodMagazineList != null) {
                // Stamps each period with the intent's magazineId, so every item handed to the
                // adapter carries its parent magazine's id.
                for (PeriodMagazine periodMagazine : magazineList.periodMagazineList) {
                    periodMagazine.magazineId = getIntent().getStringExtra(
                            "magazineId");
                }
                // Replaces the adapter's items with this magazine's periods.
                adapter.setItems(magazineList.periodMagazineList);
            }
        }

    }


    public UserInfo getCurrentUser() {
        // Reads the "user" object from the Settings singleton; a stored object of another type
        // makes the cast throw ClassCastException.
        return (UserInfo) Settings.getInstance().getObject("user");

    }


}

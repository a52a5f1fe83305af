/*
 * Lists magazines from a Loader over the local database while also asking the network service for
 * fresh data on start and on swipe-to-refresh. The loader's cursor is swapped into the adapter; a
 * null or empty cursor triggers another network request instead. Tapping a magazine logs an
 * analytics event and opens the magazine list screen with its id and name. Service outcomes arrive
 * through onRequestSucceeded and onRequestFailed, which stop the refresh spinner.
 */
package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.wellerel.R;
import cn.wellerel.dao.dbHelper.MagazineHelper;
import cn.wellerel.model.Magazine;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.MagazineListActivity;
import cn.wellerel.ui.adapter.LiMagazineAdapter;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class MagazineFragment extends MianFragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {

    private MagazineHelper magazineHelper;
    private ListView listView;
    private LiMagazineAdapter adapter;
    /**
     * Sent with every magazine request; nothing in this class adds entries, so the requests go out
     * with an empty map.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();

    /**
     * Id of the latest request from requestMagazines, compared in onRequestSucceeded so only that
     * request's success ends the refresh.
     */
    private long requestId2;
    private ScheduledExecutorService scheduledExecutor;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.f_recommend;
    }

    @Override
    protected void initViews(View parentView) {
        listView = (ListView) parentView.findViewById(R.id.scenic_list);
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_container);
    }

    @Override
    protected void loadData() {
        // Helper and adapter are created before initLoader because onCreateLoader and
        // onLoadFinished use both, and a loader that already holds data may report it straight
        // away.
        magazineHelper = new MagazineHelper(getActivity());
        adapter = new LiMagazineAdapter(getActivity());
        requestMagazines();
        // Loader id 2 on the activity's LoaderManager: RecommendNewFragment already uses 0 and 1
        // there, and a shared id would hand this fragment that loader's magazines.
        getActivity().getLoaderManager().initLoader(2, null, this);
        adapter.setClickListener(new LiMagazineAdapter.ListBtnClick() {
            @Override
            public void onItemClick(Magazine item) {
                MobclickAgent.onEvent(MagazineFragment.this.getActivity(), "n_magazine");
                Intent intent = new Intent(getActivity(), MagazineListActivity.class);
                intent.putExtra("magazineId", item.magazineId);
                intent.putExtra("magazineName", item.magazineName);
                startActivity(intent);
            }
        });
        // The wrapper animates rows in from the bottom; setAbsListView is called before it is set
        // on the list so it can follow the list's scrolling.
        SwingBottomInAnimationAdapter usingAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        usingAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(usingAnimationAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void requestMagazines() {
        requestId2 = ServiceHelper.getInstance(getActivity()).requestCode8050(requestParams);
    }

    @Override
    public void onRefresh() {
        requestMagazines();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Query covers every magazine through the Magazine.ALL code.
        return magazineHelper.getLoaderByPrvnCode(Magazine.ALL);
    }

    public void handleLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && cursor.getCount() != 0) {
            System.out.println("数据库中有数据了2");
            // swapCursor hands back the previous cursor without closing it, so it is closed here.
            Cursor oldc = adapter.swapCursor(cursor);
            if (oldc != null) {
                oldc.close();
            }
        } else {
            System.out.println("数据库中没有东西2");
            // Empty local data falls back to the network; this call's id is not stored in
            // requestId2.
            ServiceHelper.getInstance(getActivity()).requestCode8050(requestParams);
            System.out.println("重新获取完网络数据2");
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onLoaderReset(Loader loader) {
        // changeCursor(null) closes the current cursor, releasing the data the loader is
        // resetting.
        adapter.changeCursor(null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // The class implements the raw LoaderCallbacks type, so loader and result are cast before
        // use.
        handleLoadedCursor((Loader<Cursor>) loader, (Cursor) cursor);
    }

    @Override
    protected void onRequestSucceeded(long requestId, Intent intent) {
        // Successes of other requests leave the spinner alone.
        if (requestId2 == requestId) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onRequestFailed(long requestId) {
        // Unlike success, any failed request stops the spinner, whatever its id.
        swipeRefreshLayout.setRefreshing(false);
    }
}

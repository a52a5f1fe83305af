/*
 * Lists the current user's collected relics from a database Loader and also fetches them from the
 * network service for that user. Instances come from newInstance, which stores the title and
 * loader id in fields inherited from MeFragment. An empty cursor shows the empty state and
 * triggers a fresh fetch; a non-empty one replaces the adapter's cursor. Tapping a relic opens its
 * detail screen.
 */
package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CollectionsHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.adapter.CollectionsCursorAdapter;

/**
 * 我的收藏
 */
public class MeCollectionFragment extends MeFragment implements LoaderManager.LoaderCallbacks,
        CollectionsCursorAdapter.ListBtnClick {

    private CollectionsHelper collectionsHelper;
    private CollectionsCursorAdapter adapter;

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        handleLoadedCursor((Loader<Cursor>) loader, (Cursor) cursor);
    }

    /**
     * Sets the inherited title resource and loader id directly on the new instance; the loader id
     * is what initLoader and the log lines use.
     */
    public static MeCollectionFragment newInstance(int titleId, int LoaderId) {
        MeCollectionFragment fragment = new MeCollectionFragment();
        fragment.titleResId = titleId;
        fragment.loaderId = LoaderId;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CollectionsCursorAdapter(getActivity());
        getListView().setAdapter(adapter);
        adapter.setListener(this);
        collectionsHelper = new CollectionsHelper(getActivity());
        updateEmptyState(0);
        // The per-instance loader id keeps this page's loader apart from other loaders on the
        // activity's LoaderManager.
        getActivity().getLoaderManager().initLoader(loaderId, null, this);
        // requestParams is inherited; the user id comes from getUserInfo and is reused by the
        // refetch in handleLoadedCursor.
        requestParams.put("userId", getUserInfo().userId);
        ServiceHelper.getInstance(getActivity()).requestCode8021(requestParams);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        System.out.println(getClass().getName() + loaderId + "--------onCreateLoader");
        return collectionsHelper.createLoader();
    }

    public void handleLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        System.out.println(getClass().getName() + loaderId + "--------onLoadFinished");
        // Zero rows show the empty state and re-request collections; any other result sets the
        // empty state from the row count and becomes the adapter's cursor.
        if (cursor != null && cursor.getCount() == 0) {
            updateEmptyState(0);
            ServiceHelper.getInstance(getActivity()).requestCode8021(requestParams);
        } else {
            updateEmptyState(cursor.getCount());
            // changeCursor closes the cursor it replaces.
            adapter.changeCursor(cursor);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onLoaderReset(Loader loader) {
        System.out.println(getClass().getName() + loaderId + "--------onLoaderReset");
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(Relic relic) {
        Intent intent = new Intent(getActivity(), RelicDetailNewActivity.class);
        intent.putExtra("relicId", relic.relicId);
        intent.putExtra("relicName", relic.relicName);
        intent.putExtra("scenicId", relic.scenicId);
        // The detail type is passed as the string "0", not as a number.
        intent.putExtra("detailType", "0");
        startActivity(intent);
    }

}

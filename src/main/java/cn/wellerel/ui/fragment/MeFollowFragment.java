/*
 * Lists the explainers the user follows from a local cursor loader and opens one when tapped.
 * onActivityCreated builds the adapter and helper, shows the empty state, starts the loader, then
 * sends requestCode8020 with the user's id. Each loader result goes through bindCursor. An empty
 * cursor keeps the empty image and sends requestCode8021 with the same params, and any other
 * cursor is swapped into the adapter. Coming back from the explainer screen with RESULT_OK
 * re-reads the follows and refreshes the empty state.
 */
package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.ExplainerActivity;
import cn.wellerel.ui.adapter.LiFollowsCursorAdapter;

import java.util.List;

public class MeFollowFragment extends MeFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, LiFollowsCursorAdapter.ListBtnClick {

	private LiFollowsCursorAdapter adapter;
	private FollowsHelper followsHelper;
	private List<Explainer> explainers;

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		bindCursor(loader, cursor);
	}

	/**
	 * loaderId goes to initLoader on the activity's shared LoaderManager, so instances shown
	 * together need distinct ids or they would share a loader.
	 */
	public static MeFollowFragment newInstance(int titleId, int loaderId) {
		MeFollowFragment instance = new MeFollowFragment();
		instance.titleResId = titleId;
		instance.loaderId = loaderId;
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and helper must exist before initLoader below, because onCreateLoader uses
		// followsHelper and the other callbacks use adapter.
		adapter = new LiFollowsCursorAdapter(getActivity());
		followsHelper = new FollowsHelper(getActivity());
		getListView().setAdapter(adapter);
		adapter.setClickListener(this);
		updateEmptyState(0);
		getActivity().getLoaderManager().initLoader(loaderId, null, this);
		// This map stays in the field, and bindCursor reuses it with the same userId for
		// requestCode8021.
		requestParams.put("userId", getUserInfo().userId);
		requestId = ServiceHelper.getInstance(getActivity()).requestCode8020(
				requestParams);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		System.out.println(getClass().getName() + loaderId
				+ "--------onCreateLoader");
		return followsHelper.newCursorLoader();
	}

	public void bindCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
		System.out.println(getClass().getName() + loaderId
				+ "--------onLoadFinished");
		// A zero-row cursor is never swapped into the adapter. The list stays hidden and the
		// second request is sent instead.
		if (null != cursor && cursor.getCount() == 0) {
			updateEmptyState(0);
			ServiceHelper.getInstance(getActivity()).requestCode8021(
					requestParams);
		} else {
			updateEmptyState(cursor.getCount());
			adapter.swapCursor(cursor);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		System.out.println(getClass().getName() + loaderId
				+ "--------onLoaderReset");
		adapter.swapCursor(null);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A cancelled or any other result leaves the view unchanged.
		if (resultCode == -1) {
			explainers = followsHelper.listAll();
			updateEmptyState(explainers.size());
			followsHelper.replaceAll(explainers);
		}
	}

	@Override
	public void onItemClick(Explainer explainerItem) {
		Intent intent = new Intent(getActivity(), ExplainerActivity.class);
		intent.putExtra("explainerName", explainerItem.explainerName);
		intent.putExtra("explainerId", explainerItem.explainerId);
		// Request code 0 is not checked on return. onActivityResult reacts to the result code
		// alone.
		startActivityForResult(intent, 0);
	}

}

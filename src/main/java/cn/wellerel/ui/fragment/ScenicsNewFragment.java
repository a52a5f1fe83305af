/*
 * Shows a pull-to-refresh, load-more list of scenics whose rows come from a local cursor loader,
 * while refreshes and page loads ask the server for more rows through ServiceHelper. loadData
 * wires the list, wraps the adapter in a swing-in animation adapter, sets the refresh-time label
 * and starts the loader; tapping a scenic or its explainers opens ViewSpotNewActivity or
 * AllExplainersActivity with the scenic's fields as extras. A refresh asks for rows 0 to 20, while
 * load-more and an empty cursor ask for the next 10 after the adapter's items. requestId3 keeps
 * the latest request id so that success callbacks stop only the matching request's indicators. The
 * list is filled only from the loader's cursor; request results are not read here.
 */
package cn.wellerel.ui.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.wellerel.R;
import cn.wellerel.common.Const;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
import cn.wellerel.model.Scenic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.AllExplainersActivity;
import cn.wellerel.ui.ViewSpotNewActivity;
import cn.wellerel.ui.adapter.LiAttScenicsAdapter;
import cn.wellerel.ui.adapter.LiMoreScenicsAdapter;
import cn.wellerel.ui.widget.XListView;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.LogUtil;

import com.baidu.location.BDLocation;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.HashMap;

public class ScenicsNewFragment extends MianFragment implements XListView.IXListViewListener {

	XListView listView;
	LiAttScenicsAdapter adapter;
	public LogUtil logger = LogUtil.getInstance();
	ScenicsMoreHelper moreHelper;
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Overwritten by each new request, so only the most recent request's success stops the refresh
	 * and load-more indicators.
	 */
	private long requestId3; 

	@Override
	protected int getLayoutId() {
		return R.layout.f_scenics;
	}

	@Override
	protected void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.att_scenic_list);
	}

	@Override
	protected void loadData() {
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new LiAttScenicsAdapter(getActivity());
		// The animation adapter wraps the cursor adapter and is given the list before it becomes
		// the list's adapter, so rows can swing in from the bottom as they appear.
		SwingBottomInAnimationAdapter animatorAdapter = new SwingBottomInAnimationAdapter(adapter);
		animatorAdapter.setAbsListView(listView);
		listView.setAdapter(animatorAdapter);
		String lastRefreshTime = Settings.getInstance().getString(
				"lastRefreshTime");
		// Without a time stored by an earlier onRefresh, a fixed first-time text is shown instead.
		if (TextUtils.isEmpty(lastRefreshTime)) {
			listView.setRefreshTime("这是你的第一次");
		} else {
			listView.setRefreshTime(lastRefreshTime);
		}

		initLoader2();

		adapter.setListBtnClick(new LiMoreScenicsAdapter.ListBtnClick() {
			@Override
			public void onScenicClick(Scenic scenic) {
				Intent intent = new Intent(getActivity(),ViewSpotNewActivity.class);
				intent.putExtra("scenicId", scenic.scenicId);
				intent.putExtra("scenicPic", scenic.scenicPic);
				intent.putExtra("scenicDsc", scenic.scenicDsc);
				intent.putExtra("scenicName", scenic.scenicName);
				intent.putExtra("markNum", scenic.markNum);
				intent.putExtra("clctNum", scenic.clctNum);
				// The collection state is always sent as "0", whatever the scenic holds.
				intent.putExtra("clctState", "0");
				
				intent.putExtra("explainList", scenic.explainerList);
				startActivity(intent);
			}

			@Override
			public void onAllExplainerClick(Scenic scenic) {

				Intent intent = new Intent(getActivity(),AllExplainersActivity.class);
				intent.putExtra("scenicId", scenic.scenicId);
				intent.putExtra("scenicPic", scenic.scenicPic);
				intent.putExtra("scenicDsc", scenic.scenicDsc);
				intent.putExtra("scenicName", scenic.scenicName);
				intent.putExtra("explainList", scenic.explainerList);
				startActivity(intent);
			}
		});
	}

	private void initLoader2() {
		moreHelper = new ScenicsMoreHelper(getActivity());
		// initLoader on the activity's LoaderManager reuses an existing loader with id 30 and its
		// last cursor if one exists, and calls onCreateLoader only when none does. The callbacks
		// are raw types, so onLoadFinished casts the loader and the cursor.
		getActivity().getLoaderManager().initLoader(30, null,
				new LoaderManager.LoaderCallbacks() {
					@Override
					public void onLoadFinished(Loader Loader, Object cursor) {
						bindCursor((Loader<Cursor>) Loader, (Cursor) cursor);
					}

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						return moreHelper.createLoader();
					}

					public void bindCursor(Loader<Cursor> cursorLoader,
							Cursor cursor) {
						// An empty cursor also triggers a server request for 10 rows. The adapter
						// takes it, as the loader closes the cursor it held before.
						if (cursor != null && cursor.getCount() == 0) {
							adapter.swapCursor(cursor);
							requestScenics(10);
						} else {

							adapter.swapCursor(cursor);
						}
					}

					@Override
					public void onLoaderReset(Loader loader) {
						// Drops the cursor from the adapter when the loader is reset, so the list
						// no longer reads from it.
						adapter.swapCursor(null);
					}

				});
		String cityCode = Settings.getInstance().getString("cityCode");
		if (cityCode != null) {
			requestParams.put("prvnCode", cityCode);
		}
	}

	private void requestScenics(int count) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		BDLocation location = MemoryCache.getInstance().getLocation();

		// Falls back to the saved coordinates when there is no cached location or either
		// coordinate is 180 or more; a NaN coordinate also fails the comparison and takes this
		// branch. A cached location of 116.4, 39.9 is sent as is.
		if (location == null
				|| !(location.getLongitude() < 180 && location.getLatitude() < 180)) {
			requestMap.put("lng",
					"" + Settings.getInstance().getDouble("lontitude"));
			requestMap.put("lat",
					"" + Settings.getInstance().getDouble("latitude"));
			// Rows are counted from 1. With 15 items and a count of 10, firstRow is 16 and maxRow
			// is 26.
			requestMap.put("firstRow", adapter.getItemCount() + 1 + "");
			requestMap.put("maxRow", (adapter.getItemCount()
					+ count + 1)+"");
			String cityCode = Settings.getInstance().getString("cityCode");
			if (cityCode != null) {
				requestMap.put("prvnCode", cityCode);
			}
			requestId3 = ServiceHelper.getInstance(getActivity()).requestCode8071(requestMap);
		} else {
			requestMap.put("lng", location.getLongitude() + "");
			requestMap.put("lat", location.getLatitude() + "");
			requestMap.put("firstRow", adapter.getItemCount() + 1 + "");
			requestMap.put("maxRow", (adapter.getItemCount()
					+ count + 1)+"");
			String cityCode = Settings.getInstance().getString("cityCode");
			if (cityCode != null) {
				requestMap.put("prvnCode", cityCode);
			}

			requestId3 = ServiceHelper.getInstance(getActivity()).requestCode8071(requestMap);
		}
	}

	@Override
	protected void onRequestSucceeded(long requestId, Intent resultIntent) {
		// A matching success stops the pull-to-refresh indicator at once, but stops the load-more
		// indicator only 2000 ms later, on a Handler bound to the thread that delivered the
		// result.
		if(requestId3 == requestId){
			listView.stopRefresh();
		}
	
		if(requestId3 == requestId){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.stopLoadMore();//\u53d6\u6d88\u52a0\u8f7d\u66f4\u591a
					
					
					
				}
			}, 2000);
			
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		// Failures stop both indicators whatever the request id.
		listView.stopRefresh();
		listView.stopLoadMore();
	
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		BDLocation location = MemoryCache.getInstance().getLocation();

		if (location == null
				|| !(location.getLongitude() < 180 && location.getLatitude() < 180)) {
			if (location != null) {
				System.out.println("hhhhhhhhh:" + location.getLongitude());
			}
			requestMap.put("lng",
					"" + Settings.getInstance().getDouble("lontitude"));
			requestMap.put("lat",
					"" + Settings.getInstance().getDouble("latitude"));
			// Load-more counts rows from 1 after the current items, but a refresh always asks for
			// rows from 0 with a maximum of 20.
			requestMap.put("firstRow", "0");
			requestMap.put("maxRow", "20");
			String cityCode = Settings.getInstance().getString("cityCode");
			if (cityCode != null) {
				requestMap.put("prvnCode", cityCode);
			}
			requestId3 = ServiceHelper.getInstance(getActivity()).requestCode8071(requestMap);
		} else {
			requestMap.put("lng", location.getLongitude() + "");
			requestMap.put("lat", location.getLatitude() + "");
			requestMap.put("firstRow", "0");
			requestMap.put("maxRow", "20");
			String cityCode = Settings.getInstance().getString("cityCode");
			if (cityCode != null) {
				requestMap.put("prvnCode", cityCode);
			}
			requestId3 = ServiceHelper.getInstance(getActivity()).requestCode8071(requestMap);
		}

		// The formatted time is saved under lastRefreshTime, which loadData reads to label the
		// list the next time the fragment loads.
		String time = DateUtil.formatCurrentDate("MM\u6708dd\u65e5,HH:mm");
		Settings.getInstance().setString("lastRefreshTime", time);

		listView.setRefreshTime(time);
	}

	int itemCount;

	@Override
	public void onLoadMore() {
		// itemCount records the adapter's getCount, while requestScenics computes the row range
		// from getItemCount.
		itemCount = adapter.getCount();
		requestScenics(10);
	}

}

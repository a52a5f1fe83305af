/*
 * Fetches scenic spots near a location, reports the result through a ResourceProcessorCallback,
 * and on a "0000" reply refreshes the scenics stored under type "3" in ScenicsAttHelper. The
 * success listener starts the asynchronous save and then calls onResult straight away. The
 * helper's notifyChanged runs later on the main thread, once the background write has finished.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.Scenic;
import cn.wellerel.model.Scenic.ScenicNearResponseData;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 周边景点定位处理器<br/>
 */
public class NearScenicLocationProcessor implements ResourceProcessor{

	private Context context;

	ScenicsAttHelper scenicsAttHelper;

	public NearScenicLocationProcessor(Context context) {
		this.context = context;
		this.scenicsAttHelper = new ScenicsAttHelper(context);
	}

	@Override
	public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

		enqueue(new GsonRequest<ScenicNearResponseData>(WelleRelApi.SERVER_8001_URL, params,
				ScenicNearResponseData.class, successListener(callback),
				errorListener(callback)));

	}

	@Override
	public void requestLocal(final ResourceProcessorCallback callback, Map<String, String> params) {

	}

	/**
	 * Deleting and then saving keeps only the latest nearby list under type "3". Both steps run
	 * only when nearScenicList is non-null, so a null list leaves the old rows in place.
	 */
	private void saveNearScenics(final ScenicNearResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				ArrayList<Scenic> scenicList = data.rspBody.nearScenicList;

				if (scenicList != null) {
					scenicsAttHelper.deleteByType("3");
					scenicsAttHelper.saveAll(scenicList,
							"3");
				}
				return null;
			}

			// AsyncTask runs onPostExecute on the UI thread after doInBackground, so observers are
			// notified even when the list was null and nothing changed.
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				scenicsAttHelper.notifyChanged();
			}

		});
	}
	
	private <T> void enqueue(Request<T> req) {

		RequestManager.addRequest(req, context);
	}
	
	private Response.Listener<ScenicNearResponseData> successListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<ScenicNearResponseData>() {
			@Override
			public void onResponse(ScenicNearResponseData data) {
				dispatchResult(data);
			}

			// "-1" when the body, head or retCode is missing, "-3" for "1005", and otherwise the
			// retCode itself with the response serialized under EXTRA_RETURN_DATA.
			public void dispatchResult(final ScenicNearResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
				} else {
					if ("0000".equals(rspHead.retCode)) {
						saveNearScenics(data);
					} else if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", intent);
						return;
					}

					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_RETURN_DATA", data);
					intent.putExtras(bundle);
					callback.onResult(rspHead.retCode, intent);
				}

			}
		};
	}

	protected Response.ErrorListener errorListener(final ResourceProcessorCallback callback) {

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				// The error path reports "-2" with an empty Intent.
				e.printStackTrace();

				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
	
}

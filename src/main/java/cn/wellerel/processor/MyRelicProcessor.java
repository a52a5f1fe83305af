/*
 * Fetches the user's relic list from the server, reports the result through a
 * ResourceProcessorCallback, and on a "0000" reply replaces the relics stored through
 * MyRelicsHelper. A GsonRequest decoded as MyRelicResponseData is queued through RequestManager.
 * The success listener starts the background save and then calls onResult straight away, so the
 * callback can run before the database write completes.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.MyRelicsHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.model.Relic.MyRelicResponseData;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

/**
 *
 * 我的文物处理器<br/>
 */
public class MyRelicProcessor implements ResourceProcessor{

	MyRelicsHelper myRelicsHelper;
	private Context context;

	public MyRelicProcessor(Context context) {
		this.context = context;
		this.myRelicsHelper = new MyRelicsHelper(context);
	}

	@Override
	public void requestData(final ResourceProcessorCallback callback,Map<String, String> params) {

		enqueue(new GsonRequest<MyRelicResponseData>(WelleRelApi.SERVER_8001_URL, params,
				MyRelicResponseData.class, successListener(callback),
				errorListener(callback)));

	}

	@Override
	public void requestLocal(final ResourceProcessorCallback callback, Map<String, String> params) {

	}

	/**
	 * Runs on a background thread through an AsyncTask. deleteAll runs first, so the stored set is
	 * replaced rather than merged. A list of size 0 only triggers notifyChanged; any other value
	 * goes to insertAll together with rspBody.scenicId.
	 */
	private void saveRelics(final MyRelicResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				myRelicsHelper.deleteAll();
				List<Relic> relicList = data.rspBody.relicList;
				if (relicList != null && relicList.size() == 0) {
					myRelicsHelper.notifyChanged();
				} else {
					myRelicsHelper.insertAll(relicList, data.rspBody.scenicId);

				}
				return null;
			}
		});
	}

	private <T> void enqueue(Request<T> req) {

		RequestManager.addRequest(req, context);
	}

	private Response.Listener<MyRelicResponseData> successListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<MyRelicResponseData>() {
			@Override
			public void onResponse(MyRelicResponseData data) {
				dispatchResult(data);
			}

			// "-1" for a missing body, head or retCode, "-3" for "1005", and otherwise the raw
			// retCode with the response under EXTRA_RETURN_DATA.
			public void dispatchResult(final MyRelicResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
				} else {
					if ("0000".equals(rspHead.retCode)) {
						// Only the success code saves locally. The save is asynchronous, and this
						// method goes straight on to the onResult call below.
						saveRelics(data);
					} else if ("1005".equals(rspHead.retCode)) {
						// Returning here keeps the "1005" case from also reaching the shared
						// onResult below, so the callback fires once.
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
				// "-2" marks a Volley failure; no response data is attached.
				e.printStackTrace();

				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
	
}

/*
 * Requests footprint scenic data from the server and reports the outcome to a
 * ResourceProcessorCallback as a string code plus an Intent. requestData queues a GsonRequest,
 * decoded as ScenicResponseData, through RequestManager with the stored Context. Volley then calls
 * either the success listener or the error listener, and each of them calls onResult once per
 * response.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.Scenic.ScenicResponseData;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 
 * 我的足迹处理器<br/>
 */
public class MyFootprintsProcessor implements ResourceProcessor{

	private ExplainedScenicHelper explainedScenicHelper;

	private Context context;

	public MyFootprintsProcessor(Context context) {
		this.context = context;
		this.explainedScenicHelper= new ExplainedScenicHelper(context);
	}

	@Override
	public void requestData(final ResourceProcessorCallback callback,
			Map<String, String> params) {

		// The caller's params are passed through unchanged, and the listeners are built per call,
		// so each queued request carries its own callback.
		enqueue(new GsonRequest<ScenicResponseData>(WelleRelApi.SERVER_8001_URL,params,
				ScenicResponseData.class, successListener(callback),
				errorListener(callback)));

	}

	@Override
	public void requestLocal(final ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	private void saveScenics(final ScenicResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		});
	}
	
	private <T> void enqueue(Request<T> req) {

		RequestManager.addRequest(req, context);
	}
	
	private Response.Listener<ScenicResponseData> successListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<ScenicResponseData>() {
			@Override
			public void onResponse(ScenicResponseData data) {
				dispatchResult(data);
			}

			// Code mapping: a null body, missing head or null retCode gives "-1"; retCode "1005"
			// gives "-3" with an empty Intent; any other retCode, "0000" included, is passed on as
			// is, with the whole response serialized under EXTRA_RETURN_DATA. Example: retCode
			// "2001" reaches onResult as "2001" with the data attached.
			public void dispatchResult(ScenicResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
				} else {
					if ("0000".equals(rspHead.retCode)) {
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
				// Network and parse failures all become "-2" with an empty Intent; the VolleyError
				// is only printed and is not forwarded.
				e.printStackTrace();

				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
	
}

/*
 * Fetches EpLine data from the server. On a "0000" reply it stores the reply body locally through
 * EpLineHelper on a background task and also passes the reply to the caller. Other codes are
 * passed on unsaved, except "1005", which the caller gets as "-3". A missing response, head or
 * code becomes "-1", and a request error becomes "-2". requestLocal does nothing, so requestData
 * is the only entry point.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.EpLineHelper;
import cn.wellerel.model.EpLine;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class EpLineProcessor implements ResourceProcessor {

	private Context context;

	/**
	 * Built once in the constructor and used only by saveLocal.
	 */
	EpLineHelper epLineHelper;

	public EpLineProcessor(Context context) {
		this.context = context;
		epLineHelper = new EpLineHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
							Map<String, String> postParams) {
		addRequest(new GsonRequest<EpLine.EpLineResponseData>(WelleRelApi.SERVER_8001_URL,
				postParams, EpLine.EpLineResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));

	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
							 Map<String, String> postParams) {

	}

	/**
	 * 将数据保存到本地
	 */
	private void saveLocal(final EpLine.EpLineResponseData epLineResponseData) {

		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread and stores rspBody with the status value "0"; reply
				// parts other than the body are not saved.
				epLineHelper.saveLine(epLineResponseData.rspBody, "0");
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// Nothing follows the save, and the caller is not told when it ends.
				super.onPostExecute(aVoid);

			}

		});
	}

	private <T> void addRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<EpLine.EpLineResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {

		return new Response.Listener<EpLine.EpLineResponseData>() {

			@Override
			public void onResponse(EpLine.EpLineResponseData returnDat) {
				Intent it = new Intent();
				RspHead rspHead = returnDat == null ? null : returnDat.rspHead;
				if (returnDat == null || rspHead == null
						|| rspHead.retCode == null) {
					callback.onResult("-1", it);
				} else {

					// "0000" starts the save and then falls through to the shared reporting below,
					// while "1005" returns early and is the only code that skips it.
					if ("0000".equals(rspHead.retCode)) {
						saveLocal(returnDat);
					} else if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", it);
						return;
					}

					// This runs for every code except "1005". For example, "0000" starts saveLocal
					// and then calls onResult("0000") with the data, possibly before the save has
					// finished; "2001" skips the save but is reported the same way.
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"EXTRA_RETURN_DATA", returnDat);
					it.putExtras(bundle);
					callback.onResult(rspHead.retCode, it);
				}

			}
		};
	}

	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent it = new Intent();
				// Nothing is saved on a request error, and local data stays as it was.
				callback.onResult("-2", it);
			}
		};
	}
}

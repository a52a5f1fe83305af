/*
 * Fetches one explainer's details from the 8001 server with a Volley GsonRequest and reports a
 * string result code and an Intent to a ResourceProcessorCallback. On a "0000" reply,
 * SuccessListener hands the reply to StoreTask, which saves its body on a background thread
 * through the shared helper. The result is reported without waiting for that save. Network
 * failures reach ErrorListener and are reported as "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ExplainersProcessor implements ResourceProcessor {
	private Context context;
	/**
	 * StoreTask saves through this field using its processor reference.
	 */
	ExplainersHelper helper;

	public ExplainersProcessor(Context context) {
		super();
		this.context = context;
		helper = new ExplainersHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
		GsonRequest<Explainer.ExplainerResponseData> gsonRequest = new GsonRequest<Explainer.ExplainerResponseData>(
				WelleRelApi.SERVER_8001_URL, params, Explainer.ExplainerResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)
		);

		enqueue(gsonRequest);
	}

	/**
	 * No local path: returns without calling the callback.
	 */
	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

	}

	/**
	 * Queues the save through TaskUtil and returns before it runs.
	 */
	void storeExplainers(final Explainer.ExplainerResponseData data) {
		TaskUtil.executeTask(new StoreTask(this, data), new Void[0]);
	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Explainer.ExplainerResponseData> createSuccessListener(ResourceProcessorCallback callback) {
		return new SuccessListener(this, callback);
	}

	protected Response.ErrorListener createErrorListener(ResourceProcessorCallback callback) {
		return new ErrorListener(this, callback);
	}

	static class StoreTask extends AsyncTask<Void, Void, Void> {

		final ExplainersProcessor processor;

		private final Explainer.ExplainerResponseData data;
		StoreTask(ExplainersProcessor explainerseProcessor,
				Explainer.ExplainerResponseData data) {
			super();
			processor = explainerseProcessor;
			this.data = data;
		}

		@Override
		protected Void doInBackground(Void[] params) {
			return storeInBackground(params);
		}

		protected Void storeInBackground(Void[] params) {
			// The body is a single Explainer, saved as is; unlike the list processors, nothing is
			// deleted first.
			Explainer explainer = data.rspBody;
			processor.helper.saveExplainer(explainer);
			return null;
		}

	}

	static class SuccessListener implements Response.Listener<Explainer.ExplainerResponseData> {
		final ExplainersProcessor processor;

		private final ResourceProcessorCallback callback;

		SuccessListener(ExplainersProcessor processor,
				ResourceProcessorCallback callback) {
			super();
			this.processor = processor;
			this.callback = callback;
		}

		/**
		 * Null data, head or retCode gives "-1"; "1005" gives "-3" with an empty Intent and
		 * returns early; any other code is passed back with the reply attached under
		 * "EXTRA_RETURN_DATA". For example, "0000" starts the save and then reports "0000" at
		 * once.
		 */
		public void handleResponse(final Explainer.ExplainerResponseData data) {

			Intent intent = new Intent();
			RspHead head = data == null ? null : data.rspHead;
			if (data == null || head == null || head.retCode == null) {
				callback.onResult("-1", intent);
			} else {
				if ("0000".equals(head.retCode)) {

					processor.storeExplainers(data);
				} else if ("1005".equals(head.retCode)) {
					callback.onResult("-3", intent);
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_RETURN_DATA", data);
				intent.putExtras(bundle);
				callback.onResult(head.retCode, intent);
			}
		}

		@Override
		public void onResponse(Explainer.ExplainerResponseData response) {
			handleResponse(response);
		}
	}

	static class ErrorListener implements Response.ErrorListener {
		final ExplainersProcessor processor;
		private final ResourceProcessorCallback callback;

		ErrorListener(ExplainersProcessor processor, ResourceProcessorCallback back) {
			super();
			this.processor = processor;
			callback = back;
		}

		/**
		 * Logs the stack trace and reports "-2" with an empty Intent; nothing is stored.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			error.printStackTrace();
			Intent intent = new Intent();
			callback.onResult("-2", intent);
		}
	}
}

/*
 * Fetches the fans list from the 8001 server with a Volley GsonRequest and reports a string code
 * and an Intent to a ResourceProcessorCallback. A "0000" reply makes SuccessListener start
 * StoreTask. That task calls deleteAll, then saveAll with the new list, then notifyChanged on the
 * helper, all on a background thread. The callback is called without waiting for the task, and
 * network failures reach ErrorListener as "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.FansHelper;
import cn.wellerel.model.Fans;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class FansProcessor implements ResourceProcessor {
	private Context context;
	/**
	 * Shared with StoreTask through its processor reference.
	 */
	FansHelper helper;

	public FansProcessor(Context context) {
		super();
		this.context = context;
		helper = new FansHelper(context);
	}

	/* (non-Javadoc)
	 * 
	 * @see
	 * cn.wellerel.processor.ResourceProcessor#requestData(cn.wellerel.processor
	 * .ResourceProcessorCallback, java.util.Map) */
	@Override
	public void requestData(final ResourceProcessorCallback callback,
			Map<String, String> params) {
		// The success and error listeners built here share the same caller callback.
		GsonRequest<Fans.FansResponseData> gsonRequest = new GsonRequest<Fans.FansResponseData>(
				WelleRelApi.SERVER_8001_URL,
				params,
				Fans.FansResponseData.class,
				createSuccessListener(callback),
				createErrorListener(callback));
		enqueue(gsonRequest);
	}

	/* (non-Javadoc)
	 * 
	 * @see
	 * cn.wellerel.processor.ResourceProcessor#requestLocal(cn.wellerel.processor
	 * .ResourceProcessorCallback, java.util.Map) */
	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {
	}

	/**
	 * Returns before the store runs; TaskUtil runs StoreTask off this thread.
	 */
	void storeFans(final Fans.FansResponseData data) {
		TaskUtil.executeTask(new StoreTask(this, data), new Void[0]);

	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Fans.FansResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new SuccessListener(this, callback);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new ErrorListener(this, callback);
	}

	static class StoreTask extends AsyncTask<Void, Void, Void> {

		final FansProcessor processor;
		private final Fans.FansResponseData data;

		StoreTask(FansProcessor fansProcessor,
				final Fans.FansResponseData data) {
			super();
			processor = fansProcessor;
			this.data = data;
		}

		@Override
		protected Void doInBackground(Void[] params) {
			return storeInBackground(params);
		}

		/**
		 * Delegates to onPostExecute2, which only calls the AsyncTask default, so nothing is
		 * reported from here.
		 */
		@Override
		protected void onPostExecute(Void result) {
			onPostExecute2(result);
		}

		protected Void storeInBackground(Void[] params) {
			// deleteAll comes before saveAll, so the stored set reflects this reply alone with no
			// merge across calls. notifyChanged is called last, so the change notice follows the
			// save.
			processor.helper.deleteAll();
			ArrayList<Fans> fansList = data.rspBody.fansList;
			processor.helper.saveAll(fansList);
			processor.helper.notifyChanged();
			return null;
		}

		protected void onPostExecute2(Void result) {
			super.onPostExecute(result);
		}
	}

	static class SuccessListener implements Response.Listener<Fans.FansResponseData> {
		final FansProcessor processor;

		private final ResourceProcessorCallback callback;

		SuccessListener(FansProcessor processor,
				ResourceProcessorCallback back) {
			super();
			this.processor = processor;
			callback = back;
		}

		/**
		 * Null data, head or retCode gives "-1"; "1005" gives "-3" with an empty Intent and
		 * returns; any other code is passed back unchanged with the reply under
		 * "EXTRA_RETURN_DATA". For example, "0000" starts StoreTask and then reports "0000" with
		 * the data attached.
		 */
		public void handleResponse(final Fans.FansResponseData data) {

			Intent intent = new Intent();
			RspHead head = data == null ? null : data.rspHead;
			if (data == null || head == null || head.retCode == null) {
				callback.onResult("-1", intent);
			}
			// 处理响应并返回..
			// 请求成功的处理
			else {
				if ("0000".equals(head.retCode)) {
					processor.storeFans(data);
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
		public void onResponse(Fans.FansResponseData response) {
			handleResponse(response);
		}
	}

	static class ErrorListener implements Response.ErrorListener {
		final FansProcessor processor;

		private final ResourceProcessorCallback callback;

		ErrorListener(FansProcessor processor,
				ResourceProcessorCallback back) {
			super();
			this.processor = processor;
			callback = back;
		}

		/**
		 * Prints the stack trace and reports "-2" with an empty Intent.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			// 处理错误响应并返回..
			error.printStackTrace();
			// 请求失败的处理
			Intent intent = new Intent();
			callback.onResult("-2", intent);
		}
	}
}

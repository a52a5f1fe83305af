/*
 * Fetches the experts for a relic from the 8001 server with a Volley GsonRequest and reports the
 * outcome to a ResourceProcessorCallback as a string code plus an Intent. On a "0000" reply it
 * also rewrites the experts stored locally for that relic. requestData builds the request with a
 * SuccessListener and an ErrorListener, and both hold the processor and the caller's callback. The
 * success path starts StoreTask off the calling thread and then reports at once, so the callback
 * can run before the store finishes.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ExpertHelper;
import cn.wellerel.model.Expert;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class ExpertProcessor implements ResourceProcessor {
	private Context context;
	/**
	 * Read by StoreTask through its processor reference; created once in the constructor from the
	 * same context.
	 */
	ExpertHelper helper;

	public ExpertProcessor(Context context) {
		super();
		this.context = context;
		helper = new ExpertHelper(context);
	}



	@Override
	public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
		// The caller's params go unchanged to the fixed 8001 URL, and GsonRequest parses the reply
		// into ExpertResponseData.
		GsonRequest<Expert.ExpertResponseData> gsonRequest = new GsonRequest<Expert.ExpertResponseData>(
				WelleRelApi.SERVER_8001_URL, params, Expert.ExpertResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)
			);
		enqueue(gsonRequest);
	}

	/**
	 * Offers no local read: it returns without calling the callback.
	 */
	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	/**
	 * Returns at once; the delete and save run in StoreTask through TaskUtil, and nothing is
	 * reported back when they end.
	 */
	void storeExperts(final Expert.ExpertResponseData data) {
		TaskUtil.executeTask(new StoreTask(this, data), new Void[0]);
	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Expert.ExpertResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new SuccessListener(this, callback);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new ErrorListener(this, callback);
	}

	static class StoreTask extends AsyncTask<Void, Void, Void> {

		final ExpertProcessor processor;
		private final Expert.ExpertResponseData data;

		StoreTask(ExpertProcessor processor, Expert.ExpertResponseData expertResponseData) {
			super();
			this.processor = processor;
			data = expertResponseData;
		}
		
		protected Void storeInBackground(Void[] params){
			// Old rows for the relic go first, so a reply with a null or empty list leaves none
			// stored for that relic; in that branch notifyChanged is called directly because there
			// is nothing to save.
			processor.helper.deleteByRelic(data.rspBody.relicId);
			ArrayList<Expert> experts = data.rspBody.expertContentList;
			if (experts == null || experts.size() == 0) {
				processor.helper.notifyChanged();
			} else {
				processor.helper.saveAll(experts, data.rspBody.relicId);
			}
			return null;
		}
		
		@Override
		protected Void doInBackground(Void[] params) {
			return storeInBackground(params);
		}
		
	}

	static class SuccessListener implements Response.Listener<Expert.ExpertResponseData> {
		final ExpertProcessor processor;

		private final ResourceProcessorCallback callback;

		SuccessListener(ExpertProcessor processor,
				ResourceProcessorCallback callback) {
			super();
			this.processor = processor;
			this.callback = callback;
		}

		/**
		 * Maps the reply to a code: null data, head or retCode gives "-1"; "1005" gives "-3" with
		 * an empty Intent and returns early; any other code, "0000" included, is passed back
		 * unchanged with the whole reply under "EXTRA_RETURN_DATA". For example, retCode "0002"
		 * skips storage and yields onResult("0002", intent with data).
		 */
		public void handleResponse(final Expert.ExpertResponseData data) {

			Intent intent = new Intent();
			RspHead head = data == null ? null : data.rspHead;
			if (data == null || head == null || head.retCode == null) {
				callback.onResult("-1", intent);
			}
			// 处理响应并返回..
			// 请求成功的处理
			else {
				// Only "0000" triggers storage; the store is started before the callback runs but
				// finishes later on its own thread.
				if ("0000".equals(head.retCode)) {
					processor.storeExperts(data);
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
		public void onResponse(Expert.ExpertResponseData response) {
			handleResponse(response);
		}
	}

	static class ErrorListener implements Response.ErrorListener {
		final ExpertProcessor processor;
	    private final ResourceProcessorCallback callback;
		
		ErrorListener(ExpertProcessor processor,ResourceProcessorCallback back) {
			super();
			this.processor = processor;
			callback = back;
		}
		
		/**
		 * Any Volley failure, such as a timeout or an HTTP error status, is logged and reported as
		 * "-2" with an empty Intent.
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

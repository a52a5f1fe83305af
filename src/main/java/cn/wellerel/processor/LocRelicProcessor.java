/*
 * Fetches relic data from the server and reports the outcome through a ResourceProcessorCallback.
 * requestData hands straight to loadRelic, which runs an AsyncTask: its background step copies the
 * "scenicId" parameter into a field, and its post-execute step builds a Gson request for
 * LocRelicResponseData and queues it through RequestManager with this processor's context. The
 * server's reply reaches the success listener, which maps it to a result code and an Intent for
 * the callback. Transport failures reach the error listener, which reports "-2". Both failure
 * paths also start resetRelicTask.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CommentHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class LocRelicProcessor implements ResourceProcessor {
	private Context context;
	private CommentHelper commentHelper;
	/**
	 * Set from params on loadRelic's background thread; null when the map has no "scenicId" key.
	 */
	String scenicId;
	
	public LocRelicProcessor(Context context){
		this.context = context;
		commentHelper = new CommentHelper(context);
	}
	
	@Override
	public void requestData(final ResourceProcessorCallback callback,
			final Map<String, String> params) {
		// Returns at once; the outcome arrives later, and only through callback.
		loadRelic(callback,params);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}
	
	/**
	 * 加载失败回滚
	 */
	final void resetRelicTask() {
		final AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){

			@Override
			protected Void doInBackground(Void... params) {	
				return null;
			}
		};
		TaskUtil.executeTask(task);
	}
	
	/**
	 * 数据缓存
	 */
	private void cacheRelicData(final Relic.LocRelicResponseData loginresponseData) {	
		final AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
		TaskUtil.executeTask(task);
	}

	/**
	 *  加载文物	
	 */
	private void loadRelic(final ResourceProcessorCallback callback,final Map<String, String> params) {
		final AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){

			@Override
			protected Void doInBackground(Void... arg0) {
				// params must be non-null, or this throws on the background thread and no request
				// is sent.
				scenicId = params.get("scenicId");
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Built in onPostExecute, which AsyncTask runs on the main thread after
				// doInBackground, so the request is queued only after scenicId has been read; the
				// whole params map goes to the server unchanged.
				GsonRequest<Relic.LocRelicResponseData> request = new GsonRequest<Relic.LocRelicResponseData>(WelleRelApi.SERVER_8001_URL,
						params, Relic.LocRelicResponseData.class, createSuccessListener(callback),
						 createErrorListener(callback));
				sendRequest(request);
			};
		};
		TaskUtil.executeTask(task);
	}
	
	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}
	
	final Response.Listener<Relic.LocRelicResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<Relic.LocRelicResponseData>(){
			@Override
			public void onResponse(Relic.LocRelicResponseData response) {
				Intent intent = new Intent();
				final RspHead rspHead = response == null ? null : response.rspHead;
				// Each missing layer (no response, no head or no retCode) is reported as "-1" with
				// an empty Intent.
				if (response == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
					resetRelicTask();
				} else {
					// "1005" becomes "-3" with no payload and skips the bundle below.
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", intent);
						return;
					} 
					// Every other code, "0000" included, passes through unchanged; e.g. retCode
					// "2001" gives onResult("2001", intent) with the whole response under
					// "EXTRA_RETURN_DATA".
					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_RETURN_DATA", response);
					intent.putExtras(bundle);
					callback.onResult(rspHead.retCode, intent);
				}
			}
		};
	}
	
	protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or parse failures end as "-2" with an empty Intent, and the reset task
				// is started before the callback runs.
				error.printStackTrace();
				Intent intent = new Intent();
				resetRelicTask();
				callback.onResult("-2", intent);
			}
		};
	}

}

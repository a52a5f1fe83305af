/*
 * Sends a generic request to the server and hands the parsed BaseResponseData to a
 * ResourceProcessorCallback. requestData first runs an AsyncTask whose background step returns
 * nothing; only in onPostExecute, on the main thread, is the Volley request queued. The result
 * codes are -1 for a reply without a head or retCode, -2 on a network error and -3 for retCode
 * 1005. Any other retCode is passed on with the data in EXTRA_RETURN_DATA. Unlike BannerProcessor,
 * 0000 gets no special handling.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class BaseDateProcessor implements ResourceProcessor{
	private Context context;
	
	public BaseDateProcessor(Context ctx) {
		context = ctx;
	}
	
	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> paramsMap) {
		loadInBackground(callback, paramsMap);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> paramsMap) {
		
	}
	
	final void clearCache() {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}
			
		}, new Void[0]);
	}
	
	private void cacheResponse(final BaseModel.BaseResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
		}, new Void[0]);
	}
	
	private void loadInBackground(final ResourceProcessorCallback callback, final Map<String, String> paramsMap) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// This call resolves to the anonymous class's own loadInBackground(Void...) below,
				// not to the outer two-argument method, because the inner declaration is found
				// first.
				loadInBackground(params);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				sendAfterLoad(result);
			}
			
			// Uses the paramsMap and callback captured from the enclosing call, so each
			// requestData call builds its own request and listeners.
			protected void sendAfterLoad(Void result) {
				super.onPostExecute(result);
				String url = WelleRelApi.SERVER_8001_URL;
				GsonRequest<BaseModel.BaseResponseData> request = new GsonRequest<>(url, paramsMap, BaseModel.BaseResponseData.class, 
						createSuccessListener(callback), createErrorListener(callback));
				sendRequest(request);
			}
			
			protected Void loadInBackground(Void... params) {
				return null;
			}	
		}, new Void[0]);
	}
	private <T> void sendRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}
	
	final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<BaseModel.BaseResponseData>() {
			public void onResponse(BaseModel.BaseResponseData response) {
				handleResponse(response);
			}
			// Every retCode except 1005 is passed through with the data, including error codes
			// from the server. A missing head or retCode gives -1, and clearCache is scheduled
			// after the callback.
			public void handleResponse(BaseModel.BaseResponseData data){
				Intent intent = new Intent();
				RspHead rspHeader = data != null ? data.rspHead : null;
				if(data != null && rspHeader != null && rspHeader.retCode!= null){
					if("1005".equals(rspHeader.retCode)){
						callback.onResult("-3", intent);
						return;
					}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("EXTRA_RETURN_DATA", data);
							
							intent.putExtras(bundle);
							callback.onResult(rspHeader.retCode, intent);
					}
				}else{
					callback.onResult("-1", intent);
					clearCache();
				}
			}
		};
	}

	protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent intent = new Intent();
				// Here clearCache is scheduled before the callback, while the -1 path calls it
				// after.
				clearCache();
				callback.onResult("-2", intent);
			}
		};
	}
}

/*
 * Fetches the banner list with a Gson-parsed Volley request and reports the outcome to a
 * ResourceProcessorCallback as a string code plus an Intent. A reply with retCode 0000 also
 * replaces the locally stored banners on a background task, while the data still goes to the
 * callback at once. The result codes are -1 for a reply without a head or retCode, -2 for a
 * network error and -3 for retCode 1005. In every other case the callback gets the server's
 * retCode with the reply in the EXTRA_RETURN_DATA extra. requestLocal does nothing.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.BannerHelper;
import cn.wellerel.model.Banner;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class BannerProcessor implements ResourceProcessor{
	
	//banner数据库
	BannerHelper bannerHelper;

	private Context context;
	public BannerProcessor(Context ctx) {
		context = ctx;
		
		bannerHelper = new BannerHelper(context);
	}
	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> paramsMap) {
		String url = WelleRelApi.SERVER_8001_URL;
		GsonRequest request = new GsonRequest<>(url, paramsMap,
				Banner.BannerResponseData.class, createSuccessListener(callback),
				createErrorListener(callback));
		sendRequest(request);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> paramsMap) {
	}
	
	/**
	 * Deletes every stored banner before saving the new list, so the table holds only the latest
	 * reply. It expects rspBody to be non-null when retCode is 0000.
	 */
	private void saveBanners(final Banner.BannerResponseData data){
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				bannerHelper.deleteAll();
				ArrayList<Banner> list = data.rspBody.bannerList;
				bannerHelper.saveBanners(list);
				return null;
			}
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			};
		}, new Void[0]);
	}				

	private <T> void sendRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}
	
	private Response.Listener<Banner.BannerResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<Banner.BannerResponseData>() {
			public void onResponse(Banner.BannerResponseData response) {
				handleResponse(response);
			}
			public void handleResponse(Banner.BannerResponseData data){
				Intent intent = new Intent();
				RspHead rspHeader = data != null ? data.rspHead : null;
				if(data != null && rspHeader != null && rspHeader.retCode!= null){
					// For 0000, control falls through to the bundle step below after the save is
					// scheduled, so the callback still receives the data. For 1005, the method
					// returns early with an empty Intent.
					if("0000".equals(rspHeader.retCode)) {
						//保存到数据
						saveBanners(data);
					}else if("1005".equals(rspHeader.retCode)){
						callback.onResult("-3", intent);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_RETURN_DATA", data);
					intent.putExtras(bundle);
					callback.onResult(rspHeader.retCode, intent);
				}else{
					callback.onResult("-1", intent);
				}
			}
		};
	}

	protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}

/*
 * Sends a profile change as a multipart request, optionally with a new picture, and reports the
 * result to a ResourceProcessorCallback. On retCode 0000 the returned UserInfo is stored in
 * Settings under the key "user" before the callback runs, so later reads of that setting see the
 * updated profile. The result codes are -1 for a reply without a head or retCode, -2 for a network
 * error and -3 for 1005. Otherwise the callback gets the server's retCode with the data in
 * EXTRA_RETURN_DATA.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.UserInfo;
import cn.wellerel.rest.MultipartRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class ChangeUserInfoProcessor implements ResourceProcessor{
	private Context context;
	
	public ChangeUserInfoProcessor(Context ctx) {
		context = ctx;
	}

	/**
	 * The caller's paramsMap must be mutable. Its filepath entry is read and becomes a userPicFile
	 * part only when the path is non-empty and the file exists. The entry is then removed so it is
	 * not sent as a plain text field.
	 */
	@Override
	public void requestData(ResourceProcessorCallback callback,Map<String, String> paramsMap) {
		Map<String, File> map = new TreeMap<String, File>();
		String filepath = paramsMap.get("filepath");
		if(!TextUtils.isEmpty(filepath)){
			File file = new File(filepath);
			if(file.exists()){
				map.put("userPicFile", file);
			}
		}
		paramsMap.remove("filepath");
		String url = WelleRelApi.SERVER_8001_URL;
		MultipartRequest request = new MultipartRequest(url, paramsMap,	map,
				UserInfo.LoginResponseData.class, createSuccessListener(callback),
				createErrorListener(callback), null);
		sendRequest(request);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> paramsMap) {}
	
	private void refreshUserInfo(final UserInfo.LoginResponseData response) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... param) {

				return null;
			}
		}, new Void[0]);
	}

	private <T> void sendRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<UserInfo.LoginResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<UserInfo.LoginResponseData>() {
			public void onResponse(UserInfo.LoginResponseData aResponse) {
				handleResponse(aResponse);
			}

			// For 0000 the user is saved and control falls through to deliver the data. For 1005
			// the method returns early with an empty Intent.
			public void handleResponse(UserInfo.LoginResponseData data) {
				Intent intent = new Intent();
				RspHead rspHeader = data != null ? data.rspHead : null;
				if (data != null && rspHeader != null && rspHeader.retCode != null) {
					if ("0000".equals(rspHeader.retCode)) {
						// 保存到数据
						UserInfo user = data.rspBody;
						Settings.getInstance().setObject("user", user);
					} else if ("1005".equals(rspHeader.retCode)) {
						callback.onResult("-3", intent);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_RETURN_DATA", data);

					intent.putExtras(bundle);
					callback.onResult(rspHeader.retCode, intent);
				} else {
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

/*
 * Logs a user in against the server and keeps the session in Settings. requestData builds a Gson
 * request for LoginResponseData from the caller's params and queues it through RequestManager with
 * the stored context. On a "0000" reply the success listener stores the body under "user" and the
 * head's token under "token" before telling the callback. On a malformed reply it reports "-1" and
 * then clears both keys. Network failures report "-2" and leave Settings untouched.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.UserInfo;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class Login3Processor implements ResourceProcessor {

	private Context context;

	public Login3Processor(Context context) {
		this.context = context;
	}

	@Override
	public void requestData(final ResourceProcessorCallback callback,
			final Map<String, String> params) {
		// params is sent unchanged; the method returns before any reply, and results arrive only
		// through callback.
		GsonRequest<UserInfo.LoginResponseData> request = new GsonRequest<UserInfo.LoginResponseData>(
				WelleRelApi.SERVER_8001_URL, params, UserInfo.LoginResponseData.class,
				createSuccessListener(callback), createErrorListener(callback));
		sendRequest(request);
	}
	
	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
		
	}

	private void startLoginTask(final UserInfo.LoginResponseData loginresponseData) {	
		final AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
		};
		TaskUtil.executeTask(task);
	}

	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<UserInfo.LoginResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {
		return new Response.Listener<UserInfo.LoginResponseData>() {
			@Override
			public void onResponse(UserInfo.LoginResponseData response) {
				Intent intent = new Intent();
				final RspHead rspHead = response == null ? null : response.rspHead;
				if (response == null || rspHead == null
						|| rspHead.retCode == null) {
					// The callback runs before "user" and "token" are cleared, so any Settings
					// read inside it happens before the clear.
					callback.onResult("-1", intent);
					Settings.getInstance().setObject("user", null);
					Settings.getInstance().setString("token", null);
				} else {
					// Settings are written before the callback below, so it can read the new user
					// and token.
					if ("0000".equals(rspHead.retCode)){
						UserInfo userInfo = response.rspBody;
						Settings.getInstance().setObject("user", userInfo);
						Settings.getInstance().setString("token", response.rspHead.token);
					}else if("1005".equals(rspHead.retCode)){
						// "1005" reports "-3" without the response and leaves Settings as they
						// were.
						callback.onResult("-3", intent);
						return;
					}
					// Every code other than "1005" ends here; e.g. "0000" gives onResult("0000",
					// intent) with the response under "EXTRA_RETURN_DATA".
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"EXTRA_RETURN_DATA", response);
					intent.putExtras(bundle);
					callback.onResult(rspHead.retCode, intent);
				}
			}
		};
	}

	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path reports "-2" with an empty Intent and does not touch the stored
				// user or token.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}

}

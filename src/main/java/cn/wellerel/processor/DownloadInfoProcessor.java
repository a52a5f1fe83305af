/*
 * Fetches download information. requestData posts the parameters to the server, Volley parses the
 * reply as DownLoadInfo.DownloadResponseData, and the listeners hand that to the caller without
 * storing it locally. The caller gets "-1" for a missing response, head or code, "-2" for a
 * request error, "-3" for "1005", and otherwise the server code with the response attached.
 * requestLocal does nothing, so requestData is the only path that reaches the server.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 处理下载信息的
 * 
 * 
 */
public class DownloadInfoProcessor implements ResourceProcessor {

	/**
	 * Passed to RequestManager so the request joins the queue tied to this context.
	 */
	private Context context;

	public DownloadInfoProcessor(Context context) {
		this.context = context;

	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> postParams) {
		// The reply type given here decides how the response body is parsed before it reaches the
		// success listener.
		addRequest(new GsonRequest<DownLoadInfo.DownloadResponseData>(WelleRelApi.SERVER_8001_URL,
				postParams, DownLoadInfo.DownloadResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));

	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> postParams) {

	}

	private void handleDownloadData(
			DownLoadInfo.DownloadResponseData downloadInfos) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				return null;
			}

		});
	}

	

	private <T> void addRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<DownLoadInfo.DownloadResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {

		return new Response.Listener<DownLoadInfo.DownloadResponseData>() {

			@Override
			public void onResponse(
					DownLoadInfo.DownloadResponseData dowInfoRe) {
				Intent it = new Intent();
				// Checking each link before reading retCode lets a null body or head become "-1"
				// instead of throwing inside the listener.
				RspHead rspHead = dowInfoRe == null ? null : dowInfoRe.rspHead;
				if (dowInfoRe == null || rspHead == null
						|| rspHead.retCode == null) {
					callback.onResult("-1", it);

				} else {
					// This holds for every code except "1005". Such codes, "0000" included, are
					// passed on with the response under EXTRA_RETURN_DATA; "1005" (token refused)
					// is reported as "-3".
					if ("0000".equals(rspHead.retCode)
							|| !"1005".equals(rspHead.retCode)) {

						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"EXTRA_RETURN_DATA", dowInfoRe);
						it.putExtras(bundle);
						callback.onResult(rspHead.retCode, it);
					} else {
						// Only "1005" reaches this branch, and the caller gets no response data
						// with it.
						callback.onResult("-3", it);
					}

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
				// A request error carries an empty Intent, so the caller has no response to read.
				callback.onResult("-2", it);
			}
		};
	}
}

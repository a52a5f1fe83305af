/*
 * Sends a request to the 8001 server with the caller's parameters, has Volley parse the reply into
 * a MagazineCommentNewResponseData, and reports the outcome to a ResourceProcessorCallback as a
 * code string plus an Intent. The success path writes nothing to a local store before calling
 * back.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.model.MagazineComment.MagazineCommentNewResponseData;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Magazine Comment New Resource Processor
 * 
 */
public class MagazineCommentNewProcessor implements ResourceProcessor {
	/**
	 * Context handed to RequestManager with each request.
	 */
	private Context context;

	public MagazineCommentNewProcessor(Context context) {
		this.context = context;
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> params) {
		// Both listeners wrap the same callback. The success listener reports a parsed reply and
		// the error listener reports a Volley failure.
		sendRequest(new GsonRequest<MagazineCommentNewResponseData>(
				WelleRelApi.SERVER_8001_URL, params, MagazineCommentNewResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));
	}

	/**
	 * Left empty, so calling it never invokes the callback.
	 */
	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	private void scheduleCacheUpdate(MagazineCommentNewResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(final Void... params) {
				return null;
			}
		});
	}

	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<MagazineCommentNewResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {
		return new Response.Listener<MagazineCommentNewResponseData>() {
			@Override
			public void onResponse(MagazineCommentNewResponseData response) {
				handleResponse(response);
			}

			public void handleResponse(MagazineCommentNewResponseData data) {
				Intent intent = new Intent();
				// Reads rspHead only when data is non-null, so a null reply falls through to the
				// "-1" branch instead of throwing.
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data != null && rspHead != null && rspHead.retCode != null) {
					// A retCode of "1005" is reported as "-3" with an empty Intent, and the reply
					// body is not attached.
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", intent);
						return;
					}
					// For every other retCode, including "0000", the whole reply is attached under
					// EXTRA_RETURN_DATA and the server's retCode is passed through unchanged. For
					// example, "0000" reaches the callback as "0000".
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"EXTRA_RETURN_DATA", data);
					intent.putExtras(bundle);
					callback.onResult(rspHead.retCode, intent);
				} else {
					// A null reply, a missing head or a missing retCode all map to "-1".
					callback.onResult("-1", intent);
				}
			}
		};
	}

	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Request failures are printed and reported as "-2" with an empty Intent, so
				// callers can tell them apart from the "-1" case of a reply without a usable head.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}

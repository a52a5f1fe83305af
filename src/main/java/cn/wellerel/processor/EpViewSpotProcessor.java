/*
 * Fetches ViewSpot data from the server and hands it to the caller without storing anything
 * locally. requestData queues a Volley request whose reply is parsed as
 * ViewSpot.ViewSpotResponseData. The success listener turns a missing response, head or code into
 * "-1" and "1005" into "-3", and passes any other code on with the response attached. The error
 * listener reports "-2". requestLocal does nothing.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.RspHead;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 景点（ViewSpot）数据的请求
 * 
 * 
 */
public class EpViewSpotProcessor implements ResourceProcessor {

	private Context context;

	public EpViewSpotProcessor(Context context) {
		this.context = context;
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> postParams) {

		// The same parameter map is posted unchanged, so it must already hold everything the
		// server expects for this query.
		addRequest(new GsonRequest<ViewSpot.ViewSpotResponseData>(WelleRelApi.SERVER_8001_URL,
				postParams, ViewSpot.ViewSpotResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));
	}

	@Override
	public void requestLocal(final ResourceProcessorCallback callback,
			final Map<String, String> postParams) {

	}

	private <T> void addRequest(Request<T> request) {

		RequestManager.addRequest(request, context);
	}

	private Response.Listener<ViewSpot.ViewSpotResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {

		return new Response.Listener<ViewSpot.ViewSpotResponseData>() {

			@Override
			public void onResponse(ViewSpot.ViewSpotResponseData viewSpotRespone) {
				Intent it = new Intent();
				// Reading the head only when the response is non-null avoids a
				// NullPointerException on an empty reply.
				RspHead rspHead = viewSpotRespone == null ? null : viewSpotRespone.rspHead;
				if (viewSpotRespone == null || rspHead == null
 || rspHead.retCode == null) {
					callback.onResult("-1", it);
				} else {

					if ("1005"
							.equals(rspHead.retCode)) {
						callback.onResult(
								"-3", it);
					} else {
						// The whole response travels as a Serializable extra, so callers must read
						// EXTRA_RETURN_DATA and cast it back.
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"EXTRA_RETURN_DATA",
								viewSpotRespone);
						it.putExtras(bundle);
						callback.onResult(rspHead.retCode, it);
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
				// The error is only printed, and the caller gets "-2" with an empty Intent.
				callback.onResult("-2", it);
			}
		};
	}

}

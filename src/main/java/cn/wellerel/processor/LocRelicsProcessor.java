/*
 * Requests the relics around a location from the server and reports the outcome through a
 * ResourceProcessorCallback. requestData builds a Gson request for RelicsAroundResponseData from
 * the caller's params and queues it at once through RequestManager with the stored context, with
 * no background step first. The success listener turns the reply into a result code plus an
 * Intent; the error listener reports "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.LocRelics;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class LocRelicsProcessor implements ResourceProcessor{
    private Context context;

    public LocRelicsProcessor(Context context) {
        this.context = context;
    }
	@Override
	public void requestData(final ResourceProcessorCallback callback,
			final Map<String, String> params) {
		// params goes to the request unchanged; the method returns before any reply arrives.
		GsonRequest<LocRelics.RelicsAroundResponseData> request = new GsonRequest<LocRelics.RelicsAroundResponseData>(
				WelleRelApi.SERVER_8001_URL, params,
				LocRelics.RelicsAroundResponseData.class,
				createSuccessListener(callback),
				createErrorListener(callback));
		sendRequest(request);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}
	
	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}
	
	private Response.Listener<LocRelics.RelicsAroundResponseData> createSuccessListener(final ResourceProcessorCallback callback){
		return new Response.Listener<LocRelics.RelicsAroundResponseData>() {
			@Override
			public void onResponse(LocRelics.RelicsAroundResponseData response) {
				Intent intent = new Intent();
				final RspHead rspHead = response == null ? null : response.rspHead;
				// No response, no head or no retCode all map to "-1" with an empty Intent.
				if (response == null || rspHead == null
						|| rspHead.retCode == null) {
					callback.onResult("-1", intent);
				} else {
					// "0000" takes no extra step here and falls through to the same path as any
					// other code except "1005".
					if ("0000".equals(rspHead.retCode)){
						
					}else if("1005".equals(rspHead.retCode)){
						// "1005" is reported as "-3" without the response attached.
						callback.onResult("-3", intent);
						return;
					}
					// e.g. retCode "0000" gives onResult("0000", intent) carrying the response
					// under "EXTRA_RETURN_DATA".
					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_RETURN_DATA", response);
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
				// Transport or parse errors yield "-2"; the stack trace is only printed, and the
				// Intent carries nothing.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}

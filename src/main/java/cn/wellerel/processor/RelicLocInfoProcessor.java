/*
 * Requests location information for relics from the server and hands the parsed response to the
 * caller without storing anything locally. The listener reports code "1005" as sessionExpired with
 * an empty Intent, a response lacking a header or code as invalidResponse, and any Volley error as
 * networkError. Every other server code, including "0000", reaches the callback unchanged with the
 * response stored under returnDataKey.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.RelicsLocInfo;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class RelicLocInfoProcessor implements ResourceProcessor {
    private Context context;

    public RelicLocInfoProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        Response.Listener listener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        GsonRequest<RelicsLocInfo.RelicsLocInfoResponseData> request = new GsonRequest(
                WelleRelApi.SERVER_8001_URL,
                params, RelicsLocInfo.RelicsLocInfoResponseData.class, listener, errorListener);
        addRequest(request);
    }

    /**
     * No local source, so the callback is not invoked.
     */
    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    private <T> void addRequest(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<RelicsLocInfo.RelicsLocInfoResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<RelicsLocInfo.RelicsLocInfoResponseData>() {
            @Override
            public void onResponse(RelicsLocInfo.RelicsLocInfoResponseData data) {
                Intent intent = new Intent();
                if (data != null && data.rspHead != null && data.rspHead.retCode != null) {
                    RspHead head = data.rspHead;
                    String retCode = head.retCode;
                    // Only "1005" satisfies this condition, since that value never equals "0000";
                    // for example "0000" and "2001" both continue below.
                    if (!"0000".equals(retCode) && "1005".equals(retCode)) {
                        callback.onResult(ResourceProcessorCallback.ResultCode.sessionExpired, intent);
                        return;
                    }
                    Bundle extras = new Bundle();
                    extras.putSerializable(ResourceProcessorCallback.returnDataKey, data);
                    intent.putExtras(extras);
                    // The raw server code is passed through rather than ResultCode.success.
                    callback.onResult(retCode, intent);
                } else {
                    callback.onResult(ResourceProcessorCallback.ResultCode.invalidResponse, intent);
                }
            }
        };
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent();
                // All Volley errors map to networkError; the error detail is only printed.
                callback.onResult(ResourceProcessorCallback.ResultCode.networkError, intent);
            }
        };
    }

}

/*
 * Fetches a relic list for a scenic spot from the server; the response body carries relicList and
 * scenicId. A "0000" reply is saved through ScenicLocationHelper under that scenicId before the
 * callback runs, and unlike the other processors this call happens directly inside the response
 * listener rather than on an AsyncTask. Code "1005" becomes sessionExpired, a missing header or
 * code becomes invalidResponse, a Volley error becomes networkError, and any other code is passed
 * on with the response under returnDataKey.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicLocationHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ScenicLocationProcessor implements ResourceProcessor {
    private Context context;
    /**
     * Created in the constructor and used only by cacheScenicData.
     */
    private ScenicLocationHelper scenicLocationHelper;

    public ScenicLocationProcessor(Context context) {
        this.context = context;
        scenicLocationHelper = new ScenicLocationHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        Response.Listener listener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        GsonRequest<ScenicLocation.ScenicLocationResponseData> request = new GsonRequest(
                WelleRelApi.SERVER_8001_URL,
                params, ScenicLocation.ScenicLocationResponseData.class, listener, errorListener);
        addRequest(request);
    }

    private Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent();
                // Every Volley error maps to networkError with an empty Intent.
                callback.onResult(ResourceProcessorCallback.ResultCode.networkError, intent);
            }
        };
    }

    private Response.Listener<ScenicLocation.ScenicLocationResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<ScenicLocation.ScenicLocationResponseData>() {
            @Override
            public void onResponse(ScenicLocation.ScenicLocationResponseData data) {
                Intent intent = new Intent();
                if (data != null && data.rspHead != null && data.rspHead.retCode != null) {
                    RspHead head = data.rspHead;
                    String retCode = head.retCode;
                    // cacheScenicData is called before onResult below, in the same listener call.
                    if ("0000".equals(data.rspHead.retCode)) {
                        cacheScenicData(data);
                    } else if ("1005".equals(data.rspHead.retCode)) {
                        // Returns early, so the Intent carries no data for an expired session.
                        callback.onResult(ResourceProcessorCallback.ResultCode.sessionExpired, intent);
                        return;
                    }
                    Bundle extras = new Bundle();
                    extras.putSerializable(ResourceProcessorCallback.returnDataKey, data);
                    intent.putExtras(extras);
                    // The raw server code, e.g. "0000" or "2001", is passed through rather than
                    // ResultCode.success.
                    callback.onResult(retCode, intent);
                } else {
                    callback.onResult(ResourceProcessorCallback.ResultCode.invalidResponse, intent);
                }
            }
        };
    }

    private void cacheScenicData(ScenicLocation.ScenicLocationResponseData data) {
        // Every relic in the list is saved under the single scenicId taken from the same response
        // body.
        scenicLocationHelper.saveAll(data.rspBody.relicList,data.rspBody.scenicId);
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
}

/*
 * Fetches the province list from the server with a Gson-parsed Volley request and reports the
 * outcome through a ResourceProcessorCallback. On code "0000" the received list replaces the local
 * province table in a background task, while the callback is invoked at once without waiting for
 * that write. Code "1005" becomes sessionExpired, a response without a header or code becomes
 * invalidResponse, and a Volley error becomes networkError.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.PrvnHelper;
import cn.wellerel.model.Province;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class PrvnsProcessor implements ResourceProcessor {
    private Context context;
    /**
     * Used only from the background task started by cacheProvinces.
     */
    PrvnHelper prvnHelper;

    public PrvnsProcessor(Context context) {
        this.context = context;
        prvnHelper = new PrvnHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        Response.Listener listener = createSuccessListener(callback);
        Response.ErrorListener errorListener = createErrorListener(callback);
        GsonRequest request = new GsonRequest(
                WelleRelApi.SERVER_8001_URL,
                params, Province.ProvinceResponseData.class, listener, errorListener);
        addRequest(request);
    }

    /**
     * No local source for provinces, so the callback is not invoked.
     */
    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    // Replaces the locally stored provinces with the received list
    private void cacheProvinces(final Province.ProvinceResponseData data) {
        // deleteAll runs before saveAll in the same task, so the table ends up holding only the
        // received list rather than a merge with older rows.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                prvnHelper.deleteAll();
                ArrayList<Province> provinceArrayList = data.rspBody.prvnList;
                prvnHelper.saveAll(provinceArrayList);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        TaskUtil.executeTask(asyncTask);
    }

    private <T> void addRequest(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<Province.ProvinceResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Province.ProvinceResponseData>() {
            @Override
            public void onResponse(Province.ProvinceResponseData data) {
                Intent intent = new Intent();
                // Failing any of these three checks yields invalidResponse with an empty Intent.
                if (data != null && data.rspHead != null && data.rspHead.retCode != null) {
                    RspHead head = data.rspHead;
                    String retCode = head.retCode;
                    // Example: "0000" starts caching and then falls through, so the callback still
                    // receives "0000" with the data; "2001" skips caching and reaches the callback
                    // as "2001".
                    if ("0000".equals(data.rspHead.retCode)) {
                        cacheProvinces(data);
                    } else if ("1005".equals(data.rspHead.retCode)) {
                        // Session expiry returns early, so no data is attached to the Intent.
                        callback.onResult(ResourceProcessorCallback.ResultCode.sessionExpired, intent);
                        return;
                    }

                    Bundle extras = new Bundle();
                    extras.putSerializable(ResourceProcessorCallback.returnDataKey, data);
                    intent.putExtras(extras);
                    // The server's own code is handed on unchanged, not mapped to
                    // ResultCode.success.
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
                // Every Volley error, whatever its cause, becomes networkError with an empty
                // Intent; the detail is only printed.
                callback.onResult(ResourceProcessorCallback.ResultCode.networkError, intent);
            }
        };
    }

}

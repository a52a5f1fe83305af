/*
 * Fetches scenic data from the server and caches its near list locally before reporting to the
 * caller. requestData builds a GsonRequest from the caller's params and queues it through
 * RequestManager. Volley then calls either the success listener or the error listener, and each
 * ends in exactly one callback.onResult call. On server code "0000" the near list is written in a
 * background task while the callback is told at once, so the callback can run before the rows are
 * stored.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicsAttHelper;
import cn.wellerel.dao.dbHelper.ScenicsNearHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.Scenic;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class ScenicsAttNearProcessor implements ResourceProcessor {
    private Context context;
    ScenicsAttHelper attHelper;
    private ScenicsNearHelper nearHelper;

    public ScenicsAttNearProcessor(Context context) {
        this.context = context;
        attHelper = new ScenicsAttHelper(context);
        nearHelper = new ScenicsNearHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        // The body is parsed into ScenicAttNearResponseData, and both listeners capture this
        // callback, so the result goes back to the caller that made this request.
        GsonRequest<Scenic.ScenicAttNearResponseData> gsonRequest = new GsonRequest<Scenic.ScenicAttNearResponseData>(
                WelleRelApi.SERVER_8001_URL, params, Scenic.ScenicAttNearResponseData.class, createSuccessListener(callback), createErrorListener(callback));
        enqueue(gsonRequest);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    private void saveScenicsAsync(final Scenic.ScenicAttNearResponseData data) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only nearScenicList is stored. When it is null the stored rows are left
                // untouched; otherwise deleteAll runs before saveAll, so this response replaces
                // what was there instead of adding to it.
                ArrayList<Scenic> list = data.rspBody.nearScenicList;
                if (list != null) {
                    attHelper.deleteAll();
                }
                if (list != null) {
                    attHelper.saveAll(list,"1");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }, new Void[0]);
    }

    /**
     * Sending is delegated to RequestManager, which receives the context given to the constructor.
     */
    private <T> void enqueue(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    private Response.Listener<Scenic.ScenicAttNearResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Scenic.ScenicAttNearResponseData>() {
            @Override
            public void onResponse(Scenic.ScenicAttNearResponseData rspData) {
                handleResponse(rspData);
            }

            public void handleResponse(Scenic.ScenicAttNearResponseData data) {
                Intent returnIntent = new Intent();
                // A null response leaves rspHead null, so the check below reports "-1" instead of
                // throwing.
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data != null && rspHead != null && rspHead.retCode != null) {
                    // Worked case: "0000" starts the background save and then falls through to the
                    // bundle below, so the caller gets "0000" with the data. "1005" returns "-3"
                    // with an empty intent. Any other code, such as "2001", skips the save and is
                    // passed back unchanged with the data.
                    if ("0000".equals(rspHead.retCode)) {
                        saveScenicsAsync(data);
                    } else if("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", returnIntent);
                        return;
                    }
                    Bundle data1 = new Bundle();
                    // The whole parsed response, head and body, travels under EXTRA_RETURN_DATA.
                    data1.putSerializable("EXTRA_RETURN_DATA", data);
                    returnIntent.putExtras(data1);
                    callback.onResult(rspHead.retCode, returnIntent);
                }else{
                    callback.onResult("-1", returnIntent);
                }
            }
        };
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure is reported as "-2" with an empty intent; the error itself
                // is only printed.
                error.printStackTrace();
                Intent returnIntent = new Intent();
                callback.onResult("-2",returnIntent);
            }
        };
    }
}

/*
 * Fetches the scenic list from the server and replaces the locally stored list with it on success.
 * requestData queues a GsonRequest through RequestManager. The success listener maps the server
 * head to a result code for the callback and starts a background delete-then-save when the code is
 * "0000". The error listener reports "-2". The callback fires as soon as the save is started, not
 * when it finishes.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicsHelper;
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

public class ScenicsProcessor implements ResourceProcessor {
    private Context context;
    ScenicsHelper scenicsHelper;

    public ScenicsProcessor(Context context) {
        this.context = context;
        scenicsHelper = new ScenicsHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        GsonRequest<Scenic.ScenicResponseData> gsonRequest = new GsonRequest<Scenic.ScenicResponseData>(
                WelleRelApi.SERVER_8001_URL, params, Scenic.ScenicResponseData.class, createSuccessListener(callback), createErrorListener(callback));
        enqueue(gsonRequest);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    /**
     * Runs on an AsyncTask through TaskUtil, so the database work stays off the thread that
     * delivered the response.
     */
    private void saveScenicsAsync(final Scenic.ScenicResponseData data) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // deleteAll always runs before saveAll, so each successful response replaces the
                // whole stored list instead of appending to it.
                scenicsHelper.deleteAll();
                ArrayList<Scenic> list = data.rspBody.scenicList;
                scenicsHelper.saveAll(list);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }, new Void[0]);
    }

    private <T> void enqueue(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    /**
     * The returned listener holds the callback, so this processor keeps no per-request state of
     * its own.
     */
    private Response.Listener<Scenic.ScenicResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Scenic.ScenicResponseData>() {
            @Override
            public void onResponse(Scenic.ScenicResponseData rspData) {
                handleResponse(rspData);
            }

            public void handleResponse(Scenic.ScenicResponseData data) {
                Intent returnIntent = new Intent();
                // A null response leaves rspHead null, and the combined check below then reports
                // "-1".
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data != null && rspHead != null && rspHead.retCode != null) {
                    // Worked case: "0000" starts the save, then falls through so the caller still
                    // gets "0000" with the data. "1005" returns early with "-3" and an empty
                    // intent. Other codes skip the save and are passed back with the data.
                    if ("0000".equals(rspHead.retCode)) {
                        saveScenicsAsync(data);
                    } else if("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", returnIntent);
                        return;
                    }
                    Bundle data1 = new Bundle();
                    // The whole parsed response travels in the intent under EXTRA_RETURN_DATA.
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
                // Every Volley failure is reported as "-2" with an empty intent; the error is only
                // printed.
                error.printStackTrace();
                Intent returnIntent = new Intent();
                callback.onResult("-2",returnIntent);
            }
        };
    }
}

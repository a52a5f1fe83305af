/*
 * Loads one page of scenic results from the server and caches it, clearing the cache when the
 * first page arrives. requestData records the firstRow parameter in a field, builds a GsonRequest
 * and queues it through RequestManager. The success listener reports the server code to the
 * callback and, on "0000", starts a background save that reads that field. Because the save reads
 * the field only when it runs, it sees the firstRow of the latest requestData call.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicsMoreHelper;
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

public class ScenicsMoreProcessor implements ResourceProcessor {
    private Context context;
    ScenicsMoreHelper moreHelper;
    /**
     * Set by each requestData call and read later by the background save; only the exact string
     * "0" triggers the clear.
     */
    String firstRow = "";
    public ScenicsMoreProcessor(Context context) {
        this.context = context;
        moreHelper = new ScenicsMoreHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        // Copied before the request is queued so the save started from the success listener can
        // compare it.
        firstRow = params.get("firstRow");
        System.out.println("fist:"+firstRow);
        GsonRequest<Scenic.ScenicResponseData> gsonRequest = new GsonRequest<Scenic.ScenicResponseData>(
                WelleRelApi.SERVER_8001_URL, params, Scenic.ScenicResponseData.class, createSuccessListener(callback), createErrorListener(callback));
        enqueue(gsonRequest);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    private void saveScenicsAsync(final Scenic.ScenicResponseData data) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only scenicList from the body is stored; the head is not written.
                ArrayList<Scenic> list = data.rspBody.scenicList;
                // the first page replaces what was stored before
                if(firstRow.equals("0")) {
                    moreHelper.deleteAll();
                }
                // For a request with firstRow "20", the branch above is skipped and this page is
                // added to the rows kept from earlier pages.
                moreHelper.saveAll(list);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }
        }, new Void[0]);
    }

    private <T> void enqueue(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    /**
     * Both listeners capture the same callback, and each listener invocation calls onResult
     * exactly once.
     */
    private Response.Listener<Scenic.ScenicResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Scenic.ScenicResponseData>() {
            @Override
            public void onResponse(Scenic.ScenicResponseData rspData) {
                handleResponse(rspData);
            }

            public void handleResponse(Scenic.ScenicResponseData data) {
                Intent returnIntent = new Intent();
                // A null response or a head without retCode falls to the "-1" branch instead of
                // throwing.
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data != null && rspHead != null && rspHead.retCode != null) {
                    // Worked case: "0000" starts the save and falls through to send "0000" with
                    // the data. "1005" sends "-3" with no data and returns. Any other code is
                    // passed back with the data and nothing is saved.
                    if ("0000".equals(rspHead.retCode)) {
                        saveScenicsAsync(data);
                    } else if("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", returnIntent);
                        return;
                    }
                    Bundle data1 = new Bundle();
                    // The full parsed response is attached under EXTRA_RETURN_DATA for the caller
                    // to read from the intent.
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
                // Any Volley failure becomes "-2" with an empty intent; the error is only printed.
                error.printStackTrace();
                Intent returnIntent = new Intent();
                callback.onResult("-2",returnIntent);
            }
        };
    }
}

/*
 * Sends a scenic search to the server and returns the parsed result to the caller through the
 * callback. requestData queues a GsonRequest through RequestManager. The success listener turns
 * the response head into a result code and attaches the response, and the error listener reports
 * "-2". handleResponse passes every response except "1005", including "0000", straight back with
 * its data and writes nothing to the local store.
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

public class SearchScenicsProcessor implements ResourceProcessor {
    private Context context;
    ScenicsHelper scenicsHelper;

    public SearchScenicsProcessor(Context context) {
        this.context = context;
        scenicsHelper = new ScenicsHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        // The params map is handed to GsonRequest as is, and the body is parsed into
        // ScenicResponseData.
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

    /**
     * Sending is delegated to RequestManager with the context given to the constructor.
     */
    private <T> void enqueue(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    private Response.Listener<Scenic.ScenicResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Scenic.ScenicResponseData>() {
            @Override
            public void onResponse(Scenic.ScenicResponseData rspData) {
                handleResponse(rspData);
            }

            public void handleResponse(Scenic.ScenicResponseData data) {
                Intent returnIntent = new Intent();
                // A null response leaves rspHead null, so the check below reports "-1".
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data != null && rspHead != null && rspHead.retCode != null) {
                    // The first clause adds nothing: any code equal to "1005" already differs from
                    // "0000". Worked case: "1005" gives "-3" with an empty intent. "0000" or
                    // "2001" go to the else branch and come back unchanged with the data.
                    if (!"0000".equals(rspHead.retCode) && "1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", returnIntent);
                    }else{
                        Bundle data1 = new Bundle();
                        // The whole parsed response travels in the intent under EXTRA_RETURN_DATA.
                        data1.putSerializable("EXTRA_RETURN_DATA", data);
                        returnIntent.putExtras(data1);
                        callback.onResult(rspHead.retCode, returnIntent);
                    }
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

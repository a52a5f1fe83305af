/*
 * Loads one relic's details from the server, hands the outcome to a ResourceProcessorCallback and,
 * when the server answers "0000", stores the relic through RelicsHelper. requestData queues a
 * GsonRequest decoded as MyRelicDetailResponseData. Volley then calls the success listener or the
 * error listener, and every path ends in a single onResult call with a string code and an Intent.
 * The Context given to the constructor is shared by the helper and by RequestManager.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.model.Relic;
import cn.wellerel.model.Relic.MyRelicDetailResponseData;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class MyRelicsDetailProcessor implements ResourceProcessor{

    RelicsHelper relicsHelper;
    private Context context;

    public MyRelicsDetailProcessor(Context context) {
        this.context = context;
        this.relicsHelper = new RelicsHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

        enqueue(new GsonRequest<MyRelicDetailResponseData>(WelleRelApi.SERVER_8001_URL, params,
                MyRelicDetailResponseData.class, successListener(callback),
                errorListener(callback)));
    }

    @Override
    public void requestLocal(final ResourceProcessorCallback callback, Map<String, String> params) {

    }

    /**
     * Here rspBody is the Relic itself rather than a wrapper holding a list. relicsHelper.save
     * writes it with the marker "0" on a background thread, so the callback may already have fired
     * by the time the row is stored.
     */
    private void saveRelicDetail(final MyRelicDetailResponseData data) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Relic relic = data.rspBody;
                relicsHelper.save(relic, "0");
                return null;
            }
        });
    }

    private <T> void enqueue(Request<T> req) {

        RequestManager.addRequest(req, context);
    }

    private Response.Listener<MyRelicDetailResponseData> successListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<MyRelicDetailResponseData>() {
            @Override
            public void onResponse(MyRelicDetailResponseData data) {
                dispatchResult(data);
            }

            // Worked cases: null data gives "-1"; retCode "1005" gives "-3", with nothing saved
            // and no data attached; retCode "0000" starts the save and then reports "0000" with
            // the response under EXTRA_RETURN_DATA; any other code is echoed back with the data
            // but is not saved.
            public void dispatchResult(final MyRelicDetailResponseData data) {
                Intent intent = new Intent();
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data == null || rspHead == null || rspHead.retCode == null) {
                    callback.onResult("-1", intent);
                } else {
                    if ("0000".equals(rspHead.retCode)) {
                        saveRelicDetail(data);
                    } else if ("1005".equals(rspHead.retCode)) {
                        // The early return keeps this case from falling through to the shared
                        // onResult call, so the callback is invoked only once.
                        callback.onResult("-3", intent);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_RETURN_DATA", data);
                    intent.putExtras(bundle);
                    callback.onResult(rspHead.retCode, intent);
                }

            }
        };
    }

    protected Response.ErrorListener errorListener(final ResourceProcessorCallback callback) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Every Volley error reports "-2" with an empty Intent.
                e.printStackTrace();

                Intent intent = new Intent();
                callback.onResult("-2", intent);
            }
        };
    }
}

/*
 * Sends the caller's parameters to the server and stores the markList that comes back. requestData
 * queues a GsonRequest at once, on the calling thread, and decodes the reply as
 * ShowPic.ShowPicResponseData. On retCode "0000" saveShowPics replaces the stored rows for the
 * returned relicId through ShowPicHelper on a background task. The caller's
 * ResourceProcessorCallback gets "-1" for a missing reply, head or code, "-2" for any Volley
 * error, "-3" for "1005", and the server's code with the response attached otherwise.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ShowPicHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.ShowPic;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class ShowPicProcessor implements ResourceProcessor {


    private Context context;
    ShowPicHelper showPicHelper;

    public ShowPicProcessor(Context context) {
        this.context = context;
        this.showPicHelper = new ShowPicHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

        // Listeners are made for each call so that each request answers its own callback.
        final Response.Listener<ShowPic.ShowPicResponseData> listener = createResponseListener(callback);
        final Response.ErrorListener errorListener = createErrorListener(callback);

        addRequest(new GsonRequest<ShowPic.ShowPicResponseData>(WelleRelApi.SERVER_8001_URL,
                params, ShowPic.ShowPicResponseData.class, listener, errorListener));

    }

    @Override
    public void requestLocal(final ResourceProcessorCallback callback, Map<String, String> params) {


    }

    /**
     * markList is read before the delete, and both the delete and the insert use the relicId from
     * the reply, not the one from the request parameters.
     */
    private void saveShowPics(final ShowPic.ShowPicResponseData showPicResponseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {


                ArrayList<ShowPic> showPics = showPicResponseData.rspBody.markList;


                showPicHelper.deleteByRelicId(showPicResponseData.rspBody.relicId);


                showPicHelper.insertAll(showPics, showPicResponseData.rspBody.relicId);

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        });

    }

    private <T> void addRequest(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    private Response.Listener<ShowPic.ShowPicResponseData> createResponseListener(final ResourceProcessorCallback callback) {
        final Response.Listener<ShowPic.ShowPicResponseData> listener = new Response.Listener<ShowPic.ShowPicResponseData>() {

            @Override
            public void onResponse(ShowPic.ShowPicResponseData response) {
                handleResponse(response);
            }

            // Unlike the send processors, "0000" does not return early: after scheduling
            // saveShowPics it falls through and reports "0000" with the response. For example,
            // "1005" reports "-3" and returns, while "1002" skips saving and reports "1002" with
            // the response.
            public void handleResponse(ShowPic.ShowPicResponseData response) {
                Intent data = new Intent();

                RspHead rspHead = response != null ? response.rspHead : null;
                if (response != null && rspHead != null && rspHead.retCode != null) {
                    if ("0000".equals(rspHead.retCode)) {
                        // The save runs on its own background task, so the callback below may fire
                        // before the rows are written.
                        saveShowPics(response);
                    } else if ("1005".equals(rspHead.retCode)) {
                        // retCode 1005 is reported to the callback as "-3"
                        callback.onResult("-3", data);

                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_RETURN_DATA", response);
                    data.putExtras(bundle);
                    callback.onResult(rspHead.retCode, data);
                } else {
                    // No response data is attached here; the Intent is empty.
                    callback.onResult("-1", data);

                }

            }
        };
        return listener;
    }

    /**
     * Prints the stack trace and reports "-2" with an empty Intent. Nothing is cleared or saved.
     */
    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        final Response.ErrorListener listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                Intent data = new Intent();
                callback.onResult("-2", data);
            }
        };
        return listener;
    }

}

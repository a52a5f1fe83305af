/*
 * Sends an expert request built from the caller's parameter map and reports the outcome to a
 * ResourceProcessorCallback as a result code plus an Intent. requestLocal starts an AsyncTask that
 * reads relicId from the map in the background, and its onPostExecute then queues a GsonRequest
 * that decodes the reply as BaseModel.BaseResponseData. The response listener calls saveExpertData
 * on retCode "0000" and clearPendingState on any other code. It then reports "-3" for "1005" or
 * otherwise the server's code with the response attached; a missing reply gives "-1" and a Volley
 * error gives "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CommentHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class SendExpertProcessor implements ResourceProcessor {


    private Context context;
    private CommentHelper commentHelper;
    /**
     * Overwritten from the "relicId" parameter on every send.
     */
    String relicId;

    public SendExpertProcessor(Context context) {
        this.context = context;
        this.commentHelper = new CommentHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(final ResourceProcessorCallback callback, final Map<String, String> params) {
        // Results reach the callback later, from the request's listeners, and not from within this
        // call.
        sendExpertRequest(callback, params);
    }

    final void clearPendingState() {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        });
    }

    private void saveExpertData(final BaseModel.BaseResponseData commentResponseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;

            }
        });

    }

    /**
     * doInBackground only copies relicId. The request is built in onPostExecute, which runs after
     * it on the main thread.
     */
    private void sendExpertRequest(final ResourceProcessorCallback callback, final Map<String, String> params) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params1) {

                relicId = params.get("relicId");

                return null;
            }

            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The caller's params are posted unchanged to the same server URL that the comment
                // processors use.
                addRequest(new GsonRequest<BaseModel.BaseResponseData>(WelleRelApi.SERVER_8001_URL,
                        params, BaseModel.BaseResponseData.class,
                        createResponseListener(callback),
                        createErrorListener(callback)));
            }
        });

    }

    private <T> void addRequest(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    final Response.Listener<BaseModel.BaseResponseData> createResponseListener(final ResourceProcessorCallback callback) {
        final Response.Listener<BaseModel.BaseResponseData> listener = new Response.Listener<BaseModel.BaseResponseData>() {

            @Override
            public void onResponse(BaseModel.BaseResponseData response) {
                handleResponse(response);
            }

            public void handleResponse(BaseModel.BaseResponseData response) {
                Intent data = new Intent();

                // A null response or head drops to the "-1" branch instead of throwing.
                RspHead rspHead = response != null ? response.rspHead : null;
                if (response != null && rspHead != null && rspHead.retCode != null) {
                    if ("0000".equals(rspHead.retCode)) {
                        // This is scheduled on a background task, and the callback below does not
                        // wait for it.
                        saveExpertData(response);
                    } else {
                        clearPendingState();
                    }

                    // retCode 1005 is reported to the callback as "-3"
                    if ("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", data);

                    } else {
                        Bundle bundle = new Bundle();
                        // The whole decoded response travels to the caller under
                        // "EXTRA_RETURN_DATA".
                        bundle.putSerializable("EXTRA_RETURN_DATA", response);
                        data.putExtras(bundle);
                        callback.onResult(rspHead.retCode, data);
                    }
                } else {
                    callback.onResult("-1", data);
                    clearPendingState();
                }

            }
        };
        return listener;
    }

    /**
     * Any VolleyError leads to clearPendingState and then to "-2" with an empty Intent; the stack
     * trace is only printed.
     */
    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        final Response.ErrorListener listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent data = new Intent();
                clearPendingState();
                callback.onResult("-2", data);
            }
        };
        return listener;
    }

}

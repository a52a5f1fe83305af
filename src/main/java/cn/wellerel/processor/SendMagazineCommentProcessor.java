/*
 * Sends a magazine comment request built from the caller's parameter map and reports the outcome
 * to a ResourceProcessorCallback as a result code plus an Intent. requestLocal runs an AsyncTask:
 * its background step reads relicId from the map, and its onPostExecute queues a GsonRequest that
 * decodes the reply as MagazineComment.MagazineCommentResponseData. On retCode "0000" the listener
 * replaces the comments stored for the returned periodMagazineId through MagazineCommentHelper on
 * another background task. Result codes follow one mapping: "-1" for a missing reply, head or
 * code, "-2" for Volley errors, "-3" for "1005", and the server's own code otherwise.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.MagazineCommentHelper;
import cn.wellerel.model.MagazineComment;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class SendMagazineCommentProcessor implements ResourceProcessor {


    private Context context;
    /**
     * Built with the constructor's context; saveComments is its only user here.
     */
    MagazineCommentHelper magazineCommentHelper;
    /**
     * Copied from the "relicId" parameter on each send and shared by all sends on this instance.
     */
    String relicId;

    public SendMagazineCommentProcessor(Context context) {
        this.context = context;
        this.magazineCommentHelper = new MagazineCommentHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(final ResourceProcessorCallback callback, final Map<String, String> params) {
        sendCommentRequest(callback, params);
    }

    final void clearPendingState() {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }
        });
    }

    /**
     * Deletes before inserting so that, once the task finishes, the stored rows for the issue
     * match cmtList. The task may finish after the caller has already been answered.
     */
    private void saveComments(final MagazineComment.MagazineCommentResponseData commentResponseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // replace the stored comments of this magazine issue with the received ones
                magazineCommentHelper.deleteByCmtId(commentResponseData.rspBody.periodMagazineId);

                ArrayList<MagazineComment> cmtList = commentResponseData.rspBody.cmtList;

                // Uses the same periodMagazineId as the delete, so the insert targets the issue
                // that was just cleared.
                magazineCommentHelper.insertAll(cmtList,commentResponseData.rspBody.periodMagazineId);

                return null;

            }
        });

    }

    /**
     * Queues the request from onPostExecute, which AsyncTask runs on the main thread after
     * doInBackground, so relicId is assigned first.
     */
    private void sendCommentRequest(final ResourceProcessorCallback callback, final Map<String, String> params) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params1) {

                relicId = params.get("relicId");

                return null;
            }

            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                addRequest(new GsonRequest<MagazineComment.MagazineCommentResponseData>(WelleRelApi.SERVER_8001_URL,
                        params, MagazineComment.MagazineCommentResponseData.class,
                        createResponseListener(callback),
                        createErrorListener(callback)));
            }
        });

    }

    private <T> void addRequest(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    /**
     * Traced through the listener: retCode "0000" schedules saveComments and reports "0000" with
     * the response in EXTRA_RETURN_DATA. "1005" runs clearPendingState and reports "-3" with no
     * extras. A null response reports "-1" and then runs clearPendingState.
     */
    final Response.Listener<MagazineComment.MagazineCommentResponseData> createResponseListener(final ResourceProcessorCallback callback) {
        final Response.Listener<MagazineComment.MagazineCommentResponseData> listener = new Response.Listener<MagazineComment.MagazineCommentResponseData>() {

            @Override
            public void onResponse(MagazineComment.MagazineCommentResponseData response) {
                handleResponse(response);
            }

            public void handleResponse(MagazineComment.MagazineCommentResponseData response) {
                Intent data = new Intent();

                RspHead rspHead = response != null ? response.rspHead : null;
                // All three must be non-null; otherwise the request counts as failed with "-1".
                if (response != null && rspHead != null && rspHead.retCode != null) {
                    if ("0000".equals(rspHead.retCode)) {
                        saveComments(response);
                    } else {
                        clearPendingState();
                    }

                    // retCode 1005 is reported to the callback as "-3"
                    if ("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", data);

                    } else {
                        Bundle bundle = new Bundle();
                        // putSerializable needs MagazineCommentResponseData to be Serializable for
                        // this to compile.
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
     * Volley routes transport and HTTP failures here instead of to the response listener.
     * clearPendingState runs before the caller hears "-2".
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

/*
 * Sends a comment request built from the caller's parameter map and reports the outcome to a
 * ResourceProcessorCallback as a result code plus an Intent. requestLocal starts the flow: an
 * AsyncTask reads relicId from the map in the background, and its onPostExecute queues a
 * GsonRequest that decodes the reply as Comment.CommentResponseData. On retCode "0000" the
 * response listener replaces the stored comments of the returned relic and explainer through
 * CommentHelper on another background task. A missing reply becomes "-1", a Volley error "-2" and
 * retCode "1005" becomes "-3"; other codes pass through with the decoded response attached.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CommentHelper;
import cn.wellerel.model.Comment;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class SendCommentProcessor implements ResourceProcessor {


    private Context context;
    /**
     * Created from the constructor's context and used only by saveComments.
     */
    CommentHelper commentHelper;
    /**
     * Set from the "relicId" parameter on each send, so concurrent sends on one instance overwrite
     * each other's value.
     */
    String relicId;

    public SendCommentProcessor(Context context) {
        this.context = context;
        this.commentHelper = new CommentHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(final ResourceProcessorCallback callback, final Map<String, String> params) {
        // Entry point for sending: the request is queued asynchronously, so the callback is
        // invoked later from the request's listeners rather than from inside this call.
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
     * Schedules its work through TaskUtil, so the caller returns before the database is touched.
     * It reads rspBody without a null check and relies on a "0000" reply carrying a body.
     */
    private void saveComments(final Comment.CommentResponseData commentResponseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // replace the stored comments of this relic and explainer with the received ones
                commentHelper.deleteComments(commentResponseData.rspBody.relicId, commentResponseData.rspBody.explainerId);

                ArrayList<Comment> cmtList = commentResponseData.rspBody.cmtList;

                commentHelper.saveComments(cmtList, commentResponseData.rspBody.relicId, commentResponseData.rspBody.explainerId);

                return null;

            }
        });

    }

    /**
     * Works in two steps: doInBackground copies relicId out of params, and then onPostExecute,
     * which AsyncTask runs on the main thread afterwards, builds and queues the request, so
     * relicId is already set when the request exists.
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
                // The full params map is sent unchanged, and new listeners are built for each
                // request so each one answers this call's callback.
                addRequest(new GsonRequest<Comment.CommentResponseData>(WelleRelApi.SERVER_8001_URL,
                        params, Comment.CommentResponseData.class,
                        createResponseListener(callback),
                        createErrorListener(callback)));
            }
        });

    }

    private <T> void addRequest(Request<T> req) {
        RequestManager.addRequest(req, this.context);
    }

    /**
     * Maps a decoded reply to a callback result. For example, retCode "0000" schedules
     * saveComments and reports ("0000", Intent holding the response); "1005" calls
     * clearPendingState and reports ("-3", empty Intent); "1002" calls clearPendingState and
     * reports ("1002", Intent holding the response).
     */
    final Response.Listener<Comment.CommentResponseData> createResponseListener(final ResourceProcessorCallback callback) {
        final Response.Listener<Comment.CommentResponseData> listener = new Response.Listener<Comment.CommentResponseData>() {

            @Override
            public void onResponse(Comment.CommentResponseData response) {
                handleResponse(response);
            }

            public void handleResponse(Comment.CommentResponseData response) {
                Intent data = new Intent();

                RspHead rspHead = response != null ? response.rspHead : null;
                if (response != null && rspHead != null && rspHead.retCode != null) {
                    if ("0000".equals(rspHead.retCode)) {
                        // Saving runs as a separate background task, so the callback below can
                        // fire before the comments are stored.
                        saveComments(response);
                    } else {
                        clearPendingState();
                    }

                    // retCode 1005 is reported to the callback as "-3"
                    if ("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", data);

                    } else {
                        Bundle bundle = new Bundle();
                        // Stored under "EXTRA_RETURN_DATA"; putSerializable requires the response
                        // type to be Serializable.
                        bundle.putSerializable("EXTRA_RETURN_DATA", response);
                        data.putExtras(bundle);
                        callback.onResult(rspHead.retCode, data);
                    }
                } else {
                    // Reached when the reply, its head or its retCode is null, and the caller gets
                    // an empty Intent.
                    callback.onResult("-1", data);
                    clearPendingState();
                }

            }
        };
        return listener;
    }

    /**
     * Volley calls this instead of the response listener for any VolleyError, such as a timeout or
     * an HTTP error status. The caller always gets "-2" with an empty Intent.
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

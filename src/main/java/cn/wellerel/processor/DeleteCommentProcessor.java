/*
 * Sends a comment deletion request to the server and reports the server's answer through the
 * callback. requestLocal calls submitDelete, whose background step does no work, so the request is
 * queued from onPostExecute right after the task completes. The success listener maps the answer
 * to a result code: "-1" for an unreadable answer, "-3" for "1005", and the server's own code
 * otherwise. The error listener starts clearPendingDelete and then reports "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CommentNewHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class DeleteCommentProcessor implements ResourceProcessor {

    private Context context;
    /**
     * Read by deleteCommentLocally to choose the row to remove.
     */
    String commentId;
    CommentNewHelper commentNewHelper;

    public DeleteCommentProcessor(Context context)
    {
        this.context = context;
        commentNewHelper = new CommentNewHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
        submitDelete(callback, params);
    }

    final void clearPendingDelete()
    {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        });
    }


    /**
     * Removes the row matching commentId and only then calls notifyChanged, so the change notice
     * follows the removal.
     */
    private void deleteCommentLocally(final BaseModel.BaseResponseData responseData)
    {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                commentNewHelper.deleteComment(commentId);
                commentNewHelper.notifyChanged();
                return null;
            }
        });
    }

    private void submitDelete(final ResourceProcessorCallback callback, final Map<String, String> params) {
        // doInBackground returns at once; onPostExecute, which AsyncTask runs on the main thread
        // after it, is where the request is actually queued.
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params1) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // params are forwarded unchanged; this class reads nothing from them.
                executeRequest(new GsonRequest<>(
                        WelleRelApi.SERVER_8001_URL,
                        params,
                        BaseModel.BaseResponseData.class,
                        createSuccessListener(callback),
                        createErrorListener(callback))
                );
            }
        });
    }

    private <T> void executeRequest(final Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<BaseModel.BaseResponseData>() {
            @Override
            public void onResponse(BaseModel.BaseResponseData responseData) {
                handleDeleteResponse(responseData);
            }


            public void handleDeleteResponse(BaseModel.BaseResponseData responseData)
            {
                Intent intent = new Intent();
                // A missing body, header or retCode gives "-1" with an empty Intent.
                if (responseData == null || responseData.rspHead == null
                        || responseData.rspHead.retCode == null) {
                    callback.onResult("-1", intent);
                    return;
                }
                // 删除成功时不做本地处理
                "0000".equals(responseData.rspHead.retCode);
                // "1005" becomes "-3" with no data; every other code, "0000" included, is passed
                // on with the response under EXTRA_RETURN_DATA.
                if ("1005".equals(responseData.rspHead.retCode)) {
                    callback.onResult("-3", intent);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_RETURN_DATA", responseData);
                intent.putExtras(bundle);
                callback.onResult(responseData.rspHead.retCode, intent);
            }

        };
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent();
                // The background task is started before the callback, but the callback does not
                // wait for it to finish.
                clearPendingDelete();
                callback.onResult("-2",intent);
            }
        };
    }
}

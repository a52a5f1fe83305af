/*
 * Records a like or unlike for one explanation of a relic: the new state is written to the local
 * relic record first, and only then is the change sent to the server. updateLikeState stores
 * relicId, likeState and explainPosition in fields during its background step, and the listeners
 * rely on those fields when they call toggleLikeState to undo the local change. On a "0000" reply
 * cacheLikeResult updates the relic's status; any other reply, a missing header or a network error
 * flips the stored state back. An instance therefore tracks only the most recently started change.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Relic;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class RelicLikeProcessor implements ResourceProcessor {
    RelicsHelper relicsHelper;
    /**
     * Set in updateLikeState's background step and read by toggleLikeState and cacheLikeResult;
     * null until requestLocal first runs.
     */
    String relicId;
    String likeState;
    int explainPosition;
    private Context context;

    public RelicLikeProcessor(Context context) {
        super();
        this.context = context;
        this.relicsHelper = new RelicsHelper(context);
    }

    /**
     * Empty: likes go only through requestLocal, which writes locally before contacting the
     * server.
     */
    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
        updateLikeState(callback, params);
    }

    // Reverts the locally stored like state when the server did not accept it
    final void toggleLikeState() {
        // Example: if likeState was "1" the stored entry becomes "0"; for "0" or any other value,
        // including null, it becomes "1". The relic is then written back with status "0".
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The relic is read again from the database rather than reusing the object loaded
                // in updateLikeState.
                Relic relic = relicsHelper.findById(relicId);
                if ("1".equals(likeState))
                    relic.explainList.get(explainPosition).likeState = "0";
                else
                    relic.explainList.get(explainPosition).likeState = "1";
                relicsHelper.update(relic,"0");
                return null;
            }
        };
        TaskUtil.executeTask(asyncTask);
    }

    private void cacheLikeResult(final BaseModel.BaseResponseData data) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only the status for relicId is set to "0"; the like state stored before the
                // request is kept, and the data argument is not read.
                relicsHelper.updateStatus(relicId,"0");
                return null;
            }
        };
        TaskUtil.executeTask(asyncTask);
    }

    private <T> void addRequest(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    // Stores the new like state locally first, then sends it to the server
    private void updateLikeState(final ResourceProcessorCallback callback, final Map params) {
        // The database write runs in doInBackground and the request is built in onPostExecute,
        // which AsyncTask calls afterwards, so the local record has already changed before the
        // server is asked.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // These assignments fill the shared fields that toggleLikeState later depends on.
                relicId = (String) params.get("relicId");
                Relic relic = relicsHelper.findById(relicId);
                likeState = (String) params.get("likeState");
                // The position arrives as a string under the key "ExplainPositon" and indexes
                // explainList; a non-numeric or out-of-range value throws here, before any request
                // is built.
                explainPosition = Integer.parseInt((String) params.get("ExplainPositon"));
                relic.explainList.get(explainPosition).likeState = likeState;
                // Written with status "1"; a later success or revert sets it back to "0".
                relicsHelper.update(relic, "1");
                // Removing the key after reading it keeps the position out of the parameters sent
                // to the server, because onPostExecute sends this same map.
                params.remove("ExplainPositon");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Response.Listener listener = createSuccessListener(callback);
                Response.ErrorListener errorListener = createErrorListener(callback);
                GsonRequest request = new GsonRequest(
                        WelleRelApi.SERVER_8001_URL,
                        params, BaseModel.BaseResponseData.class, listener, errorListener);
                addRequest(request);
            }
        };
        TaskUtil.executeTask(asyncTask);
    }

    final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<BaseModel.BaseResponseData>() {
            @Override
            public void onResponse(BaseModel.BaseResponseData data) {
                Intent intent = new Intent();
                if (data != null && data.rspHead != null && data.rspHead.retCode != null) {
                    RspHead head = data.rspHead;
                    // Example: "0000" keeps the new state and passes "0000" on with the data;
                    // "1005" first reverts the local state and then reports sessionExpired; any
                    // other code reverts and is passed on unchanged.
                    if ("0000".equals(data.rspHead.retCode)) {
                        cacheLikeResult(data);
                    } else
                        toggleLikeState();
                    if ("1005".equals(data.rspHead.retCode)) {
                        callback.onResult(ResourceProcessorCallback.ResultCode.sessionExpired, intent);
                        return;
                    }

                    Bundle extras = new Bundle();
                    extras.putSerializable(ResourceProcessorCallback.returnDataKey, data);
                    intent.putExtras(extras);
                    callback.onResult(head.retCode, intent);
                } else {
                    // On this path the callback fires before the revert task starts, whereas the
                    // other paths start the revert first.
                    callback.onResult(ResourceProcessorCallback.ResultCode.invalidResponse, intent);
                    toggleLikeState();
                }
            }
        };
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent();
                // Every network error undoes the local change before networkError is reported.
                toggleLikeState();
                callback.onResult(ResourceProcessorCallback.ResultCode.networkError, intent);
            }
        };
    }

}

/*
 * Marks a relic as collected or uncollected in the local database first, then sends the same
 * parameters to the server and settles the local state from the answer. requestLocal starts
 * submitCollect, whose background task stores relicId and clctState in fields and writes the new
 * state. Only after that task finishes is the Volley request queued. The listeners then confirm
 * the change through saveCollectionLocally or undo it through rollbackCollectState, and both read
 * those fields, so submitCollect must run before either listener fires.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CollectionsHelper;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Relic;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class CollectProcessor implements ResourceProcessor {

    private Context context;
    RelicsHelper relicsHelper ;
    CollectionsHelper collectionsHelper ;
    /**
     * Set by submitCollect's background task from params and read later by the rollback and save
     * tasks.
     */
    String relicId;
    /**
     * Requested state, "1" to collect and "0" to remove; every later task branches on it.
     */
    String clctState;

    public CollectProcessor(Context context)
    {
        this.context = context;
        relicsHelper = new RelicsHelper(context);
        collectionsHelper = new CollectionsHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
        submitCollect(callback, params);
    }

    //提交失败，回滚文物的收藏状态
    final void rollbackCollectState()
    {
        // Inverts the requested state instead of restoring a saved one: clctState "1" writes back
        // "0", and any other value, including "0" or null, writes back "1". The relic is saved
        // with flag "0", the same flag the success path uses, not the "1" used at submit.
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Relic relic = relicsHelper.findById(relicId);
                if ("1".equals(clctState)){
                    //收藏文物操作,回滚到0
                    relic.clctState="0";
                }else{
                    //取消收藏操作，回滚到1
                    relic.clctState="1";
                }
                relicsHelper.update(relic,"0");
                return null;
            }
        });
    }

    //提交成功，更新文物状态并同步收藏表
    private void saveCollectionLocally(final BaseModel.BaseResponseData responseData)
    {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // On success the flag also returns to "0", then the collections table is synced:
                // "1" copies the relic row in, "0" removes it, and any other value leaves the
                // table as it is.
                relicsHelper.updateStatus(relicId, "0");
                if (clctState.equals("1"))
                    collectionsHelper.saveRelic(relicsHelper.findById(relicId));
                else if (clctState.equals("0"))
                    collectionsHelper.deleteRelic(relicId);
                return null;
            }
        });
    }


    private void submitCollect(final ResourceProcessorCallback callback, final Map<String, String> params) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params1) {
                // The fields are assigned here, before the request is built, so the listeners'
                // tasks act on this submission's relic and state.
                relicId = params.get("relicId");
                Relic relic = relicsHelper.findById(relicId);
                clctState = params.get("clctState");
                // The relic shows the new state before the server answers.
                relic.clctState=clctState;
                relicsHelper.update(relic,"1");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // AsyncTask runs onPostExecute only after doInBackground returns, so the request
                // is queued once the local write is done; params go to the server unchanged.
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
                handleCollectResponse(responseData);
            }

            public void handleCollectResponse(BaseModel.BaseResponseData responseData)
            {
                Intent intent = new Intent();
                // A missing body, header or retCode gives "-1" and undoes the local change.
                if (responseData == null || responseData.rspHead == null
                        || responseData.rspHead.retCode == null) {
                    callback.onResult("-1", intent);
                    rollbackCollectState();
                    return;
                }
                if ("0000".equals(responseData.rspHead.retCode)) {
                    saveCollectionLocally(responseData);
                } else {
                    //失败状态回滚
                    rollbackCollectState();
                }
                // A 1005 answer, already rolled back above, is reported as "-3" with no data;
                // every other code, success or not, is passed on with the response under
                // EXTRA_RETURN_DATA.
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
                // Any Volley error undoes the local change and reports "-2" with an empty Intent.
                rollbackCollectState();
                callback.onResult("-2", intent);
            }
        };
    }
}

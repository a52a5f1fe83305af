/*
 * Fetches the collection list from the server and, on a "0000" answer, replaces the locally cached
 * collection table with it. requestData queues a Volley request whose listeners turn the answer
 * into a result code for the callback. Caching runs in a background task started from the success
 * listener, so the callback is called without waiting for the cache write to finish. Nothing in
 * this class changes the server data; it only reads it and mirrors it.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.CollectionsHelper;
import cn.wellerel.model.Collection;
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class CollectionsProcessor implements ResourceProcessor {

    CollectionsHelper collectionsHelper ;

    private Context context;

    public CollectionsProcessor(Context context) {
        this.context = context;
        collectionsHelper = new CollectionsHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        executeRequest(new GsonRequest<>(
                WelleRelApi.SERVER_8001_URL,
                params,
                Collection.CollectionResponseData.class,
                createSuccessListener(callback),
                createErrorListener(callback))
        );
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    private void cacheCollections(final Collection.CollectionResponseData responseData)
    {
        // deleteAll and saveRelics run inside one block synchronized on BaseProvider.LOCK, so
        // another replacement holding the same lock cannot interleave its delete and insert with
        // this one.
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Both 8021 answers of a visit may be cached at once: one replacement at a time.
                synchronized (BaseProvider.LOCK) {
                collectionsHelper.deleteAll();
                // relicList is saved as received, with no merge with the old rows, so the table
                // ends up holding exactly this answer.
                ArrayList<Relic> relics = responseData.rspBody.relicList;
                collectionsHelper.saveRelics(relics);
                }

                return null;
            }
        });
    }

    private <T> void executeRequest(final Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<Collection.CollectionResponseData> createSuccessListener(
            final ResourceProcessorCallback callback) {
        return new Response.Listener<Collection.CollectionResponseData>() {
            @Override
            public void onResponse(Collection.CollectionResponseData responseData) {
                handleCollectionsResponse(responseData);
            }

            public void handleCollectionsResponse(Collection.CollectionResponseData responseData)
            {
                Intent intent = new Intent();
                // A missing body, header or retCode gives "-1" with an empty Intent and caches
                // nothing.
                if (responseData == null || responseData.rspHead == null
                        || responseData.rspHead.retCode == null) {
                    callback.onResult("-1", intent);
                    return;
                }
                // Only "0000" is cached. "1005" becomes "-3" with no data, and every other code,
                // "0000" included, is passed on unchanged with the response under
                // EXTRA_RETURN_DATA.
                if ("0000".equals(responseData.rspHead.retCode)) {
                    // cache
                    cacheCollections(responseData);
                } else if ("1005".equals(responseData.rspHead.retCode)) {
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
                // Any Volley error reports "-2" with an empty Intent and leaves the cache as it
                // was.
                error.printStackTrace();
                Intent intent = new Intent();
                callback.onResult("-2", intent);
            }
        };
    }

}

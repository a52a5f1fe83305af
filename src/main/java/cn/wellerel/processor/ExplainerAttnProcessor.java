/*
 * Sends an explainer attention request to the 8001 server and reports the result to a
 * ResourceProcessorCallback. Unlike the sibling processors, the network call starts from
 * requestLocal, while requestData does nothing. requestLocal runs FetchAttentionTask, whose
 * onPostExecute builds the GsonRequest after the background step returns and enqueues it through
 * the processor. The reply reaches SuccessListener or ErrorListener. These report a code and also
 * start StoreTask on "0000", or NotifyUpdateTask on every other outcome, network errors included.
 */
package cn.wellerel.processor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.api.WelleRelApi;
import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ExplainerAttnProcessor implements ResourceProcessor {
    private String userId;
    private String targetId;
    private int attentionType;
    boolean attentionPending;

    private Context context;
    private ExplainersHelper explainersHelper;
    private FollowsHelper followsHelper;


    public ExplainerAttnProcessor(Context context) {
        super();
        this.context = context;
        this.explainersHelper = new ExplainersHelper(context);
        this.followsHelper = new FollowsHelper(context);
    }

    /**
     * Left empty; callers who want this request go through requestLocal.
     */
    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
    }


    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
        // The request is not enqueued before this returns; it is built and queued later, from
        // FetchAttentionTask's onPostExecute.
        fetchAttention(callback, params);
    }

    final void notifyUpdate() {
        TaskUtil.executeTask(new NotifyUpdateTask(this), new Void[0]);
    }

    /**
     * Called only after a "0000" reply; StoreTask is given the processor alone, not the reply.
     */
    void onDataReceived(final BaseModel.BaseResponseData data) {
        TaskUtil.executeTask(new StoreTask(this), new Void[0]);
    }

    // Sends the request once the background step has finished
    private void fetchAttention(final ResourceProcessorCallback callback, final Map<String, String> params) {
        TaskUtil.executeTask(new FetchAttentionTask(this, params, callback), new Void[0]);
    }

    <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(ResourceProcessorCallback callback) {
        return new SuccessListener(this, callback);
    }

    protected Response.ErrorListener createErrorListener(ResourceProcessorCallback callback) {
        return new ErrorListener(this, callback);
    }

    /**
     * Started through notifyUpdate after a null or non-"0000" reply and after network errors; its
     * background step returns null.
     */
    static class NotifyUpdateTask extends AsyncTask<Void, Void, Void> {

        final ExplainerAttnProcessor processor;
        
        NotifyUpdateTask(ExplainerAttnProcessor processor) {
            super();
            this.processor = processor;
        }
        
        @Override
        protected Void doInBackground(Void[] params) {
            return runInBackground(params);
        }

        protected Void runInBackground(Void[] params) {
            return null;
        }
        
    }

    /**
     * Started only from onDataReceived, that is, after a "0000" reply.
     */
    static class StoreTask extends AsyncTask<Void, Void, Void> {

        final ExplainerAttnProcessor processor;

        StoreTask(
                ExplainerAttnProcessor processor) {
            super();
            this.processor = processor;
        }

        @Override
        protected Void doInBackground(Void[] params) {
            return runInBackground(params);
        }

        protected Void runInBackground(Void[] params) {
            return null;
        }

    }

    /**
     * Keeps the raw request params and the caller's callback until onPostExecute, where the
     * request is built from them.
     */
    static class FetchAttentionTask extends AsyncTask<Void, Void, Void> {

        final ExplainerAttnProcessor processor;

        /**
         * Raw Map handed straight to the GsonRequest constructor as the request parameters.
         */
        private final Map params;

        private final ResourceProcessorCallback callback;

        FetchAttentionTask(
                ExplainerAttnProcessor processor, Map requestParams, ResourceProcessorCallback callback) {
            super();
            this.processor = processor;
            params = requestParams;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return runInBackground(voids);
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, so the enqueue
         * happens there and not on the worker thread.
         */
        @Override
        protected void onPostExecute(Void result) {
            sendRequest(result);
        }

        protected Void runInBackground(Void[] voids) {
            return null;
        }

        protected void sendRequest(Void result) {
            super.onPostExecute(result);
            // Fresh success and error listeners are made for this request, and both are bound to
            // this task's callback.
            processor.enqueue(new GsonRequest<BaseModel.BaseResponseData>(WelleRelApi.SERVER_8001_URL, params,
                    BaseModel.BaseResponseData.class, processor.createSuccessListener(callback),
                    processor.createErrorListener(callback)));
        }

    }

    static class SuccessListener implements Response.Listener<BaseModel.BaseResponseData> {

        final ExplainerAttnProcessor processor;
        
        private final ResourceProcessorCallback callback;

        SuccessListener(
                ExplainerAttnProcessor processor,
                ResourceProcessorCallback callback) {
            super();
            this.processor = processor;
            this.callback = callback;
            
        }
        /**
         * Unlike the other processors, the store-or-notify choice comes before the "1005" check,
         * so a "1005" reply still starts NotifyUpdateTask before "-3" is reported. Traces: "0000"
         * starts StoreTask, then reports "0000" with the data; "1005" starts NotifyUpdateTask,
         * then reports "-3" with an empty Intent; a null reply reports "-1" first and then starts
         * NotifyUpdateTask.
         */
        public void handleResponse(final BaseModel.BaseResponseData data) {

            Intent intent = new Intent();
            RspHead head = data == null ? null : data.rspHead;
            if (data == null || head == null || head.retCode == null) {
                callback.onResult("-1", intent);
                processor.notifyUpdate();
            } else {
                // 请求成功的处理
                if ("0000".equals(head.retCode)) {
                     processor.onDataReceived(data);;
                } else {
                    processor.notifyUpdate();
                }

                if ("1005".equals(head.retCode)) {
                    callback.onResult("-3", intent);
                    return;
                } else {
                    // Every code except "1005" ends here, "0000" included, with the whole reply
                    // stored under "EXTRA_RETURN_DATA".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_RETURN_DATA", data);
                    intent.putExtras(bundle);
                    callback.onResult(head.retCode, intent);
                }
            }
        }
        
        @Override
        public void onResponse(BaseModel.BaseResponseData response) {
            handleResponse(response);
        }

    }

    static class ErrorListener implements Response.ErrorListener {

        final ExplainerAttnProcessor processor;
        
        private final ResourceProcessorCallback callback;

        ErrorListener(
                ExplainerAttnProcessor processor, ResourceProcessorCallback back) {
            super();
            callback = back;
            this.processor = processor;
        }

        /**
         * Starts NotifyUpdateTask before reporting "-2", the reverse of the "-1" path in
         * handleResponse, which reports first.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // 处理错误响应并返回..
            error.printStackTrace();
            // 请求失败的处理
            Intent intent = new Intent();
            processor.notifyUpdate();
            callback.onResult("-2", intent);

        }

    }
}

package cn.wellerel.processor;

import android.content.Context;

import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.dao.dbHelper.FollowsHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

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

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
    }


    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
        fetchAttention(callback, params);
    }

    final void notifyUpdate() {
        TaskUtil.executeTask(new ExplainerAttnProcessor$1(this), new Void[0]);
    }

    void onDataReceived(final BaseModel.BaseResponseData data) {
        TaskUtil.executeTask(new ExplainerAttnProcessor$2(this), new Void[0]);
    }

    // Sends the request once the background step has finished
    private void fetchAttention(final ResourceProcessorCallback callback, final Map<String, String> params) {
        TaskUtil.executeTask(new ExplainerAttnProcessor$3(this, params, callback), new Void[0]);
    }

    <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(ResourceProcessorCallback callback) {
        return new ExplainerAttnProcessor$4(this, callback);
    }

    protected Response.ErrorListener createErrorListener(ResourceProcessorCallback callback) {
        return new ExplainerAttnProcessor$5(this, callback);
    }
}

package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.ExplainersHelper;
import cn.wellerel.model.Explainer;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class ExplainersProcessor implements ResourceProcessor {
	private Context context;
	ExplainersHelper helper;

	public ExplainersProcessor(Context context) {
		super();
		this.context = context;
		helper = new ExplainersHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
		GsonRequest<Explainer.ExplainerResponseData> gsonRequest = new GsonRequest<Explainer.ExplainerResponseData>(
				WelleRelApi.SERVER_8001_URL, params, Explainer.ExplainerResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)
		);

		enqueue(gsonRequest);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

	}

	void storeExplainers(final Explainer.ExplainerResponseData data) {
		TaskUtil.executeTask(new ExplainersProcessor$1(this, data), new Void[0]);
	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Explainer.ExplainerResponseData> createSuccessListener(ResourceProcessorCallback callback) {
		return new ExplainersProcessor$2(this, callback);
	}

	protected Response.ErrorListener createErrorListener(ResourceProcessorCallback callback) {
		return new ExplainersProcessor$3(this, callback);
	}
}

package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.ExpertHelper;
import cn.wellerel.model.Expert;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class ExpertProcessor implements ResourceProcessor {
	private Context context;
	ExpertHelper helper;

	public ExpertProcessor(Context context) {
		super();
		this.context = context;
		helper = new ExpertHelper(context);
	}



	@Override
	public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
		GsonRequest<Expert.ExpertResponseData> gsonRequest = new GsonRequest<Expert.ExpertResponseData>(
				WelleRelApi.SERVER_8001_URL, params, Expert.ExpertResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)
			);
		enqueue(gsonRequest);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	void storeExperts(final Expert.ExpertResponseData data) {
		TaskUtil.executeTask(new ExpertProcessor$1(this, data), new Void[0]);
	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Expert.ExpertResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new ExpertProcessor$2(this, callback);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new ExpertProcessor$3(this, callback);
	}
}

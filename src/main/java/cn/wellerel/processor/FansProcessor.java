package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.FansHelper;
import cn.wellerel.model.Fans;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class FansProcessor implements ResourceProcessor {
	private Context context;
	FansHelper helper;

	public FansProcessor(Context context) {
		super();
		this.context = context;
		helper = new FansHelper(context);
	}

	/* (non-Javadoc)
	 * 
	 * @see
	 * cn.wellerel.processor.ResourceProcessor#requestData(cn.wellerel.processor
	 * .ResourceProcessorCallback, java.util.Map) */
	@Override
	public void requestData(final ResourceProcessorCallback callback,
			Map<String, String> params) {
		GsonRequest<Fans.FansResponseData> gsonRequest = new GsonRequest<Fans.FansResponseData>(
				WelleRelApi.SERVER_8001_URL,
				params,
				Fans.FansResponseData.class,
				createSuccessListener(callback),
				createErrorListener(callback));
		enqueue(gsonRequest);
	}

	/* (non-Javadoc)
	 * 
	 * @see
	 * cn.wellerel.processor.ResourceProcessor#requestLocal(cn.wellerel.processor
	 * .ResourceProcessorCallback, java.util.Map) */
	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {
	}

	void storeFans(final Fans.FansResponseData data) {
		TaskUtil.executeTask(new FansProcessor$1(this, data), new Void[0]);

	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Fans.FansResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new FansProcessor$2(this, callback);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new FansProcessor$3(this, callback);
	}
}

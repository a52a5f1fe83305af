package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.FeedsHelper;
import cn.wellerel.model.Feed;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class FeedsProcessor implements ResourceProcessor {
	private Context context;

	FeedsHelper helper;

	public FeedsProcessor(Context context) {
		super();
		this.context = context;
		helper = new FeedsHelper(context, "Hot");
	}

	@Override
	public void requestData(final ResourceProcessorCallback callback,
			Map<String, String> params) {
		GsonRequest<Feed.FeedResponseData> gsonRequest = new GsonRequest<Feed.FeedResponseData>(
				WelleRelApi.SERVER_8001_URL,
				params,
				Feed.FeedResponseData.class,
				createSuccessListener(callback),
				createErrorListener(callback)
		);
		enqueue(gsonRequest);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	void storeFeeds(final Feed.FeedResponseData data) {
		TaskUtil.executeTask(new FeedsProcessor$1(this, data));
	}

	private <T> void enqueue(Request<T> request) {
		RequestManager.addRequest(request, "123");
	}

	private Response.Listener<Feed.FeedResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new FeedsProcessor$2(this);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new FeedsProcessor$3(this);
	}
}

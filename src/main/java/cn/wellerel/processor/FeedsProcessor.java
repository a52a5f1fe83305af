/*
 * Fetches feeds from the 8001 server with a Volley GsonRequest. It saves the feed list of each
 * successful reply through a helper built with the "Hot" argument, and reports a code and the
 * reply to a ResourceProcessorCallback. Unlike the sibling processors, SuccessListener stores
 * before looking at rspHead and never checks for "0000" or "1005". Network failures reach
 * ErrorListener and become "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.wellerel.dao.dbHelper.FeedsHelper;
import cn.wellerel.model.Feed;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class FeedsProcessor implements ResourceProcessor {
	private Context context;

	FeedsHelper helper;

	public FeedsProcessor(Context context) {
		super();
		this.context = context;
		// The "Hot" argument is fixed, so all saves from this processor go through this one helper
		// set up that way.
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
		// Called without a params array, unlike the other processors; StoreTask reads only its own
		// fields.
		TaskUtil.executeTask(new StoreTask(this, data));
	}

	private <T> void enqueue(Request<T> request) {
		// Queued with the fixed string "123" as the second argument, where the other processors
		// pass their context.
		RequestManager.addRequest(request, "123");
	}

	private Response.Listener<Feed.FeedResponseData> createSuccessListener(
			ResourceProcessorCallback callback) {
		return new SuccessListener(this, callback);
	}

	protected Response.ErrorListener createErrorListener(
			ResourceProcessorCallback callback) {
		return new ErrorListener(this, callback);
	}

	static class StoreTask extends AsyncTask<Object, Object, Object> {

		final FeedsProcessor processor;
		private final Feed.FeedResponseData data;

		StoreTask(FeedsProcessor feedsProcessor,
				final Feed.FeedResponseData data) {
			super();
			processor = feedsProcessor;
			this.data = data;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The list comes from data.data rather than rspBody, and it is saved without any
			// earlier delete.
			ArrayList<Feed> feeds = data.data;
			processor.helper.saveAll(feeds);
			return null;
		}

	}

	static class SuccessListener implements Response.Listener<Feed.FeedResponseData> {
		final FeedsProcessor processor;
		private final ResourceProcessorCallback callback;

		SuccessListener(FeedsProcessor processor, ResourceProcessorCallback callback) {
			super();
			this.processor = processor;
			this.callback = callback;
		}

		/**
		 * Storage starts before the code is read, so a reply with any retCode, or with no head at
		 * all, is saved. The reported code is retCode, or "-1" when rspHead or retCode is null,
		 * and the reply always goes in the Intent under "EXTRA_RETURN_DATA". For example, retCode
		 * "1005" is saved and reported as "1005", not "-3".
		 */
		public void handleResponse(final Feed.FeedResponseData data) {
			System.out.println("----->" + data.toString());

			processor.storeFeeds(data);
			Intent intent = new Intent();
			intent.putExtra("EXTRA_RETURN_DATA", data);
			callback.onResult(data.rspHead == null || data.rspHead.retCode == null ? "-1" : data.rspHead.retCode, intent);
		}

		@Override
		public void onResponse(Feed.FeedResponseData read) {
			handleResponse(read);
		}
	}

	static class ErrorListener implements Response.ErrorListener {
		final FeedsProcessor processor;
		private final ResourceProcessorCallback callback;

		ErrorListener(FeedsProcessor processor, ResourceProcessorCallback callback) {
			super();
			this.processor = processor;
			this.callback = callback;
		}

		/**
		 * No stack trace is logged here; the callback gets "-2" and an empty Intent.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("999999999999999");
			callback.onResult("-2", new Intent());
		}
	}
}

package cn.wellerel.processor;

import android.content.Intent;

import cn.wellerel.model.Feed;

import com.android.volley.Response;

class FeedsProcessor$2 implements Response.Listener<Feed.FeedResponseData> {
	final FeedsProcessor processor;

	 FeedsProcessor$2(FeedsProcessor processor) {
		super();
		this.processor = processor;
	}

	public void handleResponse(final Feed.FeedResponseData data) {
		System.out.println("----->" + data.toString());

		processor.storeFeeds(data);
		Intent intent = new Intent();
		intent.putExtra("EXTRA_RETURN_DATA", data);

	}

	@Override
	public void onResponse(Feed.FeedResponseData read) {
		handleResponse(read);
	}
}

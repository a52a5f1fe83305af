package cn.wellerel.processor;

import android.os.AsyncTask;

import cn.wellerel.model.Feed;

import java.util.ArrayList;

class FeedsProcessor$1 extends AsyncTask<Object, Object, Object> {

	final FeedsProcessor processor;
	private final Feed.FeedResponseData data;

	FeedsProcessor$1(FeedsProcessor feedsProcessor,
			final Feed.FeedResponseData data) {
		super();
		processor = feedsProcessor;
		this.data = data;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		ArrayList<Feed> feeds = data.data;
		processor.helper.saveAll(feeds);
		return null;
	}

}

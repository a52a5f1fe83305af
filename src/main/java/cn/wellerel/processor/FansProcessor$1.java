package cn.wellerel.processor;

import android.os.AsyncTask;

import cn.wellerel.model.Fans;

import java.util.ArrayList;

class FansProcessor$1 extends AsyncTask<Void, Void, Void> {

	final FansProcessor processor;
	private final Fans.FansResponseData data;

	FansProcessor$1(FansProcessor fansProcessor,
			final Fans.FansResponseData data) {
		super();
		processor = fansProcessor;
		this.data = data;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return storeInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onPostExecute2(result);
	}

	protected Void storeInBackground(Void[] params) {
		processor.helper.deleteAll();
		ArrayList<Fans> fansList = data.rspBody.fansList;
		processor.helper.saveAll(fansList);
		processor.helper.notifyChanged();
		return null;
	}

	protected void onPostExecute2(Void result) {
		super.onPostExecute(result);
	}
}

package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.os.AsyncTask;

import cn.wellerel.model.BaseModel;
import cn.wellerel.rest.GsonRequest;

import java.util.Map;

class ExplainerAttnProcessor$3 extends AsyncTask<Void, Void, Void> {

	final ExplainerAttnProcessor processor;

	private final Map params;

	private final ResourceProcessorCallback callback;

	 ExplainerAttnProcessor$3(
			ExplainerAttnProcessor processor2, Map requestParams, ResourceProcessorCallback callback2) {
		super();
		processor = processor2;
		params = requestParams;
		callback = callback2;
	}

	@Override
	protected Void doInBackground(Void[] voids) {
		return runInBackground(voids);
	}

	@Override
	protected void onPostExecute(Void result) {
		sendRequest(result);
	}

	protected Void runInBackground(Void[] voids) {
		return null;
	}

	protected void sendRequest(Void result) {
		super.onPostExecute(result);
		processor.enqueue(new GsonRequest<BaseModel.BaseResponseData>(WelleRelApi.SERVER_8001_URL, params,
				BaseModel.BaseResponseData.class, processor.createSuccessListener(callback),
				processor.createErrorListener(callback)));
	}

}

package cn.wellerel.processor;

import android.os.AsyncTask;

import cn.wellerel.model.Explainer;

class ExplainersProcessor$1 extends AsyncTask<Void, Void, Void> {

	final ExplainersProcessor processor;

	private final Explainer.ExplainerResponseData data;
 	ExplainersProcessor$1(ExplainersProcessor explainerseProcessor,
			Explainer.ExplainerResponseData data) {
		super();
		processor = explainerseProcessor;
		this.data = data;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return storeInBackground(params);
	}

	protected Void storeInBackground(Void[] params) {
		Explainer explainer = data.rspBody;
		processor.helper.saveExplainer(explainer);
		return null;
	}

}

package cn.wellerel.processor;

import android.os.AsyncTask;

class ExplainerAttnProcessor$1 extends AsyncTask<Void, Void, Void> {

	final ExplainerAttnProcessor processor;
	
	 ExplainerAttnProcessor$1(ExplainerAttnProcessor processor) {
		super();
		this.processor = processor;
	}
	
	@Override
	protected Void doInBackground(Void[] params) {
		return runInBackground(params);
	}

	protected Void runInBackground(Void[] params) {
		return null;
	}
	
}

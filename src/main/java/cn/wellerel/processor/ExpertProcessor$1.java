package cn.wellerel.processor;

import android.os.AsyncTask;

import cn.wellerel.model.Expert;

import java.util.ArrayList;

class ExpertProcessor$1 extends AsyncTask<Void, Void, Void> {

	final ExpertProcessor processor;
	private final Expert.ExpertResponseData data;

	 ExpertProcessor$1(ExpertProcessor processor, Expert.ExpertResponseData expertResponseData) {
		super();
		this.processor = processor;
		data = expertResponseData;
	}
	
	protected Void storeInBackground(Void[] params){
		processor.helper.deleteByRelic(data.rspBody.relicId);
		ArrayList<Expert> experts = data.rspBody.expertContentList;
		if (experts == null || experts.size() == 0) {
			processor.helper.notifyChanged();
		} else {
			processor.helper.saveAll(experts, data.rspBody.relicId);
		}
		return null;
	}
	
	@Override
	protected Void doInBackground(Void[] params) {
		return storeInBackground(params);
	}
	
}

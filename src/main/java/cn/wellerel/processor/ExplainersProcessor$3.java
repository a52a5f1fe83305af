package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExplainersProcessor$3 implements Response.ErrorListener {
	final ExplainersProcessor processor;
	private final ResourceProcessorCallback callback;

	 ExplainersProcessor$3(ExplainersProcessor processor, ResourceProcessorCallback back) {
		super();
		this.processor = processor;
		callback = back;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		Intent intent = new Intent();
		callback.onResult("-2", intent);
	}
}

package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.Explainer;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class ExplainersProcessor$2 implements Response.Listener<Explainer.ExplainerResponseData> {
	final ExplainersProcessor processor;

	private final ResourceProcessorCallback callback;

	 ExplainersProcessor$2(ExplainersProcessor processor,
			ResourceProcessorCallback callback2) {
		super();
		this.processor = processor;
		callback = callback2;
	}

	public void handleResponse(final Explainer.ExplainerResponseData data) {

		Intent intent = new Intent();
		RspHead head = data == null ? null : data.rspHead;
		if (data == null || head == null || head.retCode == null) {
			callback.onResult("-1", intent);
		} else {
			if ("0000".equals(head.retCode)) {

				processor.storeExplainers(data);
			} else if ("1005".equals(head.retCode)) {
				callback.onResult("-3", intent);
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("EXTRA_RETURN_DATA", data);
			intent.putExtras(bundle);
			callback.onResult(head.retCode, intent);
		}
	}

	@Override
	public void onResponse(Explainer.ExplainerResponseData response) {
		handleResponse(response);
	}
}

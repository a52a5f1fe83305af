package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.Expert;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class ExpertProcessor$2 implements Response.Listener<Expert.ExpertResponseData> {
	final ExpertProcessor processor;

	private final ResourceProcessorCallback callback;

	 ExpertProcessor$2(ExpertProcessor processor,
			ResourceProcessorCallback callback) {
		super();
		this.processor = processor;
		this.callback = callback;
	}

	public void handleResponse(final Expert.ExpertResponseData data) {

		Intent intent = new Intent();
		RspHead head = data == null ? null : data.rspHead;
		if (data == null || head == null || head.retCode == null) {
			callback.onResult("-1", intent);
		}
		// 处理响应并返回..
		// 请求成功的处理
		else {
			if ("0000".equals(head.retCode)) {
				processor.storeExperts(data);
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
	public void onResponse(Expert.ExpertResponseData response) {
		handleResponse(response);
	}
}

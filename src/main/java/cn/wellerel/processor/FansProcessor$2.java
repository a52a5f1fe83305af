package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.Fans;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class FansProcessor$2 implements Response.Listener<Fans.FansResponseData> {
	final FansProcessor processor;

	private final ResourceProcessorCallback callback;

	 FansProcessor$2(FansProcessor processor,
			ResourceProcessorCallback back) {
		super();
		this.processor = processor;
		callback = back;
	}

	public void handleResponse(final Fans.FansResponseData data) {

		Intent intent = new Intent();
		RspHead head = data == null ? null : data.rspHead;
		if (data == null || head == null || head.retCode == null) {
			callback.onResult("-1", intent);
		}
		// 处理响应并返回..
		// 请求成功的处理
		else {
			if ("0000".equals(head.retCode)) {
				processor.storeFans(data);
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
	public void onResponse(Fans.FansResponseData response) {
		handleResponse(response);
	}
}

package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FansProcessor$3 implements Response.ErrorListener {
	final FansProcessor processor;

	private final ResourceProcessorCallback callback;

	 FansProcessor$3(FansProcessor processor,
			ResourceProcessorCallback back) {
		super();
		this.processor = processor;
		callback = back;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 处理错误响应并返回..
		error.printStackTrace();
		// 请求失败的处理
		Intent intent = new Intent();
		callback.onResult("-2", intent);
	}
}

package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExplainerAttnProcessor$5 implements Response.ErrorListener {

	final ExplainerAttnProcessor processor;
	
	private final ResourceProcessorCallback callback;

	 ExplainerAttnProcessor$5(
			ExplainerAttnProcessor processor2, ResourceProcessorCallback back) {
		super();
		callback = back;
		processor = processor2;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 处理错误响应并返回..
		error.printStackTrace();
		// 请求失败的处理
		Intent intent = new Intent();
		processor.notifyUpdate();
		callback.onResult("-2", intent);

	}

}

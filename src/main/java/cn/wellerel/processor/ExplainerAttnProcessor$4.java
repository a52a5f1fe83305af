package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class ExplainerAttnProcessor$4 implements Response.Listener<BaseModel.BaseResponseData> {

	final ExplainerAttnProcessor processor;
	
	private final ResourceProcessorCallback callback;

	 ExplainerAttnProcessor$4(
			ExplainerAttnProcessor processor2,
			ResourceProcessorCallback callback2) {
		super();
		processor = processor2;
		callback = callback2;
		
	}
	public void handleResponse(final BaseModel.BaseResponseData data) {

		Intent intent = new Intent();
		RspHead head = data == null ? null : data.rspHead;
		if (data == null || head == null || head.retCode == null) {
			callback.onResult("-1", intent);
			processor.notifyUpdate();
		} else {
			// 请求成功的处理
			if ("0000".equals(head.retCode)) {
				 processor.onDataReceived(data);;
			} else {
				processor.notifyUpdate();
			}

			if ("1005".equals(head.retCode)) {
				callback.onResult("-3", intent);
				return;
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_RETURN_DATA", data);
				intent.putExtras(bundle);
				callback.onResult(head.retCode, intent);
			}
		}
	}
	
	@Override
	public void onResponse(BaseModel.BaseResponseData response) {
		handleResponse(response);
	}

}

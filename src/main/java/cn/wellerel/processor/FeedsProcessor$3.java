package cn.wellerel.processor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedsProcessor$3 implements Response.ErrorListener {
	final FeedsProcessor processor;

	 FeedsProcessor$3(FeedsProcessor processor) {
		super();
		this.processor = processor;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		System.out.println("999999999999999");
	}
}

/*
 * Fetches the province list from the 8001 server, caches it through IssuePrvnHelper and reports a
 * result code to a ResourceProcessorCallback. On "0000" the response listener starts
 * saveProvinces, which clears the table and inserts prvnList in an AsyncTask. The callback is then
 * called at once with the data in "EXTRA_RETURN_DATA", without waiting for the insert. Other
 * replies map to "-1", "-2", "-3" or the server's retCode.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.IssuePrvnHelper;
import cn.wellerel.model.Province;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 类描述：省份列表
 *
 */
public class IssuePrvnsProcessor implements ResourceProcessor {
	private Context context;
	/**
	 * Created in the constructor and shared with the background save task.
	 */
	IssuePrvnHelper issuePrvnHelper;

	public IssuePrvnsProcessor(Context context){
		this.context = context;

		issuePrvnHelper = new IssuePrvnHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> params){
		String requestUrl = WelleRelApi.SERVER_8001_URL;

		// The caller's params pass into the request unchanged, and the reply is parsed into
		// ProvinceResponseData.
		GsonRequest<Province.ProvinceResponseData>  request = new GsonRequest<Province.ProvinceResponseData>(requestUrl, params, Province.ProvinceResponseData.class,
				createResponseListener(callback), createErrorListener(callback));
		executeRequest(request);

	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params){
	}

	/**
	 * 保存省份数据到数据库
	 *
	 * @param data
	 */
	private void saveProvinces(final Province.ProvinceResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				//清除原数据
				issuePrvnHelper.deleteAll();

				// Old rows are deleted before the insert, so the table holds only the latest
				// province list.
				ArrayList<Province> provinces = data.rspBody.prvnList;
				issuePrvnHelper.insertAll(provinces);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		});
	}

	private <T> void executeRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<Province.ProvinceResponseData> createResponseListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<Province.ProvinceResponseData>() {
			@Override
			public void onResponse(Province.ProvinceResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data == null ? null : data.rspHead;
				// A missing body, head or retCode gives "-1", and "1005" gives "-3" with no data.
				// Any other code, "0000" included, is returned with the data.
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
					return;
				}
				if ("0000".equals(rspHead.retCode)) {
					saveProvinces(data);
				} else if ("1005".equals(rspHead.retCode)) {
					//服务器校验令牌不通过
					callback.onResult("-3", intent);
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_RETURN_DATA", data);
				intent.putExtras(bundle);

				callback.onResult(rspHead.retCode, intent);
			}
		};
	}

	protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error becomes "-2" with an empty Intent.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}

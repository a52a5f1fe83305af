/*
 * Uploads a post's audio and picture as a multipart request to the 8002 server, reporting progress
 * and the outcome through one ResourceProcessorCallback. requestData moves the file paths under
 * "contentAudio" and "contentPic" out of the caller's params into a file map, so the remaining
 * params go as plain fields and the caller's map is changed. Each progress update reaches the
 * callback as code "-4", with the long progress value in "EXTRA_RETURN_DATA". The final reply
 * yields "-1", "-2", "-3" or the server's retCode, and nothing is stored locally.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.CustomMultipartEntity;
import cn.wellerel.rest.MultipartRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类描述：上传发布内容（音频、图片）
 *
 */
public class IssueProcessor implements ResourceProcessor {
	private Context context;

	public IssueProcessor(Context context) {
		this.context = context;
	}

	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
		// A TreeMap keeps the parts in key order, so "contentAudio" comes before "contentPic".
		Map<String, File> contentMap = new TreeMap<String, File>();
		String contentAudio = params.get("contentAudio");
		// Missing or empty paths, and paths whose file does not exist, are skipped, so the request
		// may carry zero, one or two files.
		if(!TextUtils.isEmpty(contentAudio)){
			File file = new File(contentAudio);
			if (file.exists()) {
				contentMap.put("contentAudio", file);
			}
		}

		String contentPic = params.get("contentPic");
		if(!TextUtils.isEmpty(contentPic)){
			File file = new File(contentPic);
			if (file.exists()) {
				contentMap.put("contentPic", file);
			}
		}

		// The path keys are removed only after both have been read, which keeps them out of the
		// text fields.
		params.remove("contentAudio");
		params.remove("contentPic");

		String requestUrl = WelleRelApi.SERVER_8002_URL;
		MultipartRequest<BaseModel.BaseResponseData> request = new MultipartRequest<BaseModel.BaseResponseData>(requestUrl, params, contentMap, BaseModel.BaseResponseData.class,
				createResponseListener(callback), createErrorListener(callback),createProgressListener(callback));
		executeRequest(request);

	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
	}

	private void runUploadTask(final BaseModel.BaseResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		});
	}

	private <T> void executeRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<BaseModel.BaseResponseData> createResponseListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<BaseModel.BaseResponseData>() {
			@Override
			public void onResponse(BaseModel.BaseResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data == null ? null : data.rspHead;
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
					return;
				}

				// Only "1005" maps to "-3". Every other code, "0000" included, is returned as is
				// with the data.
				if (!"0000".equals(rspHead.retCode) && "1005".equals(rspHead.retCode)) {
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
				// A network or parse failure gives "-2" with an empty Intent.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}

	protected CustomMultipartEntity.UploadProgressListener createProgressListener(final ResourceProcessorCallback callback) {
		return new CustomMultipartEntity.UploadProgressListener() {
			@Override
			public void onProgress(long progress) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_RETURN_DATA", progress);
				intent.putExtras(bundle);

				callback.onResult("-4", intent);
			}
		};
	}
}

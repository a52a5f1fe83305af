package cn.wellerel.rest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.util.Map;

/**
 * multipart/form-data上传：文本参数(UTF-8)和文件，文件部分以map的键为名。
 * 请求体由MultiPartStack写出，以便报告上传进度。
 */
public class MultipartRequest<T> extends Request<T> {
	private final Map<String, String> params;
	private final Map<String, File> files;
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private final CustomMultipartEntity.UploadProgressListener progressListener;

	public MultipartRequest(String url, Map<String, String> params, Map<String, File> files, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			CustomMultipartEntity.UploadProgressListener progressListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.files = files;
		this.clazz = clazz;
		this.listener = listener;
		this.progressListener = progressListener;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
	}

	public Map<String, String> getStringParams() {
		return GsonRequest.withoutNulls(params);
	}

	public Map<String, File> getFileParams() {
		return files;
	}

	public CustomMultipartEntity.UploadProgressListener getProgressListener() {
		return progressListener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		return GsonRequest.parseJson(response, clazz);
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}

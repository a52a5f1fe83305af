package cn.wellerel.rest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GET下载，把响应体写入filePath。SupportNetwork把读取进度报给实现ProgressListener的请求，
 * 这里再转给setProgressListener设置的监听器。
 * 成功时返回文件路径，写文件失败时返回"0"（DownloadService把""和"0"当作失败）。
 */
public class DownloadRequest extends Request<String> implements ProgressListener {
	private final String filePath;
	private final Response.Listener<String> listener;
	private ProgressListener progressListener;

	public DownloadRequest(String url, String filePath, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.filePath = filePath;
		this.listener = listener;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public void onProgress(long transferred, long total) {
		if (progressListener != null) {
			progressListener.onProgress(transferred, total);
		}
	}

	@Override
	public void onComplete(String url) {
		if (progressListener != null) {
			progressListener.onComplete(url);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(response.data);
			return Response.success(filePath, null);
		} catch (IOException e) {
			return Response.success("0", null);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}

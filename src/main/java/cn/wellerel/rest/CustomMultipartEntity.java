package cn.wellerel.rest;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 统计已写出字节数的multipart实体，按百分比(0-100)报告上传进度。
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final UploadProgressListener listener;

	public CustomMultipartEntity(UploadProgressListener listener) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		final long total = getContentLength();
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;
			private long lastPercent = -1;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				count(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				count(1);
			}

			private void count(int len) {
				transferred += len;
				long percent = total > 0 ? transferred * 100 / total : 0;
				if (listener != null && percent != lastPercent) {
					lastPercent = percent;
					listener.onProgress(percent);
				}
			}
		});
	}

	public interface UploadProgressListener {
		void onProgress(long progress);
	}
}

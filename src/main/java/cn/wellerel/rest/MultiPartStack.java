package cn.wellerel.rest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 在HurlStack之上为MultipartRequest写出multipart请求体（带上传进度），其余请求交给HurlStack。
 */
public class MultiPartStack extends HurlStack {

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultipartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultipartRequest<?> multipart = (MultipartRequest<?>) request;
		CustomMultipartEntity entity = new CustomMultipartEntity(multipart.getProgressListener());
		Charset utf8 = Charset.forName("UTF-8");
		for (Map.Entry<String, String> param : multipart.getStringParams().entrySet()) {
			entity.addPart(param.getKey(), new StringBody(param.getValue(), utf8));
		}
		if (multipart.getFileParams() != null) {
			for (Map.Entry<String, File> file : multipart.getFileParams().entrySet()) {
				entity.addPart(file.getKey(), new FileBody(file.getValue()));
			}
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		connection.addRequestProperty("Content-Type", entity.getContentType().getValue());
		long length = entity.getContentLength();
		if (length >= 0) {
			connection.setFixedLengthStreamingMode(length);
		}
		OutputStream out = connection.getOutputStream();
		try {
			entity.writeTo(out);
			out.close();
		} catch (IOException e) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
			connection.disconnect();
			throw e;
		}

		int code = connection.getResponseCode();
		if (code == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
		BasicHttpEntity body = new BasicHttpEntity();
		InputStream in;
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			in = connection.getErrorStream();
		}
		body.setContent(in);
		body.setContentLength(connection.getContentLength());
		body.setContentEncoding(connection.getContentEncoding());
		body.setContentType(connection.getContentType());
		response.setEntity(body);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
			}
		}
		return response;
	}
}

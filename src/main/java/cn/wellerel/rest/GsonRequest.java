package cn.wellerel.rest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单POST请求，响应的JSON用Gson解析为clazz。
 * 所有请求码共用一个URL（服务器按funCode分发），所以不使用缓存。
 */
public class GsonRequest<T> extends Request<T> {
	private static final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(String url, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
	}

	@Override
	protected Map<String, String> getParams() {
		return withoutNulls(params);
	}

	static Map<String, String> withoutNulls(Map<String, String> params) {
		Map<String, String> result = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		return parseJson(response, clazz);
	}

	static <T> Response<T> parseJson(NetworkResponse response, Class<T> clazz) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(gson.fromJson(json, clazz), null);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}

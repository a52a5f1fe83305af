package cn.wellerel.rest;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;

public class RestClient {

	/**
	 * 以给定的HttpStack和SupportNetwork创建并启动请求队列。
	 */
	public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), "volley");
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new SupportNetwork(stack));
		queue.start();
		return queue;
	}
}

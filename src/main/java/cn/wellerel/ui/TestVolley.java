/*
 * Test screen whose single button queues network requests through RequestManager. Each tap adds
 * three string requests and one download request that writes to a file path on external storage.
 * Each request gets new listeners that print the response to standard output or print the error's
 * stack trace. The activity is the download's progress listener, but its progress and completion
 * callbacks do nothing.
 */
package cn.wellerel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.wellerel.rest.DownloadRequest;
import cn.wellerel.rest.ProgressListener;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class TestVolley extends Activity implements View.OnClickListener,ProgressListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setText("请求");
		button.setOnClickListener(this);
		setContentView(button);
	}
	/**
	 * A new listener per request; none of them holds state.
	 */
	private Response.Listener<String> createResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
			}
		};
	}
	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		};
	}
	@Override
	public void onClick(View arg0) {
		// Requests are only queued here, and responses arrive later through the listeners. The URL
		// lines printed in this method are not responses.
		RequestManager.addRequest(new StringRequest("http://www.android.com", createResponseListener(), 
		        createErrorListener()));
		System.out.println("http://www.android.com");
		RequestManager.addRequest(new StringRequest("http://www.google.co.jp", createResponseListener(), 
		        createErrorListener()));
		System.out.println("http://www.google.co.jp");
		RequestManager.addRequest(new StringRequest("http://www.baidu.com", createResponseListener(), 
		        createErrorListener()));
		
		DownloadRequest drequest = new DownloadRequest("http://dlsw.baidu.com/sw-search-sp/soft/3a/12350/QQ6.5.12945.0.1414632228.exe", "/mnt/sdcard/3.apk", createResponseListener(),
				createErrorListener());
		// Makes this activity receive the download's progress and completion callbacks.
		drequest.setProgressListener(this);
		RequestManager.addRequest(drequest);
		System.out.println("http://dlsw.baidu.com/sw-search-sp/soft/3a/12350/QQ6.5.12945.0.1414632228.exe");
		
		
	}
	@Override
	public void onProgress(long n, long len) {
		
	}
	@Override
	public void onComplete(String filePath) {
		
	}
}

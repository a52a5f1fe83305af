/*
 * Singleton client for DownloadService: it starts and cancels downloads by sending command
 * intents, and rebroadcasts every reply under ACTION_DOWNLOAD_RESULT. pendingRequests keeps a
 * url-to-id map, so a second download call for a url already in flight returns the first id
 * instead of starting again. Each start intent carries a ResultReceiver that drops the url once a
 * reply other than progress arrives, which lets a later call start that url again.
 */
package cn.wellerel.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * ClassName: DownloadHelper
 * @Description: 下载帮助类
 */
public class DownloadHelper {
	private Context context;
	/**
	 * Refreshed on every getInstance call from DownloadService.getInstance, so it stays null until
	 * the service has been created.
	 */
	public static DownloadService service;
	private static final Object LOCK = new Object();
	private static DownloadHelper instance;
	/**
	 * Maps url to request id. An entry is removed on the first reply other than a progress update.
	 */
	Map<String,Long>pendingRequests = Collections.synchronizedMap(new HashMap<String,Long>());

	/**
	 * Only the first caller's context is used to build the instance; later contexts are ignored.
	 */
	public static DownloadHelper getInstance(Context ctx) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new DownloadHelper(ctx);
			}
		}
		service = DownloadService.getInstance();
		return instance;
	}

	private DownloadHelper(Context ctx) {
		context = ctx.getApplicationContext();
	}
	

	private long newRequestId() {
		// Takes the low 64 bits of a random UUID; the id is not checked against ids already
		// pending.
		return UUID.randomUUID().getLeastSignificantBits();
	}
	
	/**
	 * 是否有request id
	 * @param requestId
	 * @return
	 */
	public boolean hasRequestId(long requestId) {
		// containsValue scans every entry, so the cost grows with the number of pending downloads.
		return pendingRequests.containsValue(requestId);
	}
	
	/**
	 * 是否正在下载中
	 * @param url
	 * @return
	 */
	public boolean isPending(String url) {
		return pendingRequests.containsKey(url);
	}

	/**
	 * 下载入口
	 * @param url
	 * @param filePath 存储路径
	 * @return
	 */
	public long download(final String url,String filePath) {
		long requestId = 0;
		// Example: download("u", p1) returns a new id X; while "u" is pending, download("u", p2)
		// returns X again and p2 is ignored.
		Long existingId = pendingRequests.get(url);
		if(existingId != null) {
			requestId = existingId;
		} else {
			 requestId = newRequestId();
			 pendingRequests.put(url, requestId);
			 // A null handler means onReceiveResult runs on whatever thread delivers the reply,
			 // not on the main thread.
			 ResultReceiver callback = new ResultReceiver(null) {
					@Override protected void onReceiveResult(int resultCode, Bundle resultData) {
						// Success, failure and error all remove the url; progress keeps it
						// pending.
						if (resultCode != DownloadContract.ResultCode.RESULT_PROGRESS) {
							pendingRequests.remove(url);
						}
						sendResult(resultCode, resultData);
					}
				};
				Intent intent = new Intent(context, DownloadService.class);
				intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_CMD, DownloadContract.CommandCode.CMD_START);
				intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_ID, requestId);
				intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_URL, url);
				intent.putExtra(DownloadContract.EXTRA_KEY_FILE_PATH, filePath);
				intent.putExtra(DownloadContract.EXTRA_KEY_SERVICE_CALLBACK, callback);
				context.startService(intent);
		}
		return requestId;
		
	}
	
	public void cancel(final String url) {
		ResultReceiver callback = new ResultReceiver(null) {
			@Override protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Any reply to a cancel removes the url, whatever its code.
				pendingRequests.remove(url);
				sendResult(resultCode, resultData);
			}
		};
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_CMD, DownloadContract.CommandCode.CMD_CANCEL);
		intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_URL, url);
		intent.putExtra(DownloadContract.EXTRA_KEY_SERVICE_CALLBACK, callback);
		context.startService(intent);
	}

	private void sendResult(int resultCode, Bundle resultData) {
		Intent intent = new Intent(DownloadContract.ACTION_DOWNLOAD_RESULT);
		intent.putExtra(DownloadContract.EXTRA_KEY_RESULT_CODE, resultCode);
		// The request id is copied to the top level for receivers; the progress and error bundles
		// from DownloadService carry no such key, so 0 is put there.
		intent.putExtra(DownloadContract.EXTRA_KEY_REQUEST_ID,resultData.getLong(DownloadContract.EXTRA_KEY_REQUEST_ID));
		intent.putExtras(resultData);
		context.sendBroadcast(intent);
	}
		
}

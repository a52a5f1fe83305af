/*
 * Service that turns start intents into Volley DownloadRequests queued through RequestManager
 * under their request id, and turns cancel intents into cancelling by that id. For each start one
 * DownloadModel is created and shared by the success, error and progress listeners, which fill it
 * in and send it back on the caller's ResultReceiver. pendingIds maps url to request id so a
 * cancel can find the id; each listener that ends a download removes the url. The static instance
 * is set in both onCreate and onStart so DownloadHelper can reach it.
 */
package cn.wellerel.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import cn.wellerel.download.manager.DownLoadManager;
import cn.wellerel.rest.DownloadRequest;
import cn.wellerel.rest.ProgressListener;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.LogUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
   
    private static final Object LOCK = new Object();
   
    private static DownloadService instance;
	/**
	 * Set from DownLoadManager.getInstance in both onCreate and onStart.
	 */
	public DownLoadManager downLoadManager;
	 /**
	  * Url to request id for downloads started here; read by cancel and cleared by the final
	  * listeners.
	  */
	 Map<String,Long>pendingIds = Collections.synchronizedMap(new HashMap<String,Long>());
	 
	 @Override
		public void onCreate() {
			instance = this;
			downLoadManager = DownLoadManager.getInstance(getApplicationContext());
			super.onCreate();
		}
	 
	public static DownloadService getInstance() {
			return instance;
		}

	    @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

	    @Override
	    public void onStart(Intent intent, int startId) {
	       
	        // A null intent carries no command or callback, so nothing is started.
	        if(intent == null) {
	            return;
	        }
	        instance = this;
	        downLoadManager = DownLoadManager.getInstance(getApplicationContext());
	        DownloadModel downloadInfo = new DownloadModel();
	        // A missing command reads as -1 and falls to the default branch, which does nothing.
	        int requestCmd = intent.getIntExtra(DownloadContract.EXTRA_KEY_REQUEST_CMD, -1);
	        String url = intent.getStringExtra(DownloadContract.EXTRA_KEY_REQUEST_URL);
	        downloadInfo.url = url;
	        ResultReceiver callback = intent.getParcelableExtra(DownloadContract.EXTRA_KEY_SERVICE_CALLBACK);
	        switch (requestCmd) {
	            case DownloadContract.CommandCode.CMD_START:
	               long requestId = intent.getLongExtra(DownloadContract.EXTRA_KEY_REQUEST_ID, 0);
	               // Recorded before queuing so a cancel for this url can find the id; starting
	               // the same url again overwrites the id.
	               pendingIds.put(url, requestId);
	                String filePath = intent.getStringExtra(DownloadContract.EXTRA_KEY_FILE_PATH);
	                downloadInfo.id = requestId;
	                downloadInfo.filePath = filePath;
	                Response.Listener<String> successListener = createSuccessListener(downloadInfo, callback);
	                Response.ErrorListener errorListener = createErrorListener(downloadInfo, callback);
	               DownloadRequest dr = new DownloadRequest(url, filePath, successListener, errorListener);
	               dr.setProgressListener(createProgressListener(downloadInfo, callback));
	                // The request is registered under requestId, the same id a later cancel looks
	                // up.
	                enqueue(dr, requestId);

	                break;
	            case DownloadContract.CommandCode.CMD_CANCEL:
	                cancel(url, callback);
	                break;
	            default:
	                break;
	        }
	    }
	    
	    private Response.Listener<String> createSuccessListener(final DownloadModel downloadInfo, final ResultReceiver callback) {
	        return new Response.Listener<String>() {
	            @Override
	            public void onResponse(String response) {
	                // Guards against a missing model or url before it is used as the pendingIds
	                // key.
	                if(downloadInfo == null || downloadInfo.url == null) {
	                	LogUtil.getInstance().error(downloadInfo == null ? "downloadInfo" : "downloadInfo.url==null");
	                    return;
	                }
	                long requestId = downloadInfo.id;
	                if( pendingIds.containsKey(downloadInfo.url)) {
	                	pendingIds.remove(downloadInfo.url);
	                }
	                Bundle bundle = new Bundle();
	                bundle.putSerializable(DownloadContract.EXTRA_KEY_DOWNLOAD_INFO, downloadInfo);
	                bundle.putLong(DownloadContract.EXTRA_KEY_REQUEST_ID, requestId);
	                // An empty body or the text "0" is reported as failure; any other body counts
	                // as success. Both bundles carry the request id.
	                if(TextUtils.isEmpty(response) || "0".equals(response)) {
	                    callback.send(DownloadContract.ResultCode.RESULT_FAILURE, bundle);
	                } else {
	                    callback.send(DownloadContract.ResultCode.RESULT_SUCCESS, bundle);
	                }
	            }
	        };
	    }
	    
	    private Response.ErrorListener createErrorListener(final DownloadModel downloadInfo, final ResultReceiver callback) {
	        return new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	error.printStackTrace();
	                // Unlike the success bundle, this one carries no request id, only the model.
	                if( pendingIds.containsKey(downloadInfo.url)) {
	                	pendingIds.remove(downloadInfo.url);
	                }
	                Bundle bundle = new Bundle();
	                bundle.putSerializable(DownloadContract.EXTRA_KEY_DOWNLOAD_INFO, downloadInfo);
	                callback.send(DownloadContract.ResultCode.RESULT_FAILURE, bundle);
	            }
	        };
	    }
	    
	    private ProgressListener createProgressListener(final DownloadModel downloadInfo, final ResultReceiver callback) {
	        return new ProgressListener() {
	            @Override
	            public void onProgress(long downloadedBytes, long totalBytes) {
	                // Updates the shared model, so later success or failure replies carry the last
	                // byte counts too.
	                downloadInfo.downloadedBytes = downloadedBytes;
	                downloadInfo.totalBytes = totalBytes;
	                Bundle bundle = new Bundle();
	                bundle.putSerializable(DownloadContract.EXTRA_KEY_DOWNLOAD_INFO, downloadInfo);
	                callback.send(DownloadContract.ResultCode.RESULT_PROGRESS, bundle);
	            }
	            @Override
	            public void onComplete(String requestUrl) {
	            	// Ends the download by url and replies RESULT_ERROR, which DownloadHelper
	            	// treats as final.
	            	if( pendingIds.containsKey(requestUrl)) {
	                	pendingIds.remove(requestUrl);
	                }
	            	Bundle bundle = new Bundle();
	                bundle.putSerializable(DownloadContract.EXTRA_KEY_DOWNLOAD_INFO, downloadInfo);
	                callback.send(DownloadContract.ResultCode.RESULT_ERROR, bundle);
	            }
	        };
	    }
	    
	    /**
	     * Queues the request under requestId, so RequestManager can cancel it by that id.
	     */
	    private <T> void enqueue(Request<T> request, long requestId) {
	    	RequestManager.addRequest(request, requestId);
	    }
	    
	    private void cancel(String url, ResultReceiver callback) {
	    	// A url with no recorded id is ignored; otherwise every request under its id is
	    	// cancelled.
	    	if(pendingIds.containsKey(url))
	    	RequestManager.cancelRequests(pendingIds.get(url));
	    }

}

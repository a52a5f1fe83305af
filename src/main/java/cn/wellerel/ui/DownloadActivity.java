/*
 * Starts and cancels a download of one fixed URL to a fixed file through DownloadHelper, and
 * prints the progress and outcome that arrive as "TUSHUO_DOWNLOAD_RESULT" broadcasts. The buttons
 * are bound by the generated injector and wired in initViews. The receiver is registered in
 * onResume and unregistered in onPause, so results are only printed while the screen is in the
 * foreground. onDestroy cancels RequestManager requests for this activity.
 */
package cn.wellerel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.rest.ProgressListener;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.CommentUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DownloadActivity extends BaseActivity implements View.OnClickListener,
        ProgressListener {

    private static final String TAG = DownloadActivity.class.getSimpleName();
    
    @InjectView(R.id.down_btn)
    Button mDownBtn;
    
    @InjectView(R.id.cancel_btn)
    Button mCancelBtn;
    
    private BroadcastReceiver downloadReceiver = new DownloadReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViews() {
        mDownBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (downloadReceiver != null) {
            registerReceiver(downloadReceiver, new IntentFilter("TUSHUO_DOWNLOAD_RESULT"));
        }
    }

    /**
     * Must stay paired with the registration in onResume, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_btn:
                // The download starts only when checkStorageAvailable returns true for 20971520L;
                // otherwise the click does nothing further here.
                if (CommentUtil.checkStorageAvailable(20971520L, this)) {
                    DownloadHelper.getInstance(this).download("http://bcs.apk.r1.91.com/data/upload/2014/10_20/18/com.tencent.mobileqq_180221.apk", "/mnt/sdcard/123.apk");
                }
                break;
            case R.id.cancel_btn:
                // cancel receives the same URL string as download above, which is how this screen
                // names the transfer to stop.
                DownloadHelper.getInstance(this).cancel("http://bcs.apk.r1.91.com/data/upload/2014/10_20/18/com.tencent.mobileqq_180221.apk");
                break;

            default:
                break;
        }
    }
    
    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                printResponse(response);
            }

            public void printResponse(String response) {
                System.out.println(response);
            }
        };
    }

    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                System.out.println(error.getMessage());
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelRequests(this);
    }

    @Override
    public void onProgress(long total, long transferred) {
        System.out.println(transferred + "/" + total);
    }

    @Override
    public void onComplete(String responseString) {
        // ignored
    }
    
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without EXTRA_RESULT_CODE reads as 0 and goes to whichever case equals
            // 0, or else to default.
            switch (intent.getIntExtra("EXTRA_RESULT_CODE", 0)) {
            case DownloadContract.ResultCode.RESULT_FAILURE:
                System.out.println("下载失败~");
                break;
            case DownloadContract.ResultCode.RESULT_PROGRESS:
                // The progress case expects a DownloadModel under EXTRA_DOWNLOAD_INFO. Its id,
                // url, file path, total bytes and downloaded bytes are printed in that order.
                DownloadModel info = (DownloadModel) intent.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
                System.out.println(String.format("id->%1$d, url->%2$s, filePath->%3$s, totalSize->%4$d, transferredBytes->%5$d",
                        info.id, info.url, info.filePath, info.totalBytes, info.downloadedBytes));
                break;
            case DownloadContract.ResultCode.RESULT_SUCCESS:
                System.out.println("下载成功~");
                break;
            case DownloadContract.ResultCode.RESULT_ERROR:
                System.out.println("取消下载~");
                break;
            default:
                break;
            }
        }
    }

}

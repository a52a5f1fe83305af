/*
 * Shows one user mark: its picture, the author's avatar and name, a date, text and an optional
 * audio clip played through the shared Recorder. initData registers a receiver for
 * "TUSHUO_DOWNLOAD_RESULT", reads the mark from the intent extras and fills the views.
 * togglePlayback plays, pauses or resumes the clip when it is on disk, and otherwise starts a
 * download whose success broadcast makes DownloadReceiver start playback. During a download mPlay
 * is hidden and mLoading shown, and the success result for this clip swaps them back. onTouch
 * scales a touched view under a two-finger pinch, carrying the running factor in scale.
 */
package cn.wellerel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.DateUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;

public class MarkPictureActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    @InjectView(R.id.hot_iv_play)
    ImageView mPlay;

    @InjectView(R.id.title_left_back)
    TextView mBack;

    @InjectView(R.id.head_iv)
    ImageView mPic;

    @InjectView(R.id.name_content)
    TextView mName;

    @InjectView(R.id.time_tv)
    TextView mTime;

    @InjectView(R.id.title_left)
    TextView mTitle;

    @InjectView(R.id.downloading_bt)
    ProgressBar mLoading;

    @InjectView(R.id.des_tv)
    TextView mDes;

    @InjectView(R.id.mygallery)
    ImageView mGallery;

    /**
     * Static fields, so they hold the display size taken in the most recent initViews of any
     * instance.
     */
    public static int screenWidth;
    public static int screenHeight;

    private Recorder recorder;

    private String createTime;

    private String userName;

    private String contentText;

    private String contentAudio;

    /**
     * Local path of the clip, made from FileUtils.audioDir plus the file name of contentAudio; set
     * in togglePlayback and again on download success.
     */
    private String audioPath;

    private String userPic;

    private String contentPic;

    /**
     * Null when the activity starts without extras; then no field is filled and the views keep
     * their layout defaults.
     */
    private Bundle extras;

    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initData() {
        mBack.setOnClickListener(this);
        // Any broadcast with this action reaches DownloadReceiver, which is why its success case
        // compares the URL with contentAudio.
        registerReceiver(downloadReceiver, new IntentFilter("TUSHUO_DOWNLOAD_RESULT"));
        recorder = Recorder.getInstance(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            createTime = extras.getString("createTime");
            userName = extras.getString("userName");
            contentText = extras.getString("contentText");
            contentAudio = extras.getString("contentAudio");
            userPic = extras.getString("userPic");
            contentPic = extras.getString("contentPic");
            populateViews();
        }
    }

    private void populateViews() {
        mTitle.setText("到此一游");
        // Expects createTime in the 14-digit yyyyMMddHHmmss pattern and shows only year, month and
        // day.
        mTime.setText(DateUtil.convertDateFormat(createTime,
                "yyyyMMddHHmmss", "yyyy年MM月dd日"));
        mName.setText(userName);
        // Empty text leaves mDes with its layout text.
        if (!TextUtils.isEmpty(contentText)) {
            mDes.setText(contentText);
        }
        // Without an audio URL the play button is hidden; the listener below is still attached.
        if (TextUtils.isEmpty(contentAudio)) {
            mPlay.setVisibility(View.GONE);
        }
        mPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayback();

            }
        });
        ImageUtil.displayImage(this, userPic, mPic, R.drawable.ic_user_48);
        ImageUtil.displayImage(this, contentPic, mGallery,
                R.drawable.background_vumeter);
    }

    /**
     * Three cases: the file is not on disk yet, so download it; the Recorder is playing or paused
     * on this same file, so toggle; otherwise restart playback from this file.
     */
    final void togglePlayback() {
        saveLaunchIntent();
        // Set on every toggle so the shared Recorder reports to this screen and the icon can go
        // back to play when playback becomes idle.
        recorder.setOnStateChangedListener(stateListener);

        audioPath = FileUtils.audioDir + FileUtils.getFileName(contentAudio);
        // A false result sends the clip to download instead of playback.
        if (!FileUtils.existsAndPurgeEmpty(audioPath)) {
            // The download starts only if checkStorageAvailable accepts the threshold 20971520;
            // otherwise a toast is shown and nothing else changes.
            if (CommentUtil.checkStorageAvailable(20971520L, this)) {
                DownloadHelper.getInstance(this).download(contentAudio,
                        audioPath);
                // The spinner takes the play button's place until DownloadReceiver handles the
                // success result.
                mLoading.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.GONE);

            } else
                T.showShortToast(getApplicationContext(), "存储空间不足");
        } else {

            // state 2 pauses the current file, state 3 resumes it from the saved progress
            if (recorder.getState() == Recorder.STATE_PLAYING
                    || recorder.getState() == Recorder.STATE_PAUSED) {
                // The same file as the Recorder's current sample is toggled; a different file is
                // started fresh through startPlayback.
                if (recorder.getSamplePath() != null
                        && audioPath.equals(recorder.getSamplePath())) {
                    if (recorder.getState() == Recorder.STATE_PLAYING) {
                        recorder.pausePlayback();
                        mPlay.setImageResource(R.drawable.main_hot_play);
                    } else {
                        recorder.startPlayback(recorder.getPlayProgress());
                        mPlay.setImageResource(R.drawable.explain_stop);
                    }
                } else {
                    startPlayback();
                    mPlay.setImageResource(R.drawable.explain_stop);
                }
            } else {
                startPlayback();
                mPlay.setImageResource(R.drawable.explain_stop);
            }
        }
    }

    /**
     * Resets the Recorder before changing its source so the previous sample stops, then starts at
     * getPlayProgress.
     */
    private void startPlayback() {
        recorder.resetRecorder();
        recorder.setSourcePath(audioPath);
        recorder.startPlayback(recorder.getPlayProgress());
    }

    /**
     * Only STATE_IDLE is handled, by switching the icon back to play; recorder errors are ignored.
     */
    Recorder.OnStateChangedListener stateListener = new Recorder.OnStateChangedListener() {

        @Override
        public void onStateChanged(int state) {

            if (state == Recorder.STATE_IDLE) {
                mPlay.setImageResource(R.drawable.main_hot_play);
            }

        }

        @Override
        public void onRecordError(int errorCode) {

        }

    };

    @Override
    public void initViews() {
        getIntent().getIntExtra("position", 0);
        screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
    }

    /**
     * Becomes true when a second finger lands more than 5 px from the first, and false when a
     * finger lifts.
     */
    private boolean pinching = false;

    private float startDistance = 0;
    private float currentDistance = 0;

    /**
     * Distance between the first two pointers; it needs at least two pointers, which POINTER_DOWN
     * and MOVE while pinching supply.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Running scale factor starting at 1.0; each animation starts from it, so successive steps
     * continue smoothly.
     */
    private float scale = 1.0f;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        Log.i("dev", "touched---------------");
        // Masking removes the pointer index bits, so a second finger's down and up events match
        // POINTER_DOWN and POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                if (startDistance > 5f) {
                    pinching = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    currentDistance = spacing(event);
                    // Fingers closer than 5 px leave the baseline unchanged and the event
                    // unconsumed.
                    if (currentDistance < 5f) {
                        return false;
                    }

                    // Example: a baseline of 200 and a current distance of 285.4 give c = 85.4 and
                    // temp = 0.1, so the view animates from 1.0 to 1.1 around its centre and the
                    // baseline becomes 285.4. A change of 5 or less animates nothing and keeps the
                    // baseline, so small moves add up until they pass 5.
                    float c = currentDistance - startDistance;
                    if (c != 0) {
                        if (Math.abs(c) > 5) {
                            float temp = c / 854;

                            ScaleAnimation scaleAnimation = new ScaleAnimation(scale, scale + temp,
                                    scale, scale + temp, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

                            scaleAnimation.setDuration(100);
                            // 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
                            scaleAnimation.setFillAfter(true);
                            scaleAnimation.setFillEnabled(true);
                            // Each step lasts 100 ms.
                            view.startAnimation(scaleAnimation);

                            scale += temp;
                            startDistance = currentDistance;
                        }
                        // Consumes any move with a nonzero change, even one too small to animate.
                        return true;
                    }
                }
                break;

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration in initData.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            onBackPressed();
        }

    }

    /**
     * Handles download results: failure shows a toast, progress is read and then dropped, and
     * success starts playback only when the URL matches this mark's audio.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result code reads as 0.
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
            DownloadModel downloadModelInfo = (DownloadModel) intent
                    .getSerializableExtra("EXTRA_DOWNLOAD_INFO");

            switch (resultCode) {
                case DownloadContract.ResultCode.RESULT_FAILURE:
                    System.out.println("下载失败~");
                    T.showShortToast(getApplicationContext(), "下载失败~");
                    break;
                case DownloadContract.ResultCode.RESULT_PROGRESS:
                    downloadModelInfo = (DownloadModel) intent
                            .getSerializableExtra("EXTRA_DOWNLOAD_INFO");
                    break;
                case DownloadContract.ResultCode.RESULT_SUCCESS:
                    // download finished: play the downloaded file, when it is this mark's audio
                    if (!downloadModelInfo.url.equals(contentAudio)) {
                        break;
                    }
                    // Built from the downloaded URL, which here equals contentAudio, so it is the
                    // same path togglePlayback checked.
                    audioPath = FileUtils.audioDir
                            + FileUtils.getFileName(downloadModelInfo.url);

                    // Same steps as startPlayback, repeated here because this code runs in the
                    // receiver.
                    recorder.resetRecorder();
                    recorder.setSourcePath(audioPath);
                    recorder.startPlayback(recorder.getPlayProgress());
                    // Shows the button again that togglePlayback hid, sets the stop icon and hides
                    // the spinner.
                    mPlay.setVisibility(View.VISIBLE);
                    mPlay.setImageResource(R.drawable.explain_stop);
                    mLoading.setVisibility(View.GONE);
                    break;

            }
        }
    }
}

/*
 * Runs a three-step form for publishing a relic item with a cover picture, a voice clip, a title
 * and a description. Step one picks and crops the picture, step two records the clip, and step
 * three takes the text and submits. When issueType is "1", the form edits the Content passed in
 * and downloads its audio into the local audio directory if the file is missing and storage
 * allows. Any other issueType creates a new item, restoring and updating a local draft keyed by
 * relicId plus the user id. Recording is tracked by recordState, isRecording and a Handler-driven
 * tick timer, while playback goes through the shared Recorder. Submission goes through
 * ServiceHelper, and onRequestResult matches the returned id against newIssueRequestId or
 * editIssueRequestId before closing the screen.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.IssueDraftHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsIssueHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Content;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.widget.RotateAnimation;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.AudioRecordUtils;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.MD5Util;
import cn.wellerel.util.T;
import cn.wellerel.util.TakePictureUtils;
import cn.wellerel.util.UIUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to Recorder state changes so the play buttons go back to the play icon once playback of
 * this screen's clip ends.
 */
public class IssueNewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, Recorder.OnStateChangedListener {

    // =========================================================================
    // == 常量区
    // =========================================================================
    private static final byte STATE_IDLE      = 0;
    /**
     * Values for recordState: one tap on the record button moves it from STATE_IDLE to
     * STATE_RECORDING, and the next tap moves it back to STATE_IDLE.
     */
    private static final byte STATE_RECORDING = 1;
    private static final byte STATE_PLAYBACK  = 2;

    private static final int MIN_AUDIO_SECONDS = 60;
    private static final int MAX_AUDIO_SECONDS = 1800;

    /**
     * Steps shown by updateStepView; the middle recording step is written as the literal 2 in that
     * switch.
     */
    private static final int STEP_RELIC  = 1;
    private static final int STEP_COMMIT = 3;

    // =========================================================================
    // == 控件
    // =========================================================================
    @InjectView(R.id.content_layout) LinearLayout mContentLayout;

    /**
     * Live character count of the description, written by contentTextWatcher.
     */
    @InjectView(R.id.issue_content_num_tv) TextView mContentNum;

    /**
     * Panel for an existing clip with its duration and play button; it is revealed once a
     * recording stops or a download succeeds.
     */
    @InjectView(R.id.issue_record_layout) RelativeLayout mRecorderLayout;
    @InjectView(R.id.issue_record_time_bt) TextView mRecorderTime;
    @InjectView(R.id.issue_record_play_bt) TextView mRecorderPlay;

    @InjectView(R.id.issue_record_bt_layout) RelativeLayout mRecorderBtLayout;

    /** 录音按钮 */
    @InjectView(R.id.issue_record_bt)
    Button mRecorderBt;

    /** 录音红点 */
    @InjectView(R.id.dot_image)
    ImageView mRedDotImage;

    /**
     * Overlay shown while recording, with the running seconds written by timerRunnable.
     */
    @InjectView(R.id.recorder_layout) RelativeLayout mRecordingLayout;
    @InjectView(R.id.recorder_time_tv) TextView mRecordingTime;

    /**
     * Picture button visible only on the picture step; the image area below it opens the chooser
     * while it is clickable.
     */
    @InjectView(R.id.issue_pic_bt) Button mPicBt;

    @InjectView(R.id.issue_image_layout) RelativeLayout mImageLayout;
    @InjectView(R.id.issue_image_iv) ImageView mImage;

    @InjectView(R.id.play_bt) TextView mPlayBt;
    /**
     * Title field; submitIssue requires it to be non-empty after trimming.
     */
    @InjectView(R.id.little_title_edit) WhiteClearEditText mTiltleEt;
    @InjectView(R.id.issue_content_edit) WhiteClearEditText mContentEt;

    @InjectView(R.id.issue_image) ImageView mIcImage;
    @InjectView(R.id.issue_layout) LinearLayout mLayout;

    /**
     * Step indicator image, swapped by updateStepView for each step.
     */
    @InjectView(R.id.issue_step_iv) ImageView mStepIv;
    @InjectView(R.id.all_issue_layout) RelativeLayout mIssueLayout;
    @InjectView(R.id.title_left_back) TextView mBack;
    @InjectView(R.id.title_left) TextView mTitle;
    @InjectView(R.id.title_tv) TextView mRelicTitle;
    @InjectView(R.id.title_right_guide) TextView mRightGuide;

    /** 正在录音 */
    boolean isRecording = false;
    /** 是否取消 */
    boolean recordingCancelled = false;

    // =========================================================================
    // == 实例/数据字段
    // =========================================================================

    private AudioRecordUtils audioRecordUtils;
    /**
     * Runs during field initialization, so the audio directory is created as soon as the activity
     * object is built. Every local clip path is this string plus a file name, joined by plain
     * concatenation with no separator added.
     */
    private String audioDirectory = ensureAudioDirectory();
    private Recorder recorder;
    private ViewSpotsIssueHelper spotsIssueHelper;
    IssueDraftHelper draftHelper;

    /** 提交请求 ID */
    private long newIssueRequestId;
    /**
     * Both ids come from the same requestCode8029 call. Whichever field holds the returned value
     * tells onRequestResult whether a create or an edit response arrived.
     */
    private long editIssueRequestId;

    /** 景点 ID */
    private String scenicId;
    /** 文物 ID */
    String relicId;
    /** 1：编辑，0：新建 */
    String issueType;
    /**
     * Shown in the title bar in both modes; edit mode also makes that view visible.
     */
    private String relicName;

    /** 录音时长 */
    private String audioDuration = "0";
    /**
     * Seconds counted by timerRunnable for the current take. audioDuration takes this value only
     * in saveRecordingToDraft, and audioDuration is what submitIssue sends as audioTime.
     */
    String defaultAudioDuration = "0";
    boolean flipped;

    /** 录音路径 */
    String audioPath = "";
    /** 图片路径 */
    String coverImagePath;
    /**
     * Source image for cropping. It is set by the camera launcher or from a gallery result,
     * replaced by the compressed copy in startCropActivity, and saved across activity recreation.
     */
    String photoPath;
    /**
     * Both flags are set after a recording stops or a crop succeeds. In edit mode, only media
     * whose flag is set are hashed and sent.
     */
    private boolean audioChanged = false;
    private boolean pictureChanged = false;
    private Content editingContent;
    /**
     * A new map is created before each service request.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    /**
     * Loaded in initData; its userId forms part of the draft key and goes into the 8024 request.
     */
    UserInfo currentUser;
    Uri cropSourceUri;

    /**
     * Registered in onResume and unregistered in onPause, so download results that arrive while
     * the screen is paused are not received.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver();

    /** 当前步骤 */
    int currentStep = STEP_RELIC;

    /**
     * Name of the local clip inside audioDirectory. deleteRecording removes the file with this
     * name, not the file at audioPath.
     */
    String audioFileName;

    TextWatcher contentTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the full text length after every change, including text set programmatically
            // from a draft or an edited Content.
            mContentNum.setText(String.valueOf(s.length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Number of 100 ms timer ticks since beginRecording reset it.
     */
    int elapsedTicks = 0;

    /**
     * Whole seconds recorded, computed as elapsedTicks / 10 with integer division; for example, 37
     * ticks give 3.
     */
    int recordTicks = 0;

    /** 每 100ms 累计一次 */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run counts one tick, writes the rounded-down seconds to defaultAudioDuration
            // and the overlay, and reposts itself 100 ms later. The loop ends only when
            // resetRecordingState removes the callback.
            elapsedTicks++;
            recordTicks = elapsedTicks / 10;
            defaultAudioDuration = String.valueOf(recordTicks);
            mRecordingTime.setText(recordTicks + "s");
            uiHandler.postDelayed(this, 100L);
        }
    };
    /**
     * Created in initData, so timerRunnable runs on the thread that made it and can update views.
     */
    Handler uiHandler;

    /**
     * @see android.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.content.Loader, java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadCursorData(loader, (Cursor)data);
    }

    /**
     * @see cn.wellerel.ui.BaseActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_new;
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadReceiver != null) {
            // 注册下载广播接收器
            this.registerReceiver(downloadReceiver, new IntentFilter("TUSHUO_DOWNLOAD_RESULT"));
        }
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null) {
            // 注销下载广播接收器
            this.unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Stops the timer and any recording in progress before teardown, so no tick fires after
        // the activity is gone.
        resetRecordingState();
        super.onDestroy();
    }

    /**
     * @see cn.wellerel.ui.BaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        // Only "1" is treated as edit; any other value, including a missing extra, takes the
        // create path, but confirmExit prompts only for "0".
        issueType = this.getIntent().getStringExtra("issueType"); // 0：添加 1：编辑
        // Both the back arrow and the title leave the whole screen through confirmExit rather than
        // going back one step.
        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回到上一步
                confirmExit();
            }

        });
        mTitle.setText(getString(R.string.issue_title));
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        scenicId = this.getIntent().getStringExtra("scenicId");
        relicId = this.getIntent().getStringExtra("relicId");
        relicName = this.getIntent().getStringExtra("relicName");

        if ("1".equals(issueType)) {
            // initData and updateStepView read this object's fields in edit mode, so callers must
            // pass it whenever issueType is "1".
            editingContent = (Content)this.getIntent().getSerializableExtra("content");
        }

        mContentEt.addTextChangedListener(contentTextWatcher);
    }

    /**
     * @see cn.wellerel.ui.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        // Sets up the objects the rest of the screen relies on: the draft helpers, the Handler for
        // the timer, and the shared Recorder, whose state listener becomes this activity.
        currentUser = getCurrentUser();
        audioRecordUtils = new AudioRecordUtils();
        uiHandler = new Handler();
        recorder = Recorder.getInstance(this);
        recorder.setOnStateChangedListener(this);
        spotsIssueHelper = new ViewSpotsIssueHelper(this);
        draftHelper = new IssueDraftHelper(this);

        mRelicTitle.setText(relicName);
        if ("1".equals(issueType)) {
            mRelicTitle.setVisibility(View.VISIBLE);
            mContentEt.setText(editingContent.contentText);
            mTiltleEt.setText(editingContent.contentName);
            mIcImage.setVisibility(View.GONE);
            ImageUtil.displayImage(this, editingContent.contentPic, mImage,
                R.drawable.bg_load_error1);
            audioFileName = FileUtils.getFileName(editingContent.contentAudio);
            // The local copy reuses the remote file name, so a clip downloaded earlier is found
            // again on later edits.
            audioPath = audioDirectory + audioFileName;

            if (FileUtils.fileExists(audioPath)) {
                mRecorderLayout.setVisibility(View.VISIBLE);
            } else {
                // 检查存储空间是否够
                if (CommentUtil.checkStorageAvailable(2 * 10 * 1024 * 1024, this)) {
                    // The download starts only if 2 * 10 * 1024 * 1024 = 20,971,520 bytes are
                    // free. DownloadReceiver then reveals the clip panel on success or clears
                    // audioPath on failure.
                    DownloadHelper.getInstance(this).download(editingContent.contentAudio, audioPath);
                }
            }

        } else {
            // 1.查询是否有备稿
            Content content = draftHelper.queryByDraftId(relicId + currentUser.userId);
            // The draft key is relicId concatenated with the user id; for example, relicId "5" and
            // userId "42" give "542". The same key is used when updating and deleting the draft.
            if (null != content) {
                if (!TextUtils.isEmpty(content.contentName)) {
                    // 2.初始化标题
                    mTiltleEt.setText(content.contentName);
                }
                // 3.初始化描述
                if (!TextUtils.isEmpty(content.contentText)) {
                    mContentEt.setText(content.contentText);
                }

                // 4.初始化缩略图
                if (!TextUtils.isEmpty(content.contentPic)
                    && FileUtils.existsAndPurgeEmpty(content.contentPic)) {
                    // A restored cover counts as the current cover, so hasUnsavedInput and
                    // submitIssue treat it like a freshly cropped one.
                    coverImagePath = content.contentPic;
                    Bitmap bitmap = ImageUtil.decodeSampledFile(new File(coverImagePath));
                    mImage.setVisibility(View.VISIBLE);
                    mImage.setImageBitmap(bitmap);
                    mIcImage.setVisibility(View.GONE);
                }

                // 5.初始化录音
                if (!TextUtils.isEmpty(content.contentAudio)
                    && FileUtils.existsAndPurgeEmpty(content.contentAudio)) {
                    // Only the path is restored; audioDuration keeps its initial "0" until a new
                    // recording is saved.
                    audioPath = content.contentAudio;
                }
            }
        }
        // Every visit opens on the picture step, whatever was restored.
        currentStep = STEP_RELIC;
        updateStepView();
    }

    /**
     * 按当前步骤刷新界面
     */
    final void updateStepView() {
        // Step 2, the voice, has no constant of its own: it lies between STEP_RELIC and STEP_COMMIT.
        switch (currentStep) {
            // Picture step: only the picture button and the tappable image area are active, and
            // the right-hand button moves to step 2.
            case STEP_RELIC:
                mStepIv.setImageResource(R.drawable.issue_step1);
                mContentLayout.setVisibility(View.GONE);

                mPlayBt.setVisibility(View.GONE);

                mRecorderBtLayout.setVisibility(View.GONE);
                mPicBt.setVisibility(View.VISIBLE);

                mRecorderLayout.setVisibility(View.GONE);
                mImageLayout.setClickable(true);

                mRightGuide.setVisibility(View.VISIBLE);
                mRightGuide.setBackgroundDrawable(null);
                mRightGuide.setText(getString(R.string.next_relic));
                // Each case installs a new listener on the same button, replacing the one set by
                // the previous step.
                mRightGuide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转第二页
                        currentStep = 2;
                        updateStepView();
                    }
                });
                break;
            // Recording step: the image area stops responding to taps, and the clip panel appears
            // only if a file already exists at audioPath.
            case 2:
                mStepIv.setImageResource(R.drawable.issue_step2);
                mContentLayout.setVisibility(View.GONE);
                mPlayBt.setVisibility(View.GONE);

                mRecorderBtLayout.setVisibility(View.VISIBLE);
                mPicBt.setVisibility(View.GONE);
                mImageLayout.setClickable(false);

                if (FileUtils.fileExists(audioPath)) {
                    mRecorderLayout.setVisibility(View.VISIBLE);
                } else {
                    // In edit mode a missing clip is requested again, under the same 20 MiB
                    // free-space check used in initData.
                    if ("1".equals(issueType)) {
                        // 检查存储空间是否够
                        if (CommentUtil.checkStorageAvailable(2 * 10 * 1024 * 1024, this)) {
                            DownloadHelper.getInstance(this).download(editingContent.contentAudio,
                                audioPath);
                        }
                    }
                }

                mRightGuide.setVisibility(View.VISIBLE);
                mRightGuide.setBackgroundDrawable(null);
                mRightGuide.setText(getString(R.string.next_relic));
                mRightGuide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转第三页
                        currentStep = STEP_COMMIT;
                        updateStepView();
                    }
                });
                break;
            // Final step: the text fields and the large play button appear, and the right-hand
            // button now submits.
            case STEP_COMMIT:
                mStepIv.setImageResource(R.drawable.issue_step3);

                mContentLayout.setVisibility(View.VISIBLE);

                mPlayBt.setVisibility(View.VISIBLE);

                mRecorderBtLayout.setVisibility(View.GONE);
                mPicBt.setVisibility(View.GONE);

                mRecorderLayout.setVisibility(View.GONE);
                mImageLayout.setClickable(false);

                mRightGuide.setVisibility(View.VISIBLE);
                mRightGuide.setBackgroundDrawable(null);
                mRightGuide.setText(getString(R.string.commit_bt));
                mRightGuide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提交
                        submitIssue();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 布局翻转
     * 
     * @param isForward
     */
    public void playFlipAnimation(boolean isForward) {
        // Rotates the whole form around its centre. The third RotateAnimation argument is false
        // for forward and true for backward, and setFillAfter keeps the final pose.
        flipped = true;
        final float centerX = mIssueLayout.getWidth() / 2.0f;
        final float centerY = mIssueLayout.getHeight() / 2.0f;
        RotateAnimation flipAnimation = null;
        if (isForward) {
            flipAnimation = new RotateAnimation(centerX, centerY, false);
        } else {
            flipAnimation = new RotateAnimation(centerX, centerY, true);
        }

        flipAnimation.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
            public void onInterpolatedTime(float interpolatedTime) {
            }
        });
        flipAnimation.setFillAfter(true);
        mIssueLayout.startAnimation(flipAnimation);
    }

    /**
     * 回退
     */
    final void confirmExit() {
        // Prompts only when creating ("0") and something has been entered. The first listener
        // leaves without saving; the second saves the clip to the draft first. Edit mode and an
        // empty form close immediately.
        boolean dirty = hasUnsavedInput();

        // 新建操作时，若数据有改变则提示用户
        if (dirty && "0".equals(issueType)) {
            UIUtils.showChoiceDialog(this, getString(R.string.warm_hint), getString(R.string.need_commit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveRecordingToDraft();
                        finish();
                    }
                });
        } else {
            finish(); // 正常回退
        }
    }

    /**
     * 重置表单（清空所有数据）
     */
    private void resetForm() {
        // Clears every value hasUnsavedInput checks, plus the duration counters, so the finished
        // form no longer counts as dirty; audioChanged and pictureChanged keep their values.
        recordTicks = 0;
        audioDuration = "0";
        defaultAudioDuration = "0";
        audioPath = "";

        mRecorderLayout.setVisibility(View.GONE);
        mContentEt.setText("");
        mTiltleEt.setText("");
        coverImagePath = "";
        mIcImage.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);
    }

    /**
     * 是否有未保存的输入
     * 
     * @return 是否有未保存的输入
     */
    private boolean hasUnsavedInput() {
        // Whitespace-only text counts as empty because of trim, and a null coverImagePath also
        // counts as empty.
        String content = mContentEt.getText().toString().trim();
        String title = mTiltleEt.getText().toString().trim();
        return !TextUtils.isEmpty(audioPath) || !TextUtils.isEmpty(content)
               || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(coverImagePath);
    }

    /**
     * @see android.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return spotsIssueHelper.createLoader();
    }

    /**
     * @param loader
     * @param data
     */
    public void loadCursorData(Loader<Cursor> loader, Cursor data) {

    }

    /**
     * @see android.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    public UserInfo getCurrentUser() {
        // Returns the object cached under "user" in Settings. Callers read userId from it
        // directly, so a user must be stored before this screen opens.
        return (UserInfo)Settings.getInstance().getObject("user");
    }

    @Override
    protected void onRequestRedirect(long requestId, Intent data) {
        super.onRequestRedirect(requestId, data);
        // The extra is unboxed from Long, so it must be present as a Long for this line to
        // succeed; its value is only logged.
        long tearId = (Long)data.getSerializableExtra("EXTRA_RETURN_DATA");
        logger.debug(tearId + "");
    }

    /**
     * @see cn.wellerel.ui.BaseActivity#onRequestResult(long, android.content.Intent)
     */
    @Override
    protected void onRequestResult(long requestId, Intent data) {
        super.onRequestResult(requestId, data);
        // Only replies to this screen's two submissions are handled here; other ids are left to
        // the base class call above.
        if (requestId == newIssueRequestId) {
            dismissLoadingDialog();
            BaseModel.BaseResponseData response = (BaseModel.BaseResponseData)data
                .getSerializableExtra("EXTRA_RETURN_DATA");
            // Success means retCode "0000". Any other code shows a toast and keeps both the form
            // and the draft, so the user can retry.
            if ("0000".equals(response.rspHead.retCode)) {
                // 上传文物成功 清楚草稿
                draftHelper.deleteByDraftId(relicId + currentUser.userId);
                T.showShortToast(this, getString(R.string.issue_success));
                // Keeps the cover path before resetForm blanks coverImagePath, so the local
                // thumbnail can still be deleted afterwards.
                String thumbPath = coverImagePath;
                resetForm();
                requestParams = new HashMap<String, String>();
                requestParams.put("userId", getCurrentUser().userId);

                // After a successful create, sends request 8024 with the user id and, when a
                // scenic id was passed in, request 8025 with it, each in its own map.
                ServiceHelper.getInstance(this).requestCode8024(requestParams);
                if (scenicId != null) {
                    requestParams = new HashMap<String, String>();
                    requestParams.put("scenicId", scenicId);
                    ServiceHelper.getInstance(this).requestCode8025(requestParams);
                }
                // 删除缩略图
                FileUtils.deletePath(thumbPath);
                finish();
            } else {
                T.showShortToast(this, getString(R.string.issue_failed));
            }
        } else if (requestId == editIssueRequestId) {
            dismissLoadingDialog();
            BaseModel.BaseResponseData response = (BaseModel.BaseResponseData)data
                .getSerializableExtra("EXTRA_RETURN_DATA");
            if ("0000".equals(response.rspHead.retCode)) {
                T.showShortToast(this, getString(R.string.issue_success));
                // Result code 2 tells the calling screen the edit succeeded.
                setResult(2);
                finish();
            } else {
                T.showShortToast(this, getString(R.string.issue_failed));
            }
        }
    }

    /**
     * @see cn.wellerel.ui.BaseActivity#onRequestFailed(long)
     */
    @Override
    protected void onRequestFailed(long requestId) {
        // A failure only closes the progress dialog; the form keeps its contents for another try.
        if (requestId == newIssueRequestId || requestId == editIssueRequestId) {
            dismissLoadingDialog();
        }
    }

    /**
     * 开始录音
     * 
     * @param fileName 录音文件名
     */
    private void beginRecording(String fileName) {
        // If the directory check fails, the method returns before recording starts or the timer is
        // posted.
        if (!FileUtils.existsAndPurgeEmpty(audioDirectory)) {
            return;
        }

        audioRecordUtils.startRecording(audioDirectory, fileName);

        // 复位计时并启动定时器
        elapsedTicks = 0;
        // Ticks restart from zero so the overlay counts only this take; the first tick lands 100
        // ms after the post.
        uiHandler.postDelayed(timerRunnable, 100);
    }

    /**
     * 停止录音并恢复界面
     */
    final void resetRecordingState() {
        // Removing the timer first stops defaultAudioDuration from changing after the stop, so the
        // value saved next matches the last second shown.
        uiHandler.removeCallbacks(timerRunnable);

        audioRecordUtils.stopRecording();

        // 更新状态标志 & UI 恢复到未录音状态
        isRecording = false;
        mRecordingTime.setText("0s");
        mRecordingLayout.setVisibility(View.GONE);
        // The clip panel is revealed unconditionally here. For a take that is too short, the stop
        // branch calls deleteRecording afterwards, which hides it again.
        mRecorderLayout.setVisibility(View.VISIBLE);
        showRecordingIndicator(false);
    }

    /**
     * 删除录音文件并重置内存/计时状态
     */
    final void deleteRecording() {

        // Builds the path from audioFileName rather than audioPath. It then clears the durations
        // and audioPath so submitIssue and hasUnsavedInput see no audio, and resets the Recorder
        // before removing the file.
        File file = new File(audioDirectory + audioFileName);
        recordTicks = 0;
        audioDuration = "0";
        defaultAudioDuration = "0";
        audioPath = "";
        mRecorderLayout.setVisibility(View.GONE);
        recorder.resetRecorder();
        file.delete();
    }

    /**
     * 确认并创建音频目录，返回目录路径
     */
    private String ensureAudioDirectory() {
        // Creates FileUtils.audioDir with any missing parent directories and returns the same
        // string.
        String dir = FileUtils.audioDir;
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    /**
     * 提交图文内容
     */
    final void submitIssue() {
        // 音频必须
        if (TextUtils.isEmpty(audioPath)) {
            // Checks run in the order audio, description, description length, title; the first
            // failure shows its toast and stops the submission.
            T.showShortToast(this, getString(R.string.please_add_audio));
            return;
        }

        // 正文检查
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.showShortToast(this, getString(R.string.please_add_content));
            return;
        }
        // Length is measured after trimming; for example, 19 characters with surrounding spaces
        // are rejected, while exactly 20 pass.
        if (content.length() < 20) {
            T.showShortToast(this, getString(R.string.add_content_short));
            return;
        }

        String title = mTiltleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            T.showShortToast(this, getString(R.string.please_add_title));
            return;
        }

        // 参数封装
        requestParams = new HashMap<String, String>();
        // Edit mode always sends the ids, text, title and contentId. It adds audio fields only
        // when audioChanged is set and picture fields only when pictureChanged is set, so
        // unchanged media are left out of the request.
        if ("1".equals(issueType)) {
            requestParams.put("scenicId", scenicId);
            requestParams.put("relicId", relicId);

            if (audioChanged) {
                // 录音MD5
                String audioMD5 = MD5Util.md5File(new File(audioPath));
                requestParams.put("contentAudio", audioPath);
                requestParams.put("audioMD5", audioMD5);
                requestParams.put("audioTime", audioDuration);
            }

            if (pictureChanged) {
                // 图片MD5
                logger.debug(coverImagePath);
                String picMD5 = MD5Util.md5File(new File(coverImagePath));
                requestParams.put("contentPic", coverImagePath);
                requestParams.put("picMD5", picMD5);
            }
            // Uses the single-argument URLEncoder.encode, which encodes with the platform default
            // charset.
            requestParams.put("contentText", URLEncoder.encode(content));
            requestParams.put("contentTitle", URLEncoder.encode(title));
            requestParams.put("contentId", editingContent.contentId);
            // Storing the id in editIssueRequestId, not newIssueRequestId, routes the reply to the
            // edit branch of onRequestResult.
            editIssueRequestId = ServiceHelper.getInstance(this).requestCode8029(requestParams);
        } else {
            String audioMD5 = MD5Util.md5File(new File(audioPath));
            // With no cover image, picMD5 is null and contentPic carries the empty or null cover
            // path.
            String picMD5 = TextUtils.isEmpty(coverImagePath) ? null : MD5Util.md5File(new File(coverImagePath));
            // 录音MD5
            requestParams.put("audioMD5", audioMD5);
            // 图片MD5
            requestParams.put("picMD5", picMD5);
            requestParams.put("scenicId", scenicId);
            requestParams.put("relicId", relicId);
            // 音频文件本地路径
            requestParams.put("contentAudio", audioPath);
            // 文物图片存储路径
            requestParams.put("contentPic", coverImagePath);
            // 音频时长
            requestParams.put("audioTime", audioDuration);
            // 图文描述
            requestParams.put("contentText", URLEncoder.encode(content));
            // 标题
            requestParams.put("contentTitle", URLEncoder.encode(title));
            // Uses the same request code as an edit; only the field that stores the id differs.
            newIssueRequestId = ServiceHelper.getInstance(this).requestCode8029(requestParams);
        }
        // The dialog is closed in onRequestResult or onRequestFailed once this request's id comes
        // back.
        showProgressDialog(getString(R.string.issue_commiting));
    }

    /**
     * 统一处理点击事件
     * 
     * @param v 被点击的视图
     */
    public void onClickEvent(View v) {
        // 正在录音时仅允许处理录音按钮；其它点击提示
        if (isRecording && v.getId() != R.id.issue_record_bt) {
            // isRecording is set on the first record tap, before the start tone finishes. From
            // then on, every other handled view only shows this toast.
            T.showShortToast(this, getString(R.string.recording_now));
            return;
        }

        switch (v.getId()) {
            case R.id.issue_image_layout:
                // 选择图片（检查存储空间）
                if (CommentUtil.checkStorageAvailable(1 * 1024 * 1024, this)) {
                    // The chooser opens only with 1 * 1024 * 1024 = 1,048,576 bytes free, anchored
                    // to the bottom of mLayout.
                    PopupWindow popupWindow = createPhotoPopup();
                    popupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.issue_record_play_bt:
            case R.id.play_bt:
                // 音频文件不存在则提示
                if (!FileUtils.existsAndPurgeEmpty(audioPath)) {
                    // A missing clip shows a toast and returns before touching the Recorder.
                    T.showShortToast(this, getString(R.string.have_not_audio));
                    return;
                }

                // 分支逻辑：
                // 如果当前没有在播放（或尚未开始），则新开始播放；
                // 如果当前正在播放则切换（暂停/恢复）；
                if (recorder.getState() == Recorder.STATE_PLAYING
                    || recorder.getState() == Recorder.STATE_PAUSED) {

                    // 已经在播放或已暂停
                    if (recorder.getSamplePath() != null
                        && audioPath.equals(recorder.getSamplePath())) {

                        // Same clip already loaded: toggles between pausing and resuming at
                        // getPlayProgress, and switches both play buttons to match.
                        if (recorder.getState() == Recorder.STATE_PLAYING) {
                            // 暂停
                            recorder.pausePlayback();
                            mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_play_xml);
                            mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
                        } else {
                            // 从暂停继续播放
                            recorder.startPlayback(recorder.getPlayProgress());
                            mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_pause_xml);
                            mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
                        }
                    } else {
                        // 正在播放其他文件，则停止并以当前文件开始播放
                        recorder.resetToDefaultDir();
                        // Another clip is loaded in the Recorder: resets it to its default
                        // directory, points it at audioPath and starts playback.
                        recorder.setSourcePath(audioPath);
                        recorder.startPlayback(recorder.getPlayProgress());
                        mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_pause_xml);
                        mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
                    }
                    return;
                }

                // 当前没有播放，直接开始播放
                recorder.setSourcePath(audioPath);
                // Recorder not playing: loads this clip and starts it at getPlayProgress.
                recorder.startPlayback(recorder.getPlayProgress());
                mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_pause_xml);
                mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
                break;

            case R.id.issue_record_delete_bt:
                // 确认删除本地音频
                UIUtils.showConfirmDialog(this, getString(R.string.warm_hint), getString(R.string.issue_rcorder_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only after the user confirms, and clears the clip state
                        // through deleteRecording.
                        deleteRecording();
                    }
                });
                break;

            case R.id.issue_record_bt:
                {
                    // 检查存储空间（至少 1MB）
                    if (recordState == STATE_IDLE
                        && !CommentUtil.checkStorageAvailable(1 * 1024 * 1024, this)) {
                        // Free space is checked only when starting a take, so stopping still works
                        // when storage is low.
                        break;
                    }

                    // 如果当前正在播放或暂停，先停止并重置录音时长显示
                    if (recorder.getState() == Recorder.STATE_PLAYING
                        || recorder.getState() == Recorder.STATE_PAUSED) {
                        // Before recording starts or stops, any playback is reset and the panel
                        // shows the last committed duration with the play icons.
                        recorder.resetSampleLength();
                        mRecorderTime.setText(audioDuration + "s");
                        mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_play_xml);
                        mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
                    }

                    // IDLE：开始录音
                    if (recordState == STATE_IDLE) {
                        // From here isRecording blocks other clicks, even though actual recording
                        // waits for the tone.
                        recordState = STATE_RECORDING;
                        isRecording = true;
                        recordingCancelled = false;

                        // 生成 amr 文件名（时间戳）
                        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        // The name is the current time to the second plus ".amr". audioPath points
                        // at this file before any data is written.
                        audioFileName = format + ".amr";
                        audioPath = audioDirectory + audioFileName;

                        // 记录开始时间
                        recordStartMillis = System.currentTimeMillis();

                        // 播放提示音，播放完毕后开始录音
                        MediaPlayer mp = MediaPlayer
                            .create(IssueNewActivity.this, R.raw.notificationsound);
                        // The start tone plays first; recording begins only from its completion
                        // callback.
                        mp.start();
                        // Captured so the callback starts recording only if this same attempt is
                        // still running. If the user stops, or stops and starts a new take, before
                        // the tone ends, the callback does nothing.
                        final String toneFileName = audioFileName;
                        mp.setOnCompletionListener(new OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer p) {
                                p.release();
                                if (recordState == STATE_RECORDING
                                    && toneFileName.equals(audioFileName)) {
                                    beginRecording(audioFileName);
                                }
                            }
                        });

                        // 显示录音 UI
                        mRecordingLayout.setVisibility(View.VISIBLE);
                        showRecordingIndicator(true);

                        return;
                    }

                    // RECORDING：停止录音并计算时长
                    if (recordState == STATE_RECORDING) {
                        // The length is wall-clock time from the starting tap, so it includes the
                        // start tone. The seconds shown come from the timer, which starts after
                        // the tone.
                        recordStopMillis = System.currentTimeMillis();
                        long durationMs = recordStopMillis - recordStartMillis;

                        // 播放停止提示音
                        MediaPlayer mp = MediaPlayer
                            .create(IssueNewActivity.this, R.raw.notificationsound);
                        mp.setOnCompletionListener(new OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer p) {
                                p.release();
                            }
                        });
                        mp.start();

                        // 停止计时/UI 复位
                        resetRecordingState();

                        // 时长校验：若过短则删除并提示
                        if (durationMs < 60 * 1000) {
                            // Takes under 60,000 ms are discarded; for example, a 45,000 ms take
                            // is deleted and reported as too short.
                            deleteRecording();
                        }
                        if (durationMs < 60 * 1000) {
                            T.showShortToast(this, getString(R.string.issue_rcorder_short));
                        }

                        // Runs for kept and discarded takes alike; after a discard it stores an
                        // empty audio path and "0" seconds in the draft.
                        saveRecordingToDraft();
                        audioChanged = true;
                        recordState = STATE_IDLE;
                        return;
                    }

                    // 其余状态不处理
                }
                break;

            default:
                // 不处理其它视图
                break;
        }
    }

    /**
     * 显示或隐藏录音指示（按钮背景 + 红点动画）
     *
     * @param show true 显示（开始录音），false 隐藏（停止录音）
     */
    private void showRecordingIndicator(boolean show) {
        // Showing fades the red dot between 10% and full opacity over 500 ms each way, repeating
        // without end (-1) in reverse. Hiding clears that animation and restores the idle button
        // background.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);

        if (show) {
            mRecorderBt.setBackgroundResource(R.drawable.bg_issue_recorder_focus);
            mRedDotImage.setVisibility(View.VISIBLE);

            animation.setDuration(500);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(animation.REVERSE);
            mRedDotImage.setAnimation(animation);
            animation.start();
        } else {
            mRecorderBt.setBackgroundResource(R.drawable.bg_issue_recorder);
            mRedDotImage.clearAnimation();
            mRedDotImage.setVisibility(View.GONE);
        }
    }

    /**
     * 保存录音内容到草稿
     */
    final void saveRecordingToDraft() {
        // Commits the timer's count as the clip length that is shown and later sent. It then saves
        // a draft carrying only the key and the audio path; title and text are not part of this
        // record.
        audioDuration = defaultAudioDuration;
        mRecorderTime.setText(audioDuration + "s");
        Content content = new Content();
        content.contentId = relicId + currentUser.userId;
        content.contentAudio = audioPath;

        draftHelper.saveDraft(content);
    }

    /**
     * @see cn.wellerel.recorder.Recorder.OnStateChangedListener#onStateChanged(int)
     */
    @Override
    public void onStateChanged(int state) {
        // Resets the play icons only when the Recorder goes idle on this screen's clip; other
        // states, or other files, leave them unchanged.
        if (state == Recorder.STATE_IDLE && recorder.getSamplePath() != null
            && audioPath.equals(recorder.getSamplePath())) {
            mRecorderPlay.setBackgroundResource(R.drawable.bg_issue_play_xml);
            mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
        }
    }

    /**
     * @see cn.wellerel.recorder.Recorder.OnStateChangedListener#onRecordError(int)
     */
    @Override
    public void onRecordError(int code) {
    }

    /** 生成弹出菜单 */
    public PopupWindow createPhotoPopup() {
        // A new popup is built on every call, and each option dismisses it before acting.
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.choose_pic_pop, null);

        RelativeLayout chooseCamera = (RelativeLayout)popupView
            .findViewById(R.id.choose_pic_camera);
        RelativeLayout chooseAlbum = (RelativeLayout)popupView.findViewById(R.id.choose_pic);
        RelativeLayout chooseCancel = (RelativeLayout)popupView
            .findViewById(R.id.cancle_choose_pic);

        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

        // 打开相机
        chooseCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // openCamera returns the file path used for the photo; onActivityResult crops from
                // this path once the camera reports RESULT_OK.
                photoPath = TakePictureUtils.openCamera(IssueNewActivity.this);
            }
        });
        // 选择照片
        chooseAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                TakePictureUtils.browsePic(IssueNewActivity.this);
            }
        });
        // 取消选择
        chooseCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss(); // 点击取消按钮关闭窗口
            }

        });
        // Being focusable, having a background and being outside-touchable let a tap outside the
        // popup or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
            android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both paths survive activity recreation while the camera or crop screen is in front,
        // because the camera result reads photoPath and the crop result reads coverImagePath.
        outState.putString("photoPath", photoPath);
        outState.putString("coverImagePath", coverImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
        coverImagePath = savedInstanceState.getString("coverImagePath");
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TakePictureUtils.REQUEST_CAMERA:
                // Camera result: crops the photo at photoPath.
                if (resultCode == RESULT_OK) {
                    startCropActivity();
                }
                break;
            // Request code 3 is the one used to launch CropActivity, and this code treats result 2
            // as a finished crop written to coverImagePath.
            case 3: // 裁剪
                if (resultCode == 2) {
                    Bitmap bitmap = ImageUtil.decodeSampledFile(new File(coverImagePath));
                    mImage.setVisibility(View.VISIBLE);
                    mImage.setImageBitmap(bitmap);
                    mIcImage.setVisibility(View.GONE);

                    Content content = new Content();
                    content.contentId = relicId + currentUser.userId;
                    content.contentPic = coverImagePath;
                    // Records the new cover in the draft and marks it changed, so an edit
                    // submission includes it.
                    draftHelper.updateDraft(content);
                    pictureChanged = true;
                } else {
                    // Any other crop result drops the target path chosen by startCropActivity, so
                    // no cover is submitted.
                    coverImagePath = "";
                }
                break;
            case TakePictureUtils.REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // A gallery result resolves the chosen Uri to a file path, crops it, then
                    // clears photoPath; the KitKat branch reads the path from the whole intent
                    // instead.
                    photoPath = TakePictureUtils.getPathFromUri(this, data.getData());

                    startCropActivity();
                    photoPath = null;
                }
                break;
            case TakePictureUtils.REQUEST_GALLERY_KITKAT:
                if (resultCode == RESULT_OK) {
                    photoPath = TakePictureUtils.getPathFromIntent(data, this);
                    startCropActivity();
                    photoPath = null;
                }
                break;
            default:
                break;
        }
    }

    private void startCropActivity() {
        // Picks a new time-stamped .jpg in FileUtils.imageDir and passes it to CropActivity as
        // mImagePath, so coverImagePath names the expected output while the crop runs.
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = format + ".jpg";
        coverImagePath = FileUtils.imageDir + imageFileName;
        Intent cropData = new Intent(IssueNewActivity.this, CropActivity.class);
        // Reports an analytics event through Umeng before the crop starts.
        MobclickAgent.onEvent(IssueNewActivity.this, "n_camner");
        // The source is first compressed to a new file; if that returns null, a toast is shown and
        // no crop starts.
        photoPath = ImageUtil.compressFileAndSave(new File(photoPath));
        if(photoPath !=null){
            logger.debug(photoPath + "");
            cropData.putExtra("imgPath", photoPath);
            cropData.putExtra("mImagePath", coverImagePath);
            startActivityForResult(cropData, 3);
        }else{
            T.showShortToast(this, "读取图片异常");
        }
    }

    private void startSystemCrop() {
        Intent systemCropIntent = new Intent("com.android.camera.action.CROP");
        systemCropIntent.setType("image/*");

        List<ResolveInfo> cropOptions = getPackageManager().queryIntentActivities(systemCropIntent,
            0);
        if (cropOptions.size() == 0) {
            Toast.makeText(this, "找不到裁剪图片的应用", Toast.LENGTH_SHORT).show();
        } else {
            systemCropIntent.setData(TextUtils.isEmpty(photoPath) ? cropSourceUri : Uri
                .fromFile(new File(photoPath)));
            systemCropIntent.putExtra("outputX", 3 * 120).putExtra("outputY", 3 * 90)
                .putExtra("aspectX", 24 * 3).putExtra("aspectY", 18 * 3).putExtra("scale", true)
                .putExtra("noFaceDetection", true)
                .putExtra("return-data", true);
            Intent i = new Intent(systemCropIntent);
            ResolveInfo res = cropOptions.get(0);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, 3);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same exit path as the title bar, including the draft prompt.
        confirmExit();
    }

    /** 下载结果 broadcastReceiver */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result code reads as 0.
            int resCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);

            switch (resCode) {
                // 下载成功
                case DownloadContract.ResultCode.RESULT_SUCCESS:
                    System.out.println("下载成功~");
                    // Success reveals the clip panel; audioPath already points at the download
                    // target.
                    mRecorderLayout.setVisibility(View.VISIBLE);
                    break;
                // 下载失败
                case DownloadContract.ResultCode.RESULT_FAILURE:
                    System.out.println("下载失败~");
                    // Failure and cancellation clear audioPath, so submitIssue asks for audio
                    // until a new clip is recorded.
                    audioPath = "";
                    break;
                // 下载取消
                case DownloadContract.ResultCode.RESULT_ERROR:
                    System.out.println("取消下载~");
                    audioPath = "";
                    break;
                // 下载进度
                case DownloadContract.ResultCode.RESULT_PROGRESS:
                    DownloadModel modelTemp = (DownloadModel)intent
                        .getSerializableExtra("EXTRA_DOWNLOAD_INFO");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wall-clock time of the starting tap, subtracted from recordStopMillis to get the length
     * compared with 60 seconds.
     */
    long recordStartMillis = 0;

    /** 停止时间 */
    long recordStopMillis = 0;

    /**
     * 当前录音状态
     */
    byte recordState = STATE_IDLE;

}

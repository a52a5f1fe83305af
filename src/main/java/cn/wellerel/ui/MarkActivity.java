/*
 * Runs a three-step form for marking a relic: pick or shoot a picture, optionally record audio,
 * then enter a title and text (with a countdown from 300 characters) and upload. currentStep
 * drives updateStepView, and each step change goes through animateStepChange, which flips the form
 * and redraws it only once the flip ends. Picture and audio are saved as a draft keyed by relicId
 * plus the user id. initData restores that draft, and onDestroy deletes it unless the user chose
 * to keep it after a failed upload. commitContent starts the upload; onRequestResult,
 * onRequestFailed and a 30 second timer decide between finishing and offering saveToDraft.
 */
package cn.wellerel.ui;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import android.view.animation.Animation;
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
import cn.wellerel.dao.dbHelper.FootDraftHelper;
import cn.wellerel.dao.dbHelper.ViewSpotsIssueHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.widget.RotateAnimation;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.AudioRecordUtils;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.T;
import cn.wellerel.util.TakePictureUtils;
import cn.wellerel.util.UIUtils;
import cn.wellerel.util.UploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the loader callbacks for viewSpotsIssueHelper's loader and listens to the shared
 * Recorder so playback state changes can reset the play buttons.
 */
public class MarkActivity extends BaseActivity implements LoaderManager.LoaderCallbacks,
		Recorder.OnStateChangedListener {
	/**
	 * The record button toggles recordState between STATE_IDLE and STATE_RECORDING.
	 */
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_RECORDING = 1;
	/**
	 * Shares the value 1 with STEP_FIRST, so the STEP_PICTURE case in updateStepView is the one
	 * reached when initData sets STEP_FIRST.
	 */
	private static final int STEP_PICTURE = 1;
	private static final byte STATE_PAUSED = 2;
	/**
	 * Cap checked by progressTicker: 30 * 60 = 1800 seconds.
	 */
	private static final int MAX_RECORD_SECONDS = 30 * 60;

	private String scenicId;
	String relicId;
	private String relicName;
	/**
	 * Read from the intent extra "RELIC". commitContent throws if it is null, and both the upload
	 * and the success path pass it to UploadUtil.
	 */
	Relic relic;

	@InjectView(R.id.issue_layout)
	LinearLayout mLayout;
	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.dot_image)
	ImageView mRedDotImage;
	@InjectView(R.id.recorder_time_tv)
	TextView mRecordingTime;
	@InjectView(R.id.content_layout)
	LinearLayout mContentLayout;
	@InjectView(R.id.all_issue_layout)
	RelativeLayout mIssueLayout;
	@InjectView(R.id.issue_step_iv)
	ImageView mStepIv;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	@InjectView(R.id.title_tv)
	TextView mRelicTitle;
	@InjectView(R.id.issue_image_iv)
	ImageView mImage;
	@InjectView(R.id.issue_image)
	ImageView mIcImage;
	@InjectView(R.id.issue_pic_bt)
	Button mPicBt;
	@InjectView(R.id.little_title_edit)
	WhiteClearEditText mTiltleEt;
	@InjectView(R.id.issue_content_edit)
	WhiteClearEditText mContentEt;
	@InjectView(R.id.issue_content_num_tv)
	TextView mContentNum;
	@InjectView(R.id.issue_record_bt)
	Button mRecorderBt;
	@InjectView(R.id.issue_record_bt_layout)
	RelativeLayout mRecorderBtLayout;
	@InjectView(R.id.issue_record_time_bt)
	TextView mRecorderTime;
	@InjectView(R.id.issue_record_layout)
	RelativeLayout mRecorderLayout;
	@InjectView(R.id.issue_record_play_bt)
	TextView mRecorderPlay;
	@InjectView(R.id.recorder_layout)
	RelativeLayout mRecordingLayout;
	@InjectView(R.id.issue_image_layout)
	RelativeLayout mImageLayout;
	@InjectView(R.id.play_bt)
	TextView mPlayBt;
	@InjectView(R.id.title_right_guide)
	TextView mRightGuide;

	/**
	 * True from the tap that starts a recording until stopRecording; while set, onClickEvent
	 * ignores every view except the record button.
	 */
	boolean recording = false;
	boolean recordPending = false;
	/**
	 * Holds the start cue player only until it finishes or stopRecording releases it; its
	 * completion listener compares against this field to decide whether recording should still
	 * begin.
	 */
	private MediaPlayer startCue;
	/**
	 * Set during field initialization, so the audio directory exists before any recording; file
	 * paths are built by appending a file name directly to this string.
	 */
	private String recordDir = createRecordDir();

	/**
	 * recordSeconds is the length shown for the last finished take; defaultRecordSeconds is the
	 * live counter written by progressTicker and copied over in saveRecordDraft.
	 */
	private String recordSeconds = "0";
	String defaultRecordSeconds = "0";
	/**
	 * Empty means no audio; the step views, hasUnsavedData and the play buttons all test it with
	 * TextUtils.isEmpty or a file existence check.
	 */
	String audioPath = "";

	private AudioRecordUtils audioRecorder;

	private BroadcastReceiver downloadReceiver = new DownloadReceiver();

	/**
	 * Steps run 1 to 3 (STEP_FIRST/STEP_PICTURE, STEP_RECORDER, STEP_COMMIT); the image and record
	 * paths advance it with currentStep++.
	 */
	int currentStep = STEP_PICTURE;

	/**
	 * Shows how many of 300 characters remain, never below zero: 120 characters shows 180, 320
	 * shows 0. Typing past 300 is not blocked here.
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			String text = s.toString();
			int len = text.length();
			int leftNum = 300 - len;
			mContentNum.setText(Integer.toString(leftNum < 0 ? 0 : leftNum));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * pollCount holds elapsed milliseconds of the current take, counted in 100 ms ticks and reset
	 * by startRecording.
	 */
	int pollCount = 0;
	int recordIndex = 0;

	Handler handler;
	/**
	 * Runs every 100 ms while recording. pollCount grows by 100 each tick, so on every tenth tick
	 * it is a multiple of 1000 and the seconds label updates. At pollCount 1801000 the counter
	 * reads 1801, above MAX_RECORD_SECONDS, so the ticker stops rescheduling itself, plays the
	 * cue, stops, saves the audio draft and returns recordState to idle.
	 */
	Runnable progressTicker = new Runnable() {
		public void run() {
			long delay = 100;

			if ((pollCount += delay) % 1000 == 0) { // 每秒刷新一次录音时长
				defaultRecordSeconds = String.valueOf(pollCount / 1000);
				mRecordingTime.setText(new StringBuilder(String
						.valueOf(defaultRecordSeconds)).append("s").toString());
			}

			// Parsed from the string on each tick, so it only changes on whole seconds.
			int seconds = Integer.valueOf(defaultRecordSeconds);

			if (seconds <= MAX_RECORD_SECONDS) {
				handler.postDelayed(this, delay);
			} else {
				playCue();
				stopRecording();
				saveRecordDraft();
				recordState = STATE_IDLE;
			}
		}
	};

	String fileName;
	private Recorder recorder;
	/**
	 * uploadTaskId ties results to the current upload. saveToDraft moves it to failedTaskId and
	 * sets it to -1, so a late result for that task no longer counts as this upload's result.
	 */
	private long uploadTaskId;
	private long failedTaskId;
	private ViewSpotsIssueHelper viewSpotsIssueHelper;
	Uri defaultImageUri;
	String tempImagePath;
	String picPath;
	FootDraftHelper draftHelper;
	UserInfo userInfo;
	boolean flipping;
	/**
	 * The Content last built by commitContent; saveToDraft stores this same object as the draft.
	 */
	Content content;
	ProgressDialog progressDialog3;
	/**
	 * Reset per submission in commitContent. saveToDraft sets it, so the timeout, a failure
	 * callback and a non-success result together show the dialog only once.
	 */
	private boolean saveDialogShown;


	/**
	 * Casts the raw types to a Cursor loader and a Cursor, then forwards them to handleCursor.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleCursor((Loader<Cursor>) loader, (Cursor) data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mark;
	}

	@Override
	protected void onResume() {
		// The receiver is registered only between onResume and onPause, so download results
		// broadcast while paused are not seen.
		super.onResume();
		if (downloadReceiver != null) {
			registerReceiver(downloadReceiver, new IntentFilter(
					"TUSHUO_DOWNLOAD_RESULT"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any take and the ticker before the draft is dropped.
		stopRecording();
		// The draft key is relicId concatenated with the user id. Unless keepDraft is set, the
		// draft written during this visit is deleted, so the next visit starts empty.
		if (!keepDraft) {
			draftHelper.deleteDraft(relicId + userInfo.userId);
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		// The back arrow goes through the same confirmExit check as the system back key.
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmExit();
			}
		});

		mTitle.setText(getString(R.string.mark_title));
		mTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// relicName becomes the title in initData; relicId forms every draft key.
		scenicId = getIntent().getStringExtra("scenicId");
		relicId = getIntent().getStringExtra("relicId");
		relicName = getIntent().getStringExtra("relicName");
		relic = (Relic) getIntent().getSerializableExtra("RELIC");

		mContentEt.addTextChangedListener(contentWatcher);
	}

	@Override
	protected void initData() {
		// userInfo is dereferenced for userId just below and in every later draft write, so a
		// missing user object fails here.
		userInfo = (UserInfo) Settings.getInstance().getObject("user");
		audioRecorder = new AudioRecordUtils();
		handler = new Handler();
		// The Recorder is a shared instance; registering this activity lets onStateChanged reset
		// the play buttons when playback ends.
		recorder = Recorder.getInstance(this);
		recorder.setOnStateChangedListener(this);
		viewSpotsIssueHelper = new ViewSpotsIssueHelper(MarkActivity.this);
		draftHelper = new FootDraftHelper(MarkActivity.this);
		mRelicTitle.setText(relicName);

		// Restores each draft part only when it is present: the text fields when non-empty, and
		// the picture and audio only when FileUtils.existsAndPurgeEmpty accepts their files.
		Content content = draftHelper.getByDraftId(relicId + userInfo.userId);
		if (content != null) {
			if (!TextUtils.isEmpty(content.contentName)) {
				mTiltleEt.setText(content.contentName);
			}
			if (!TextUtils.isEmpty(content.contentText)) {
				mContentEt.setText(content.contentText);
			}
			if (!TextUtils.isEmpty(content.contentPic) && FileUtils.existsAndPurgeEmpty(content.contentPic)) {
				picPath = content.contentPic;
				Bitmap bitmap = ImageUtil.decodeSampledFile(new File(picPath));
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageBitmap(bitmap);
				mIcImage.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(content.contentAudio) && FileUtils.existsAndPurgeEmpty(content.contentAudio)) {
				audioPath = content.contentAudio;
			}
		}

		// Always starts at the picture step, even when a restored draft already holds a picture or
		// audio; a restored picture only makes the next button visible.
		currentStep = STEP_FIRST;
		updateStepView();

	}

	/**
	 * Shows the views for currentStep and rewires mRightGuide to advance. On step 1 the button
	 * stays invisible until picPath is set. On step 2 it reads jump with no audio and next with
	 * audio. On step 3 it commits. Values outside 1 to 3 change nothing.
	 */
	final void updateStepView() {

		switch (currentStep) {
			case STEP_PICTURE:
				mStepIv.setImageResource(R.drawable.issue_step1);
				mContentLayout.setVisibility(View.GONE);
				mPlayBt.setVisibility(View.GONE);
				mRecorderBtLayout.setVisibility(View.GONE);
				mPicBt.setVisibility(View.VISIBLE);
				mRecorderLayout.setVisibility(View.GONE);
				mImageLayout.setClickable(true);
				mRightGuide.setVisibility(View.VISIBLE);
				mRightGuide.setBackgroundDrawable(null);
				if (TextUtils.isEmpty(picPath)) {
					mRightGuide.setVisibility(View.INVISIBLE);
				} else {
					mRightGuide.setVisibility(View.VISIBLE);
					mRightGuide.setText(getString(R.string.next_relic));
				}
				mRightGuide.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentStep = STEP_RECORDER;
						animateStepChange(true);
					}
				});
				break;

			case STEP_RECORDER:
				mStepIv.setImageResource(R.drawable.issue_step2);
				mContentLayout.setVisibility(View.GONE);
				mPlayBt.setVisibility(View.GONE);
				mRecorderBtLayout.setVisibility(View.VISIBLE);
				mPicBt.setVisibility(View.GONE);
				mImageLayout.setClickable(false);

				// The recorded-audio row appears only if the file at audioPath exists.
				if (FileUtils.fileExists(audioPath)) {
					mRecorderLayout.setVisibility(View.VISIBLE);
				}


				mRightGuide.setVisibility(View.VISIBLE);
				mRightGuide.setBackgroundDrawable(null);
				if (TextUtils.isEmpty(audioPath)) {
					mRightGuide.setText(getString(R.string.jump));
				} else {
					mRightGuide.setText(getString(R.string.next_relic));
				}
				mRightGuide.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentStep = STEP_COMMIT;
						animateStepChange(true);
					}
				});
				break;

			case STEP_COMMIT:
				mStepIv.setImageResource(R.drawable.issue_step3);
				mContentLayout.setVisibility(View.VISIBLE);
				// The play button on the commit step appears only when audio was kept.
				if (!TextUtils.isEmpty(audioPath)) {
					mPlayBt.setVisibility(View.VISIBLE);
				}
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
						commitContent();
					}
				});

				break;
			default:
				break;
		}

	}

	/**
	 * Flips mIssueLayout around its centre and redraws the step only after the animation ends, so
	 * the content swap happens under the flip. Callers change currentStep first.
	 */
	public void animateStepChange(boolean nextStep)
	{
		flipping = true;
		final float centerX = mIssueLayout.getWidth() / 2.0f;
		final float centerY = mIssueLayout.getHeight() / 2.0f;
		final RotateAnimation r;

		if (nextStep) {
			// A nextStep of true passes false as the third RotateAnimation argument, and a
			// nextStep of false passes true.
			r = new RotateAnimation(centerX, centerY, false);
		} else {
			r = new RotateAnimation(centerX, centerY, true);
		}

		r.setAnimationListener(new RotateAnimation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Posted rather than called directly, so updateStepView runs after the animation
				// callback returns.
				mIssueLayout.post(new Runnable() {
					public void run() {
						updateStepView();
					}
				});
			}
		});

		// Keeps the layout in its final transformed state after the flip.
		r.setFillAfter(true);
		mIssueLayout.startAnimation(r);
	}

	/**
	 * With no unsaved data the activity simply finishes. Otherwise the first dialog button
	 * finishes without uploading and the second runs commitContent.
	 */
	final void confirmExit() {
		if (hasUnsavedData()) {
			UIUtils.showTwoButtonDialog(this, getString(R.string.warm_hint),
					getString(R.string.need_commit), new OnClickListener() {
						public void onClick(View v) {
							MarkActivity.this.finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							commitContent();
						}
					});
		} else {
			finish();
		}
	}

	/**
	 * Clears the audio state, both text fields and the picture so the form is empty; the stored
	 * draft is left as it is.
	 */
	private void resetForm() {
		recordIndex = 0;
		defaultRecordSeconds = "0";
		recordSeconds = "0";
		audioPath = "";
		mRecorderLayout.setVisibility(View.GONE);

		mContentEt.setText("");
		mTiltleEt.setText("");

		picPath = "";
		mIcImage.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.GONE);
	}

	/**
	 * True when any of the audio, the picture, the trimmed text or the trimmed title is non-empty;
	 * a title of only spaces counts as empty.
	 */
	private boolean hasUnsavedData() {
		String content = mContentEt.getText().toString().trim();
		String title = mTiltleEt.getText().toString().trim();
		return !(TextUtils.isEmpty(audioPath)
				&& TextUtils.isEmpty(content) && TextUtils.isEmpty(title) && TextUtils
				.isEmpty(picPath));
	}

	public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		return this.viewSpotsIssueHelper.createLoader();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public UserInfo getUserInfo() {
		return (UserInfo) Settings.getInstance().getObject("user");
	}

	/**
	 * Upload progress arrives as a Long in EXTRA_RETURN_DATA and is applied as an int to the
	 * dialog created in commitContent.
	 */
	@Override
	protected void onRequestRedirect(long taskId, Intent data) {
		Long percent = (Long) data.getSerializableExtra("EXTRA_RETURN_DATA");
		if (percent != null) {
			progressDialog3.setProgress(percent.intValue());
		}
	}

	@Override
	protected void onRequestResult(long taskId, Intent data) {
		super.onRequestResult(taskId, data);
		// Only the current upload counts; after saveToDraft sets uploadTaskId to -1, a late result
		// for that task is ignored here.
		if (taskId == uploadTaskId) {
			dismissLoadingDialog();

			BaseModel.BaseResponseData resp = (BaseModel.BaseResponseData) data
					.getSerializableExtra("EXTRA_RETURN_DATA");
			String retCode = resp.rspHead.retCode;
			// Success is the literal code "0000". The content is marked complete, which also stops
			// the 30 second timer from acting. It is then stored with the relic, the draft and the
			// picture file are deleted, and the activity closes. Any other code offers the draft
			// dialog.
			if ("0000".equals(retCode)) {
				content.uploadComplete = true;
				UploadUtil.updateRelicContent(getApplicationContext(), relic, content);
				draftHelper.deleteDraft(relicId + userInfo.userId);
				T.logDebug(this, "发表成功！");

				FileUtils.deletePath(picPath);

				resetForm();
				finish();
			} else {
				T.logDebug(this, "发表失败！");
				saveToDraft();
			}
		}
	}

	@Override
	protected void onRequestFailed(long taskId) {
		// A failure of either the live upload or one already handed to the draft dialog calls
		// saveToDraft, whose guard keeps the dialog from showing twice.
		if (taskId == uploadTaskId || taskId == failedTaskId) {
			saveToDraft();
		}
	}

	/**
	 * filePath is the bare file name; the recorder gets the directory and the name separately. The
	 * ticker starts only if the directory check passes.
	 */
	private void startRecording(String filePath) {

		if (FileUtils.existsAndPurgeEmpty(this.recordDir)) {
			audioRecorder.startRecording(this.recordDir, filePath);
			pollCount = 0;
			handler.postDelayed(progressTicker, 100);
		}
	}

	/**
	 * Also called from onDestroy and from the ticker's cap. Releasing startCue here means a start
	 * cue that has not finished can no longer begin recording.
	 */
	final void stopRecording() {
		if (startCue != null) {
			startCue.release();
			startCue = null;
		}
		handler.removeCallbacks(progressTicker);
		audioRecorder.stopRecording();
		this.recording = false;
		mRecordingTime.setText("0s");
		mRecordingLayout.setVisibility(View.GONE);
		// Shows the recorded-audio row; discardRecording hides it again when the take is dropped.
		mRecorderLayout.setVisibility(View.VISIBLE);
		setRecordingUi(false);
	}

	/**
	 * A separate one-shot player that releases itself on completion, so stopRecording does not cut
	 * it off.
	 */
	private void playCue() {
		MediaPlayer cue = MediaPlayer.create(this, R.raw.notificationsound);
		cue.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		cue.start();
	}

	/**
	 * Deletes the current take at recordDir plus fileName and resets every audio field, so the
	 * step shows no audio. Used for takes under one second and for the delete button.
	 */
	final void discardRecording() {

		File task = new File(new StringBuilder(String.valueOf(this.recordDir))
				.append(fileName).toString());

		this.recordIndex = 0;
		this.recordSeconds = "0";
		this.defaultRecordSeconds = "0";
		this.audioPath = "";
		this.mRecorderLayout.setVisibility(View.GONE);

		// The shared Recorder is reset before the file is removed.
		recorder.resetRecorder();
		task.delete();
	}

	/**
	 * Creates FileUtils.audioDir when it is missing and returns its path.
	 */
	private String createRecordDir() {

		String dir = FileUtils.audioDir;
		File d = new File(dir);
		if (!d.exists()) {
			d.mkdirs();
		}
		return dir;
	}

	/**
	 * Builds a Content from the trimmed fields and the current media paths, keeps it in the
	 * content field for saveToDraft, shows the loading dialog and starts the upload.
	 */
	final void commitContent() {

		// relic comes only from the intent, so a caller that omits it fails here before any upload
		// starts.
		if (relic == null) {
			throw new IllegalArgumentException("getIntent().getSerializableExtra(Const.Filed.RELIC) 必须要有正确的值");
		}
		Content content = new Content();
		content.uploadComplete = false;
		content.contentText = mContentEt.getText().toString().trim();
		content.contentName = mTiltleEt.getText().toString().trim();
		content.contentPic = picPath;
		content.contentAudio = audioPath;

		this.content = content;

		progressDialog3 = showLoadingDialog(getString(R.string.issue_commiting), true);

		saveDialogShown = false;
		// The returned task id is what onRequestResult and onRequestFailed compare against.
		uploadTaskId = UploadUtil.uploadContent(this, relic, content, null);

		// 超时后按上传失败处理
		Handler handler = new Handler();
		// After 30 s an upload that has not completed goes to saveToDraft. The saveDialogShown
		// guard makes it a no-op if a failure already showed the dialog.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Reads the local content. A successful result sets uploadComplete on this same
				// object, so the timer then does nothing.
				if (!content.uploadComplete) {
					saveToDraft();
				}
			}
		}, 30*1000);

	}

	/** Set when the user keeps the draft after a failed upload, so onDestroy leaves it for the next visit. */
	private boolean keepDraft = false;

	/**
	 * This shows the draft dialog at most once per submission. Both buttons close the activity; the
	 * first keeps what the form holds as the draft.
	 */
	final void saveToDraft() {
		// Clears the loading dialog and retires the task id before asking.
		if (!saveDialogShown) {
			saveDialogShown = true;
			dismissLoadingDialog();
			this.failedTaskId = uploadTaskId;
			uploadTaskId = -1;
			UIUtils.showTwoButtonDialog(this, "保存到草稿箱", "网络不给力，将信息暂存草稿箱?", new OnClickListener() {

				@Override
				public void onClick(View v) {
					keepDraft = true;
					// The draft is written under the same relicId plus user id key that initData
					// reads.
					content.contentId = relicId + userInfo.userId;
					draftHelper.upsertFullDraft(content);
					finish();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Click handler for the form's views, chosen by id. While recording, every view except the
	 * record button only shows a toast.
	 */
	public void onClickEvent(View v) {
		if (recording && v.getId() != R.id.issue_record_bt) {
			T.showShortToast(this, getString(R.string.recording_now));
			return;
		}
		switch (v.getId()) {
			// Requires 1048576 bytes (1 MiB) of free storage before offering camera or gallery.
			case R.id.issue_image_layout:
				if (!CommentUtil.checkStorageAvailable(1048576L,
						this)) {
					T.showShortToast(getApplicationContext(), "需要sd卡");
					return;
				}

				PopupWindow chooseImgPop = createPhotoPopup();
				chooseImgPop.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);

				break;

			// Both play buttons share one toggle. If the shared Recorder is playing or paused on
			// this same file, it pauses or resumes from getPlayProgress. If it is busy with
			// another file, it is pointed at audioPath and started. If it is idle, it starts on
			// audioPath.
			case R.id.play_bt:
			case R.id.issue_record_play_bt:

				// A missing or empty file shows a toast instead of playing.
				if (!FileUtils.existsAndPurgeEmpty(audioPath)) {
					T.showShortToast(this,
							getString(R.string.have_not_audio));
					return;
				}
				if (recorder.getState() == Recorder.STATE_PLAYING
						|| recorder.getState() == Recorder.STATE_PAUSED) {

					if ((recorder.getSamplePath() != null)
							&& (audioPath.equals(recorder.getSamplePath()))) {
						if (recorder.getState() == Recorder.STATE_PLAYING) {
							recorder.pausePlayback();
							mRecorderPlay
									.setBackgroundResource(R.drawable.bg_issue_play_xml);
							mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
						} else {
							recorder.startPlayback(recorder.getPlayProgress());
							mRecorderPlay
									.setBackgroundResource(R.drawable.bg_issue_pause_xml);
							mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
						}

					} else {
						// Resets the recorder's directory before switching its source to this
						// file.
						recorder.resetToDefaultDir();
						recorder.setSourcePath(audioPath);
						recorder.startPlayback(recorder.getPlayProgress());

						mRecorderPlay
								.setBackgroundResource(R.drawable.bg_issue_pause_xml);
						mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
					}
				} else {
					recorder.setSourcePath(audioPath);
					recorder.startPlayback(recorder.getPlayProgress());

					mRecorderPlay
							.setBackgroundResource(R.drawable.bg_issue_pause_xml);
					mPlayBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
				}
				break;

			case R.id.issue_record_bt:

				// The same 1 MiB check applies before recording, not to the tap that stops it. It
				// returns without a toast.
				if (recordState == STATE_IDLE && !CommentUtil.checkStorageAvailable(1048576L,
						this)) {
					return;
				}

				// Starting or stopping a take first halts any playback and resets both play
				// buttons to their play icons.
				if (recorder.getState() == Recorder.STATE_PLAYING
						|| recorder.getState() == Recorder.STATE_PAUSED) {
					recorder.resetSampleLength();
					mRecorderTime.setText(new StringBuilder(String
							.valueOf(recordSeconds)).append("s").toString());
					mRecorderPlay
							.setBackgroundResource(R.drawable.bg_issue_play_xml);
					mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
				}

				if (recordState == STATE_IDLE) {
					recordState = STATE_RECORDING;
					this.recording = true;
					recordPending = false;

					// Names the take yyyyMMddHHmmss.amr, so two takes started within the same
					// second share a name.
					String recordFileName = new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date());
					fileName = new StringBuilder(String.valueOf(recordFileName))
							.append(".amr").toString();
					audioPath = new StringBuilder(String.valueOf(recordDir))
							.append(fileName).toString();
					// recordStartMillis is taken at the tap, before the start cue plays, so the
					// length check below includes the cue time.
					recordStartMillis = System.currentTimeMillis();
					// begin recording

					MediaPlayer mp = MediaPlayer.create(this,R.raw.notificationsound);
					// The recorder starts only from this cue's completion listener, and only while
					// startCue still points at this player; stopRecording nulls it.
					startCue = mp;
					mp.start();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							boolean pending = (mp == startCue);
							mp.release();
							if (pending) {
								startCue = null;
								startRecording(fileName);
							}
						}
					});
					// The recording panel and the blinking dot show at once, while the cue is
					// still playing.
					mRecordingLayout.setVisibility(View.VISIBLE);
					setRecordingUi(true);
				} else if (recordState == STATE_RECORDING) {
					recordEndMillis = System.currentTimeMillis();
					// end
					long interval = recordEndMillis - recordStartMillis;

					playCue();

					stopRecording();

					// Taps less than one second apart drop the take: 600 ms gives an interval of
					// 600, so the file is deleted and a toast shows. The flow then still saves the
					// draft and advances.
					if (interval < 1000) {
						discardRecording();
						if (interval < 1000) {
							T.showShortToast(
									this,
									getString(R.string.issue_rcorder_short));

						}
					}
					// After a discard audioPath is empty, so this draft stores no audio.
					saveRecordDraft();
					recordState = STATE_IDLE;
					// The record button shows only on step 2, so this moves to step 3.
					currentStep++;
					animateStepChange(true);
				}

				break;

			// Deletion asks for confirmation and then runs discardRecording.
			case R.id.issue_record_delete_bt:
				UIUtils.showConfirmDialog(this,
						getString(R.string.warm_hint),
						getString(R.string.issue_rcorder_delete),
						new OnClickListener() {
							public void onClick(View v) {
								discardRecording();
							}
						});
				break;
			default:
				break;
		}
	}

	/**
	 * On start the button takes its focused look and the dot fades between 10% and full opacity
	 * over 500 ms, back and forth without end. On stop the button returns to normal, the animation
	 * is cleared and the dot is hidden.
	 */
	private void setRecordingUi(boolean start) { // 设置录音时的ui
		AlphaAnimation a = new AlphaAnimation(0.1f, 1.0f);
		if (start) {
			mRecorderBt.setBackgroundResource(R.drawable.bg_issue_recorder_focus);
			mRedDotImage.setVisibility(View.VISIBLE);

			a.setDuration(500);
			a.setRepeatCount(Animation.INFINITE);
			a.setRepeatMode(Animation.REVERSE);

			mRedDotImage.setAnimation(a);
			a.start();

		} else {
			mRecorderBt.setBackgroundResource(R.drawable.bg_issue_recorder);
			mRedDotImage.clearAnimation();
			mRedDotImage.setVisibility(View.GONE);

		}

	}

	/**
	 * Copies the live counter into recordSeconds, shows it, and writes a draft that holds only the
	 * audio path under the relicId plus user id key.
	 */
	final void saveRecordDraft() {
		this.recordSeconds = this.defaultRecordSeconds;
		mRecorderTime.setText(new StringBuilder(String
				.valueOf(this.recordSeconds)).append("s").toString());

		Content content = new Content();
		content.contentId = relicId + userInfo.userId;
		content.contentAudio = audioPath;
		draftHelper.saveDraft(content);
	}

	/**
	 * Wall-clock times of the start and stop taps, used only for the one-second minimum.
	 */
	long recordStartMillis = 0;
	long recordEndMillis = 0;

	private static final int STEP_FIRST = 1;
	private static final int STEP_RECORDER = 2;
	private static final int STEP_COMMIT = 3;

	/**
	 * Starts idle; only the record button and the ticker's cap change it.
	 */
	byte recordState = STATE_IDLE;

	/**
	 * When the shared Recorder returns to idle while its sample is this activity's audio, both
	 * play buttons return to their play icons; idle states for other files leave them alone.
	 */
	@Override
	public void onStateChanged(int state) {
		if (state == Recorder.STATE_IDLE) {
			if ((recorder.getSamplePath() != null)
					&& (audioPath.equals(recorder.getSamplePath()))) {
				mRecorderPlay
						.setBackgroundResource(R.drawable.bg_issue_play_xml);
				mPlayBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
			}
		}

	}

	@Override
	public void onRecordError(int code) {

	}

	/**
	 * Result codes come in EXTRA_RESULT_CODE. Error and failure clear audioPath so no audio is
	 * offered; success shows the recorded-audio row.
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("EXTRA_RESULT_CODE", 0)) {
				case DownloadContract.ResultCode.RESULT_ERROR:
					System.out.println("取消下载~");
					audioPath = "";
					break;
				case DownloadContract.ResultCode.RESULT_SUCCESS:
					System.out.println("下载成功~");
					mRecorderLayout.setVisibility(View.VISIBLE);
					break;
				case DownloadContract.ResultCode.RESULT_FAILURE:
					System.out.println("下载失败~");
					audioPath = "";
					break;
				case DownloadContract.ResultCode.RESULT_PROGRESS:
					DownloadModel model = (DownloadModel) intent
							.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Builds a bottom popup with camera, gallery and cancel rows, and each row dismisses it. The
	 * camera row keeps tempImagePath so onActivityResult can read the photo.
	 */
	public PopupWindow createPhotoPopup() {
		View popup = LayoutInflater.from(this).inflate(R.layout.choose_pic_pop, null);
		RelativeLayout cameraPic = (RelativeLayout) popup
				.findViewById(R.id.choose_pic_camera);
		RelativeLayout localPic = (RelativeLayout) popup
				.findViewById(R.id.choose_pic);
		RelativeLayout cancle = (RelativeLayout) popup
				.findViewById(R.id.cancle_choose_pic);

		final PopupWindow popupWindow = new PopupWindow(popup,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		cameraPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				tempImagePath = TakePictureUtils.takePhoto(MarkActivity.this);
				popupWindow.dismiss();
			}
		});
		localPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakePictureUtils.pickFromGallery(MarkActivity.this);
				popupWindow.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);// 设置弹出窗口可获得焦点
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));// 设置弹出窗口的背景
		popupWindow.setOutsideTouchable(true);    //使用户可点击outside框回到原来界面

		return popupWindow;
	}

	/**
	 * tempImagePath and picPath survive recreation of the activity, which can happen while the
	 * camera app is in front; the REQUEST_CAMERA branch reads tempImagePath afterwards.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImagePath", tempImagePath);
		outState.putString("picPath", picPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		tempImagePath = savedInstanceState.getString("tempImagePath");
		picPath = savedInstanceState.getString("picPath");
	}

	/**
	 * Camera and gallery results all go through handlePickedImage. Gallery paths are resolved from
	 * the returned data and cleared after use, while the camera path stays as createPhotoPopup set
	 * it. Request code 3 is the crop request: result code 2 shows picPath, saves it to the draft
	 * and advances, and any other result clears picPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TakePictureUtils.REQUEST_CAMERA:
				if (resultCode == RESULT_OK) {
					// Only logs the file length divided by 8192.
					long length = new File(tempImagePath).length() / 8192L;
					T.logDebug(getApplicationContext(), "大小为" + length);
					handlePickedImage();
				}
				break;
			case TakePictureUtils.REQUEST_GALLERY:
				if (resultCode == RESULT_OK) {
					tempImagePath = TakePictureUtils.getPathFromUri(this, data.getData());
					handlePickedImage();
					tempImagePath = null;
				}
				break;
			case TakePictureUtils.REQUEST_GALLERY_KITKAT:
				if(resultCode == RESULT_OK) {
					tempImagePath = TakePictureUtils.getPathFromIntent(data, this);
					handlePickedImage();
					tempImagePath = null;
				}
				break;
			case 3:
				if (resultCode == 2) {
					Bitmap bitmap = ImageUtil.decodeSampledFile(new File(picPath));
					mImage.setVisibility(View.VISIBLE);
					mImage.setImageBitmap(bitmap);
					mIcImage.setVisibility(View.GONE);

					Content content = new Content();
					content.contentId = relicId + userInfo.userId;
					content.contentPic = picPath;
					draftHelper.upsertImageDraft(content);

					currentStep++;
					animateStepChange(true);
				} else {
					picPath = "";
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Scales the chosen image into a new timestamped .jpg in FileUtils.imageDir, passing 600 by
	 * 600 to ImageUtil. It then shows the returned bitmap, upserts the picture into the draft and
	 * advances one step.
	 */
	private void handlePickedImage() {
		String recordFileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String imageName = recordFileName + ".jpg";
		picPath = FileUtils.imageDir + imageName;

		Bitmap bitmap = ImageUtil.scaleAndSaveFile(tempImagePath, picPath, 600, 600);
		mImage.setVisibility(View.VISIBLE);
		mImage.setImageBitmap(bitmap);
		mIcImage.setVisibility(View.GONE);

		Content content = new Content();
		content.contentId = relicId + userInfo.userId;
		content.contentPic = picPath;
		draftHelper.upsertImageDraft(content);

		currentStep++;
		animateStepChange(true);
	}

	/**
	 * Fixes the output picPath first, then compresses tempImagePath and hands both paths to
	 * CropActivity with request code 3. If compression returns null, only a log line is written
	 * and picPath keeps the new name.
	 */
	private void startCropActivity() {
		String recordFileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String imageName = recordFileName + ".jpg";
		picPath = FileUtils.imageDir + imageName;
		Intent intent = new Intent(this, CropActivity.class);

		tempImagePath = ImageUtil.compressFileAndSave(new File(tempImagePath));
		if (tempImagePath == null) {
			T.logDebug(this, "读取图片异常");
		} else {
			logger.d(tempImagePath + "");
			intent.putExtra("imgPath", tempImagePath);
			intent.putExtra("mImagePath", picPath);

			startActivityForResult(intent, 3);
		}

	}

	/**
	 * 启动系统裁剪功能裁剪图片信息
	 */
	private void startSystemCrop() {
		// Looks for any app that handles the crop action and sends the intent explicitly to the
		// first match; if none is found, a toast shows.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "找不到裁剪图片的应用", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Uses tempImagePath when it is set, otherwise defaultImageUri.
			intent.setData(TextUtils.isEmpty(tempImagePath) ? defaultImageUri
					: Uri.fromFile(new File(tempImagePath)));
			// Asks for a 360 by 270 output with aspect 72:54 (both are 4:3) and for the bitmap to
			// come back in the result data.
			intent.putExtra("outputX", 360);
			intent.putExtra("outputY", 270);
			intent.putExtra("aspectX", 72);
			intent.putExtra("aspectY", 54);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);

			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			startActivityForResult(i, 3);

		}
	}

	/**
	 * Back goes through confirmExit instead of closing directly.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

}

package cn.wellerel.ui;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.MagazineCommentHelper;
import cn.wellerel.dao.dbHelper.MagazineDetailHelper;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.MagazineComment;
import cn.wellerel.model.MagazineDetail;
import cn.wellerel.model.Statistics;
import cn.wellerel.model.UserInfo;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.adapter.MagazineCommentAdapter;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.ui.widget.ListViewEx;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.ShareService;
import cn.wellerel.util.T;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail screen for one magazine issue: shows the issue, plays its audio through the shared
 * Recorder, and handles comments, likes and follows. Each server request stores its id so
 * onRequestResult can route the reply.
 */
public class MagazineDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks, View.OnFocusChangeListener,
		Recorder.OnStateChangedListener {
	private String autoPlay;// 是否自动播放
	private long commentRequestId;
	int duration;
	@InjectView(R.id.all_time)
	TextView allTimeTv;

	String audioPath;

	private Animation likeAnimation;
	@InjectView(R.id.linearLayout1)
	LinearLayout ll;
	private AnimationDrawable dislikeAnimation;
	@InjectView(R.id.comment_edit_layout)
	RelativeLayout ly_comment;
	@InjectView(R.id.attn_state)
	CheckBox mAttnState;
	@InjectView(R.id.relic_explain_bt)
	Button mAudioBt;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	@InjectView(R.id.relic_comment_tv)
	TextView mComment;

	@InjectView(R.id.comment_edit)
	WhiteClearEditText mCommentEdit;

	@InjectView(R.id.comment_content_tv)
	TextView mCommentTextNum;

	private long attnRequestId;
	@InjectView(R.id.content_name)
	TextView mDesc;

	@InjectView(R.id.relic_explain_lv)
	ListViewEx mListView;
	@InjectView(R.id.downloading_bt)
	ProgressBar mLoadingBt;
	@InjectView(R.id.relic_name)
	TextView mName;
	@InjectView(R.id.e_pic_civ)
	CircularImageView mPic;

	@InjectView(R.id.count_play)
	TextView mPlay;

	@InjectView(R.id.title_right_guide)
	TextView mRightGuide;

	@InjectView(R.id.ly_share)
	LinearLayout mShare;

	@InjectView(R.id.time_layout)
	RelativeLayout mTimeLayout;

	@InjectView(R.id.title_left)
	TextView mTitle;

	@InjectView(R.id.relic_like_tv)
	TextView mLike;
	@InjectView(R.id.forward_layout)
	RelativeLayout mForwardLayout;
	@InjectView(R.id.relic_like_iv)
	ImageView mLikeIv;

	@InjectView(R.id.seekbar)
	SeekBar proseekBar;

	@InjectView(R.id.play_time)
	TextView playTimeTv;

	Recorder recorder;

	@InjectView(R.id.relic_iv)
	ImageView mrelic_iv;

	protected long detailRequestId;
	MagazineDetail magazineDetail;
	private MagazineDetailHelper magazineDetailHelper;
	private boolean shouldAnimateLike;

	private DownloadDaoHelper downloadDaoHelper;

	private StatisticsHelper statisticsHelper2;
	MediaPlayer mediaPlayer = null;
	private String explainerName;
	private String magazineName;
	Handler handler = new Handler();

	String periodMagazineId;
	protected HashMap<String, String> params = new HashMap<String, String>();
	MagazineCommentHelper commentHelper;
	ArrayList<MagazineComment> comments = new ArrayList<MagazineComment>();
	private MagazineCommentAdapter commentAdapter;
	InputMethodManager inputMethodManager;
	long deleteRequestId;
	private long commentListRequestId;
	private long likeRequestId;
	private Boolean likeSending = false;
	private UMSocialService socialService;
	private Object commentSendState;

	private DownloadReceiver downloadReceiver = new DownloadReceiver();

	/**
	 * Read when the activity is built and read again on each detail load, since login can change
	 * meanwhile.
	 */
	UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
	/**
	 * -1 means no comment is being replied to.
	 */
	int replyPosition = -1;
	int pendingPosition = -1;
	private boolean needsAutoPlay = false;

	/** 读取音频进度 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			MediaPlayer player = recorder.getPlayer();
			if (player == null) {
				return;
			}
			int position = player.getCurrentPosition();
			playTimeTv.setText(Recorder.formatTime(position));
			proseekBar.setProgress(position);
			// Runs again every 1000 ms. Each post of this runnable starts one more repeating
			// chain.
			handler.postDelayed(progressUpdater, 1000);
		}
	};

	TextWatcher commentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts trimmed characters, matching the send check, which trims and rejects empty
			// text.
			int len = s.toString().trim().length();
			mCommentTextNum.setText(String.valueOf(len));
		}
	};

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		loadMagazine(loader, (Cursor) data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_magazine_details;
	}

	@Override
	protected void initViews() {
		recorder = Recorder.getInstance(this);
		recorder.setOnStateChangedListener(this);

		downloadDaoHelper = new DownloadDaoHelper(this);
		statisticsHelper2 = new StatisticsHelper(this);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		autoPlay = getIntent().getStringExtra("autoPlay");
		// Armed here and cleared in loadMagazine, so auto-play is decided once per intent.
		needsAutoPlay = true;
	}

	@Override
	protected void initData() {
		socialService = ShareService.initSocialService(this);
		magazineDetailHelper = new MagazineDetailHelper(this);
		// Loader id 0 is for the detail and id 2 for comments. The ids must differ, because
		// initLoader with an existing id reuses that loader.
		getLoaderManager().initLoader(0, null, this);
		likeAnimation = AnimationUtils.loadAnimation(this, R.anim.like);

		periodMagazineId = getIntent().getStringExtra("periodMagazineId");
		params.put("periodMagazineId", periodMagazineId);
		// Fetches rows 0 to 999 in one page. The detail and comment list requests share this map.
		params.put("firstRow", "0");
		params.put("maxRow", "1000");
		detailRequestId = ServiceHelper.getInstance(this).requestCode8052(
				params);
		commentListRequestId = ServiceHelper.getInstance(this).requestCode8053(
				params);

		mCommentEdit.addTextChangedListener(commentTextWatcher);
		mCommentEdit.setOnFocusChangeListener(this);

		initCommentLoader();
		// The Recorder is shared. If it is already active, autoPlay "0" stops the old audio so
		// this issue can start once it loads. Otherwise the progress of the running audio is
		// shown.
		if (recorder.getState() != Recorder.STATE_IDLE) {
			if ("0".equals(autoPlay)) {
				recorder.resetRecorder();
			} else {
				startProgressUpdate();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		autoPlay = intent.getStringExtra("autoPlay");
		mAudioBt.setBackgroundResource(R.drawable.bg_not_play);
		if (recorder.getState() != Recorder.STATE_IDLE) {
			startProgressUpdate();
		}
		// Re-arms auto-play for the new intent. The next detail load decides again whether to
		// play.
		needsAutoPlay = true;
	}

	private void refreshView() {
		updateAttnState();
		// attnState must parse as an integer here, or Integer.valueOf throws.
		if (1 == Integer.valueOf(magazineDetail.attnState)) {
			mAttnState.setChecked(true);
			getResources().getColorStateList(R.color.text_blue_color);
			mAttnState.setText(getString(R.string.no_attn));
		} else {
			mAttnState.setChecked(false);
			getResources().getColorStateList(R.color.hint_color);
			mAttnState.setText(getString(R.string.attn));
		}
		mTitle.setText(magazineDetail.name);
		
		ImageUtil.displayImage(this, magazineDetail.pic, mrelic_iv, R.drawable.bg_load_error1);
		ImageUtil.displayImage(this, magazineDetail.userPic, mPic,
				R.drawable.ic_people_default);

		mName.setText(magazineDetail.explainerName);
		mDesc.setText(magazineDetail.selfIntro);
		mPlay.setText(magazineDetail.playTime + "次播放");
		mComment.setText("评论(" + magazineDetail.cmtNum + ")");
		mLike.setText("赞(" + magazineDetail.likeNum + ")");
		mLikeIv.setVisibility(View.VISIBLE);
		if ("1".equals(magazineDetail.likeState)) {
			mLikeIv.setBackgroundResource(R.drawable.relic_like_focus_magazine);
			// shouldAnimateLike is cleared below, so the like or dislike animation plays on only
			// one refresh.
			if (shouldAnimateLike) {
				mLikeIv.startAnimation(likeAnimation);
			}
		} else {
			if (shouldAnimateLike) {
				mLikeIv.setBackgroundResource(R.anim.dislike);
				// The background is reloaded from R.anim.dislike first, so getBackground returns
				// that AnimationDrawable.
				dislikeAnimation = (AnimationDrawable) mLikeIv.getBackground();
				dislikeAnimation.start();
			} else {
				mLikeIv.setBackgroundResource(R.drawable.relic_like4_magazine);
			}
		}
		shouldAnimateLike = false;

		updatePlayState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause so the two calls stay paired. Broadcasts
		// sent while paused are missed, but updatePlayState checks the pending download again on
		// the next refresh.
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
		handler.removeCallbacks(progressUpdater);
		super.onDestroy();
	}

	final void refreshComments() {
		if (commentAdapter == null) {
			commentAdapter = new MagazineCommentAdapter(this, comments);
			mListView.setAdapter(commentAdapter);
		} else {
			commentAdapter.setComments(comments);
		}
		// The listener is set again on every refresh. The tapped position is kept in replyPosition
		// for the next send.
		commentAdapter.setListBtnClick(new MagazineCommentAdapter.ListBtnClick() {

			@Override
			public void onReply(int position, String userName) {
				replyPosition = position;
				mCommentEdit.setHint(getString(R.string.reply) + userName);
				mCommentEdit.requestFocus();
				mCommentEdit.performClick();
			}

			@Override
			public void onReplyCancel() {
				replyPosition = -1;
				mCommentEdit.setHint(getString(R.string.input_comment_hint));
			}

			@Override
			public void onDelete(int position) {
				HashMap<String, String> deleteParams = new HashMap<String, String>();
				deleteParams.put("cmtId", comments.get(position).cmtId);
				deleteParams.put("periodMagazineId", periodMagazineId);
				deleteRequestId = ServiceHelper.getInstance(MagazineDetailActivity.this).requestCode8056(deleteParams);
			}

		});
		mComment.setText("评论(" + comments.size() + ")");
	}

	private void initCommentLoader() {
		commentHelper = new MagazineCommentHelper(this);
		getLoaderManager().initLoader(2, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
						return commentHelper.getCursorLoader();
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor data) {
						// The loader's cursor is only the trigger. Rows are re-read by
						// periodMagazineId.
						comments = commentHelper
								.queryByPeriodMagazineId(periodMagazineId);
						refreshComments();
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
					}
				});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		return magazineDetailHelper.getLoader();
	}

	public void loadMagazine(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor means nothing is cached yet. A null cursor still goes on to the lookup
		// by id.
		if (cursor != null && cursor.getCount() == 0) {
			return;
		}
		magazineDetail = magazineDetailHelper.findById(periodMagazineId);
		if (magazineDetail != null) {
			userInfo = (UserInfo) Settings.getInstance().getObject("user");
			if (needsAutoPlay && "0".equals(autoPlay) && userInfo != null) {
				ArrayList<DownLoadInfo> lists = downloadDaoHelper
						.listByUserStatus(userInfo.userId, 5);
				if (magazineDetail.explainerId != null) {
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).id.substring(16).equals(
								magazineDetail.explainerId)) {
							break;
						}
					}
				}
			}
			// Restarts only when the recorder holds a different file, so reopening the issue that
			// is already playing does not restart it.
			if (needsAutoPlay && "0".equals(autoPlay)) {
				String audioPath = FileUtils.audioDir
						+ FileUtils.getFileName(magazineDetail.audio);
				if (recorder.getSamplePath() == null
						|| !audioPath.equals(recorder.getSamplePath())) {
					recorder.resetRecorder();
					togglePlay();
				}
				needsAutoPlay = false;
			}
			refreshView();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	private void updateAttnState() {
		// The follow box is hidden when the viewer is the explainer of this issue.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)
				&& userInfo.userId.equals(magazineDetail.explainerId)) {
			mAttnState.setVisibility(View.INVISIBLE);
		} else {
			mAttnState.setVisibility(View.VISIBLE);
		}
		if (magazineDetail != null) {
			if ("1".equals(magazineDetail.attnState)) {
				mAttnState.setChecked(true);
			} else {
				mAttnState.setChecked(false);
			}
		}
	}

	@OnClick(R.id.attn_state)
	public void onAttnClick(CheckBox attnState) {
		if (magazineDetail == null) {
			return;
		}
		// Undoes the toggle the click already made on the checkbox.
		if (!checkLogin()) {
			mAttnState.setChecked(false);
			return;
		}
		String attnValue;
		if (attnState.isChecked()) {
			attnValue = "1";
		} else {
			attnValue = "0";
		}
		// params is a field reused by later requests. Keys put here stay in the map when
		// reloadDetail or a comment send reuses it.
		params = new HashMap<String, String>();
		UserInfo userInfo = (UserInfo) Settings.getInstance().getObject("user");
		params.put("userId", userInfo.userId);
		params.put("attnState", attnValue);
		params.put("explainerId", magazineDetail.explainerId);
		attnRequestId = ServiceHelper.getInstance(this).requestCode8018(params);
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == deleteRequestId) {
			BaseModel.BaseResponseData baseData = (BaseModel.BaseResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			// "0000" is the success return code in every branch here.
			if ("0000".equals(baseData.rspHead.retCode)) {
				T.showShortToast(this,
						getString(R.string.delete_success));
				reloadDetail();
			} else {
				T.showShortToast(this,
						getString(R.string.delete_failed));
			}
		} else if (requestId == commentRequestId) {
			// Clearing this lets the next comment be sent, whatever the result.
			commentSendState = null;
			MagazineComment.MagazineCommentNewResponseData baseData = (MagazineComment.MagazineCommentNewResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(baseData.rspHead.retCode)) {
				// Asks the server for the fresh list and meanwhile shows the cached rows.
				commentListRequestId = ServiceHelper.getInstance(this)
						.requestCode8053(params);
				comments = commentHelper
						.queryByPeriodMagazineId(periodMagazineId);
				refreshComments();
				T.showShortToast(this, getString(R.string.send_success));
			} else {
				T.showShortToast(this, getString(R.string.send_failed));
			}
			mCommentEdit.setText("");
			inputMethodManager.hideSoftInputFromWindow(
					mCommentEdit.getWindowToken(), 0);
		} else if (requestId == likeRequestId) {
			// Lets the next like request go out.
			likeSending = false;
			BaseModel.BaseResponseData baseData = (BaseModel.BaseResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(baseData.rspHead.retCode)) {
				shouldAnimateLike = true;
			} else {
			}
			reloadDetail();

		} else if (requestId == attnRequestId) {
			BaseModel.BaseResponseData baseData = (BaseModel.BaseResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(baseData.rspHead.retCode)) {
				reloadDetail();
				T.showShortToast(this, "关注成功");
			} else {
				T.showShortToast(this, "关注失败");
			}
		}
	}

	/**
	 * The returned id is not stored, so no branch of onRequestResult matches this reply.
	 */
	private void reloadDetail() {
		params.put("periodMagazineId", periodMagazineId);
		params.put("firstRow", "0");
		params.put("maxRow", "1000");
		ServiceHelper.getInstance(this).requestCode8052(params);
	}

	private void updatePlayState() {
		final String audioPath = FileUtils.audioDir
				+ FileUtils.getFileName(magazineDetail.audio);
		String previousPath = this.audioPath;
		this.audioPath = audioPath;
		DownloadHelper downloadHelper = DownloadHelper.getInstance(this);
		// While this audio is downloading, the spinner replaces the play button and seek bar.
		if (downloadHelper.isPending(audioPath)) {
			showLoading(true);
		} else {
			showLoading(false);
		}
		// Only the recorder's own file counts, so another issue's playback leaves this screen in
		// the idle layout.
		if (recorder.getState() == Recorder.STATE_PLAYING
				&& recorder.getSamplePath() != null
				&& audioPath.equals(recorder.getSamplePath())) {
			// 正在播放
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
			mLoadingBt.setVisibility(View.GONE);
			proseekBar.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.VISIBLE);
			mForwardLayout.setVisibility(View.VISIBLE);
			this.mediaPlayer = recorder.getPlayer();
			if (mediaPlayer != null) {
				if (!audioPath.equals(previousPath)) {
					this.audioPath = audioPath;
					duration = mediaPlayer.getDuration();
					proseekBar.setMax(duration);
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (!audioPath.equals(recorder.getSamplePath())) {
								return;
							}
							int position = recorder.getPlayer().getCurrentPosition();
							playTimeTv.setText(Recorder.formatTime(position));
							allTimeTv.setText(Recorder.formatTime(duration));
							proseekBar.setProgress(position);
							handler.postDelayed(progressUpdater, 1000);
						}
					});
				}
			}
		} else if (recorder.getState() == Recorder.STATE_PAUSED
				&& recorder.getSamplePath() != null
				&& audioPath.equals(recorder.getSamplePath())) {// 暂停播放
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
			proseekBar.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.INVISIBLE);
			mForwardLayout.setVisibility(View.VISIBLE);
			startProgressUpdate();
		} else {

			if (TextUtils.isEmpty(magazineDetail.audio)) {
				// 没有音频可播
				proseekBar.setVisibility(View.GONE);
				mTimeLayout.setVisibility(View.INVISIBLE);
				mAudioBt.setBackgroundResource(R.drawable.bg_not_play);
				mForwardLayout.setVisibility(View.GONE);
			} else {
				// 还没有播放过
				proseekBar.setVisibility(View.GONE);
				mTimeLayout.setVisibility(View.INVISIBLE);
				mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
				mForwardLayout.setVisibility(View.GONE);
			}
		}
	}

	private void showLoading(boolean isLoading) {
		if (isLoading) {
			mLoadingBt.setVisibility(View.VISIBLE);
			proseekBar.setVisibility(View.GONE);
			mAudioBt.setVisibility(View.GONE);
		} else {
			mLoadingBt.setVisibility(View.GONE);
			proseekBar.setVisibility(View.VISIBLE);
			mAudioBt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// Brings the play button back in line with the recorder after returning from another
		// activity.
		if (recorder.getState() == Recorder.STATE_PLAYING) {
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
			mLoadingBt.setVisibility(View.GONE);
			mAudioBt.setVisibility(View.VISIBLE);
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
			proseekBar.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.VISIBLE);
			mForwardLayout.setVisibility(View.VISIBLE);
		} else {
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
		}
	}

	private void playAudio() {
		recorder.resetRecorder();
		recorder.setSourcePath(audioPath);
		Statistics statistics = new Statistics();
		statistics.dataId = magazineDetail.periodMagazineId;
		statistics.dataType = Statistics.MAGAZINE_PLAY;
		statistics.explainerId = magazineDetail.explainerId;
		statistics.otherId = getIntent().getStringExtra("magazineId");
		recorder.addStatistics(audioPath, statistics);
		recorder.startNamedPlayback(recorder.getPlayProgress(),
				magazineDetail.explainerName + "-" + magazineDetail.name);
		mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
		startProgressUpdate();
		allTimeTv.setText(Recorder.formatTime(duration));
		
		if (magazineDetail == null || TextUtils.isEmpty(magazineDetail.audio)) {
			proseekBar.setVisibility(View.GONE);
			mTimeLayout.setVisibility(View.GONE);
			mForwardLayout.setVisibility(View.GONE);
		}
		
		// After starting, the seek bar and time row are shown only if the recorder now holds this
		// issue's file.
		String audioPath = FileUtils.audioDir
				+ FileUtils.getFileName(magazineDetail.audio);
		if (recorder.getSamplePath() != null
				&& audioPath.equals(recorder.getSamplePath())) {
			 proseekBar.setVisibility(View.VISIBLE);
			 mTimeLayout.setVisibility(View.VISIBLE);
			 mForwardLayout.setVisibility(View.VISIBLE);
		} else {
			 proseekBar.setVisibility(View.GONE);
			// 隐藏下面的时间条
			 mTimeLayout.setVisibility(View.INVISIBLE);
			 mForwardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing until the recorder has a player. The seek bar max is the MediaPlayer duration
	 * in milliseconds.
	 */
	private void startProgressUpdate() {
		this.mediaPlayer = recorder.getPlayer();
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
			proseekBar.setMax(duration);
			handler.post(progressUpdater);
		}
	}

	@OnClick({ R.id.title_left_back, R.id.title_right_guide })
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onRecordError(int reason) {

	}

	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("广播开启");
			// A missing result code reads as 0, hits the default branch and is ignored.
			int statusCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
			DownloadModel download = (DownloadModel) intent
					.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
			switch (statusCode) {
			case DownloadContract.ResultCode.RESULT_FAILURE:
				System.out.println("下载失败~");
				// Every download sends this same broadcast action, so the spinner is hidden only
				// when the finished url is this audio.
				if (download.url.equals(magazineDetail.audio)) {
					showLoading(false);
				}
				break;
			case DownloadContract.ResultCode.RESULT_PROGRESS:
				System.out.println("下载中");
				download = (DownloadModel) intent
						.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
				break;
			case DownloadContract.ResultCode.RESULT_SUCCESS:
				System.out.println("下载成功~");
				if (download.url.equals(magazineDetail.audio)) {
					// playAudio reads the audioPath field, so it has to be set from the finished
					// download before the call.
					audioPath = FileUtils.audioDir
							+ FileUtils.getFileName(download.url);
					showLoading(false);
					playAudio();
				}
				break;
			case DownloadContract.ResultCode.RESULT_ERROR:
				if (download.url.equals(magazineDetail.audio)) {
					showLoading(false);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// While focused, the field keeps its measured height. On losing focus it goes back to
			// wrap_content.
			v.setLayoutParams(new LinearLayout.LayoutParams(v.getWidth(), v
					.getMeasuredHeight()));
		} else {
			v.setLayoutParams(new LinearLayout.LayoutParams(v.getWidth(),
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onStateChanged(int state) {
		if (magazineDetail == null) {
			return;
		}
		if (recorder.getState() == Recorder.STATE_PLAYING) {
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
			proseekBar.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.VISIBLE);
			mForwardLayout.setVisibility(View.VISIBLE);
		} else {
			mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
		}
		// When the recorder reports state 0 for this file, the play controls collapse back
		// to the idle layout.
		if (state == Recorder.STATE_IDLE) {
			String audioPath = FileUtils.audioDir
					+ FileUtils.getFileName(magazineDetail.audio);
			if (recorder.getSamplePath() != null
					&& audioPath.equals(recorder.getSamplePath())) {
				mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
				proseekBar.setVisibility(View.GONE);
				mTimeLayout.setVisibility(View.GONE);
				mForwardLayout.setVisibility(View.GONE);
			}
		}
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_fastforward:
			recorder.fastForward();
			break;
		case R.id.bt_fastbackward:
			recorder.fastBackward();
			break;
		case R.id.relic_explain_bt:
			MobclickAgent.onEvent(this, "n_magazinePlay");
			togglePlay();
			break;
		case R.id.comment_send_bt:
			MobclickAgent.onEvent(this, "n_magazineComment");
			if (!checkLogin()) {
				return;
			}
			String content = mCommentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				T.showShortToast(this,
						getString(R.string.comment_not_null));
				return;
			}
			userInfo = (UserInfo) Settings.getInstance().getObject("user");
			params.put("periodMagazineId", periodMagazineId);
			params.put("userId", userInfo.userId);
			params.put("firstRow", "0");
			params.put("maxRow", "1000");

			// Reply fields are added only when a reply target was picked. The target is then
			// reset, so the next send is a plain comment.
			if (replyPosition != -1) {
				String repliedId = comments.get(replyPosition).cmtId;
				String repliedName = comments.get(replyPosition).userName;
				params.put("repliedId", repliedId);
				params.put("repliedName", repliedName);
				replyPosition = -1;
				mCommentEdit.setHint(getString(R.string.input_comment_hint));
			} else {
				params.remove("repliedId");
				params.remove("repliedName");
			}
			params.put("cmtContent", content);
			// Only one comment send is in flight at a time. The flag is cleared when its reply
			// arrives.
			if (commentSendState == null) {
				commentRequestId = ServiceHelper.getInstance(this)
						.requestCode8055(params);
				commentSendState = "isSend";
			}
			mCommentEdit.addTextChangedListener(commentTextWatcher);
			mCommentEdit.setOnFocusChangeListener(this);

			initCommentLoader();
			break;
		case R.id.ly_comment:
			reloadDetail();
			if (magazineDetail != null) {
				refreshView();
			}
			break;
		case R.id.relic_like_layout:
			MobclickAgent.onEvent(this, "n_magazineComment");
			if (!checkLogin()) {
				return;
			}
			if (magazineDetail == null) {
				return;
			}
			String likeState;
			// Sends the opposite of the current like state.
			if ("1".equals(magazineDetail.likeState)) {
				likeState = "0";
			} else {
				likeState = "1";
			}
			userInfo = (UserInfo) Settings.getInstance().getObject("user");
			params.put("periodMagazineId", periodMagazineId);
			params.put("userId", userInfo.userId);
			params.put("likeState", likeState);
			// Taps made while a like request is pending are dropped. The reply clears likeSending.
			if (!likeSending) {
				likeSending = true;
				likeRequestId = ServiceHelper.getInstance(this).requestCode8054(
						params);
			}
			break;
		default:
			break;
		}
	}

	private void togglePlay() {
		// Cleared first, so every early return leaves audioPath null.
		audioPath = null;
		if (magazineDetail == null) {
			return;
		}
		String audioUrl = magazineDetail.audio;
		this.explainerName = magazineDetail.explainerName;
		this.magazineName = magazineDetail.name;
		if (TextUtils.isEmpty(audioUrl)) {
			return;
		}

		DownloadHelper downloadHelper = DownloadHelper.getInstance(this);
		// A tap while this audio is still downloading does nothing.
		if (downloadHelper.isPending(audioUrl)) {
			return;
		}

		final String audioPath = FileUtils.audioDir
				+ FileUtils.getFileName(audioUrl);

		// The local file is played when present; otherwise it is downloaded.
		if (FileUtils.existsAndPurgeEmpty(audioPath)) {
			this.audioPath = audioPath;
			// State 2 is treated as playing (it gets paused) and state 3 as paused (it resumes). A
			// different file is stopped and this one started.
			if ((recorder.getState() == Recorder.STATE_PLAYING)
					|| (recorder.getState() == Recorder.STATE_PAUSED)) {
				if ((recorder.getSamplePath() != null)
						&& audioPath.equals(recorder.getSamplePath())) {
					if (recorder.getState() == Recorder.STATE_PLAYING) {
						recorder.pausePlayback();
						mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
					} else {
						recorder.startNamedPlayback(recorder.getPlayProgress(),
								explainerName + "-" + magazineName);
						mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
						mLoadingBt.setVisibility(View.GONE);
						mAudioBt.setVisibility(View.VISIBLE);
						mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
						proseekBar.setVisibility(View.VISIBLE);
						mTimeLayout.setVisibility(View.VISIBLE);
						mForwardLayout.setVisibility(View.VISIBLE);
					}
				} else {
					recorder.resetRecorder();
					playAudio();
				}
			} else {
				playAudio();
			}
		} else {// 文件不存在
			// 20971520 bytes is 20 × 1024 × 1024, so 20 MiB must be free before the download
			// starts. If it isn't, nothing is downloaded and the spinner stays off.
			if (CommentUtil.checkStorageAvailable(20971520L, MagazineDetailActivity.this)) {
				DownloadHelper.getInstance(this).download(audioUrl, audioPath);
				showLoading(true);
				// With autoPlay "0", whatever the recorder holds is stopped while the new file
				// downloads. Playback then starts from the broadcast's code 3 branch.
				if ("0".equals(autoPlay)
						&& recorder.getState() != Recorder.STATE_IDLE) {
					recorder.resetRecorder();
				}
			 }
		 }
	 }

}

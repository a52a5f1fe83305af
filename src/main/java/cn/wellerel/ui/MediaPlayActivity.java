/*
 * Plays one audio track for a chosen content item and mirrors its progress on screen. initData
 * reads the explanation, content index, media path and display name from the launching intent,
 * shows that one content item in a pager, and takes the shared player from Recorder. A
 * Handler-driven runnable then polls Recorder every 100 ms to update the time labels and the seek
 * bar. The finished flag, set on completion, tells that loop, the play button, onDestroy and the
 * back result that playback has ended.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.Content;
import cn.wellerel.model.Explain;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.adapter.RelicViewPagerAdapter;
import cn.wellerel.util.T;

import java.util.ArrayList;

public class MediaPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
	@InjectView(R .id.allTimeTv)
	TextView allTimeTv;
	@InjectView(R .id.relic_vp)
	ViewPager relic_vp;
	@InjectView(R .id.seekbar)
	SeekBar proseekBar;
	@InjectView(R .id.playBtn)
	Button playBtn;
	@InjectView(R .id.title_left)
	TextView mTitle;
	@InjectView(R .id.playTimeTv)
	TextView playTimeTv;
	@InjectView(R .id.nameTv)
	TextView nameTv;
	@InjectView(R .id.bt_fastbackward)
	Button fastbackward;
	@InjectView(R .id.bt_fastforward)
	Button fastforward;
	private Explain explain = null;
	private Content content = null;
	private String mediaPath = null;
	Recorder recorder = null;
	MediaPlayer mediaPlayer = null;
	Handler handler = new Handler();
	/**
	 * Track length in milliseconds from MediaPlayer, also used as the seek bar maximum, so bar
	 * positions and seek targets share that unit.
	 */
	int duration;
	/**
	 * Set only by onCompletion and cleared only by togglePlay; it decides whether the progress
	 * loop reschedules, whether onDestroy stops playback and what playFinished reports.
	 */
	boolean finished;



	private int contentPosition;

	@Override
	protected int getLayoutId() {
		return R.layout.a_mediaplay;
	}

	@Override
	protected void initData() {
		recorder = Recorder.getInstance(this);

		explain = (Explain) getIntent().getSerializableExtra("explain");
		mediaPath = getIntent().getStringExtra("mediaPath");
		contentPosition = getIntent().getIntExtra("contentPositon", 0);
		ArrayList<Content> list = explain.contentList;
		if (list == null || list.size() == 0) {// 如果没有content列表
			T.showShortToast(this, getString(R.string.have_no_content));
			// Returning here skips all player setup below, so for an empty list the progress loop
			// and the completion listener are never started.
			onBackPressed();
			return;
		}
		content = explain.contentList.get(contentPosition);
		String name = getIntent().getStringExtra("name");
		mTitle.setText(name);
		nameTv.setText(name);

		// Runs before the player is fetched because, when Recorder is neither playing nor paused,
		// this call is what loads mediaPath and starts playback.
		updatePlayButton();
		mediaPlayer = recorder.getPlayer();
		duration = recorder.getPlayer().getDuration();
		proseekBar.setMax(duration);
		allTimeTv.setText(recorder.getRemainingTimeText());

		// The pager only gets this one item in a new list, not the whole contentList.
		ArrayList<Content> contentsList = new ArrayList<Content>();
		contentsList.add(content);
		RelicViewPagerAdapter adapter = new RelicViewPagerAdapter(this, contentsList);
		relic_vp.setAdapter(adapter);

		// Starts the progress loop. It reschedules itself every 100 ms until finished is set or the
		// screen is destroyed.
		handler.post(progressRunnable);

		mediaPlayer.setOnCompletionListener(this);
		recorder.startPlayerService(name);
	}

	/**
	 * Also called from onResume, so coming back to this screen while Recorder is idle starts
	 * playback again from getPlayProgress().
	 */
	public void updatePlayButton() {
		if (recorder.getState() == Recorder.STATE_PLAYING) {// 播放中
			System.out.println("初始化：已经播放");
			playBtn.setBackgroundResource(R.drawable.bt_stop);
		} else if (recorder.getState() == Recorder.STATE_PAUSED) {// 暂停
			fastforward.setEnabled(false);
			fastbackward.setEnabled(false);
			System.out.println("初始化：暂停");
			playBtn.setBackgroundResource(R.drawable.bt_play);
		} else {
			System.out.println("初始化：加载file");
			recorder.setSourcePath(mediaPath);
			recorder.startPlayback(recorder.getPlayProgress());
			playBtn.setBackgroundResource(R.drawable.bt_stop);
		}

	}

	@Override
	protected void initViews() {
		proseekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
	}



	Runnable progressRunnable = new Runnable() {
		private int progressMs;

		@Override
		public void run() {
			if (recorder == null || mediaPlayer == null)
				return;
			// Once finished is set, this branch resets the display to zero and does not
			// reschedule, which ends the loop; togglePlay has to post it again.
			if (finished) {// 播放完成
				proseekBar.setProgress(0);
				proseekBar.refreshDrawableState();
				playTimeTv.setText(Recorder.formatTime(0));
				allTimeTv.setText(Recorder.formatTime(duration));
			} else {
				// Elapsed whole seconds are scaled to milliseconds to match the bar maximum: 7
				// seconds gives 7000 on a bar whose max is 180000 for a three-minute track. The
				// bar therefore moves in one-second steps even though the loop runs every 100 ms.
				progressMs = recorder.getElapsedSeconds() * 1000;
				playTimeTv.setText(recorder.getCurrentTimeText());
				allTimeTv.setText(recorder.getRemainingTimeText());
				proseekBar.setProgress(progressMs);
				handler.postDelayed(progressRunnable, 100);
			}
		}
	};

	@OnClick(R .id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}
	@OnClick(R.id.bt_fastforward)
	public void fastForward(){
		recorder.fastForward();
	}
	@OnClick(R.id.bt_fastbackward)
	public void fastBackward(){
		recorder.rewind();
	}
	@OnClick(R.id.playBtn)
	public void togglePlay() {// 开始播放或停止
		// Decides from the MediaPlayer itself, not from Recorder's state.
		if (!mediaPlayer.isPlaying()) {// 播放操作
            fastforward.setEnabled(true);
            fastbackward.setEnabled(true);
			finished = false;
			recorder.startPlayback(recorder.getPlayProgress());
			playBtn.setBackgroundResource(R.drawable.bt_stop);
			// Needed because the loop stops itself after a track has played to the end.
			handler.post(progressRunnable);
		} else {
			recorder.pausePlayback();
			playBtn.setBackgroundResource(R.drawable.bt_play);
            fastforward.setEnabled(false);
            fastbackward.setEnabled(false);
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {// 播放完成
		finished = true;
		playBtn.setBackgroundResource(R.drawable.bt_play);
        fastforward.setEnabled(false);
        fastbackward.setEnabled(false);
	}

	class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Only user drags seek. progress is already in milliseconds because the bar max is
				// the duration. setProgress calls from the loop arrive with fromUser false and are
				// ignored.
				mediaPlayer.seekTo(progress);
				playTimeTv.setText(recorder.getCurrentTimeText());
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	@Override
	protected void onDestroy() {
		// If playback has not finished it is left running rather than stopped; the broadcast below
		// is sent either way.
		if (finished) {
			recorder.stopPlayback();
		}
		// Removing the pending runnable keeps the loop from touching views after the activity is
		// destroyed.
		handler.removeCallbacks(progressRunnable);
		recorder.sendPlayFinishBroadcast();
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Reports to the caller whether the track played to its end.
		setResult(RESULT_OK, new Intent().putExtra("playFinished", finished));
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updatePlayButton();
	}
}

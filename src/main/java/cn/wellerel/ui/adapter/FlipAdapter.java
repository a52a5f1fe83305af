/*
 * Pages Content items in a FlipView. Each page shows an image, text and an audio-explanation
 * control driven by the shared Recorder singleton. getView compares the recorder's state and
 * sample path with the page's local audio path to choose among playing, paused, no-audio,
 * download-pending and idle layouts. While the matching audio plays, a Handler loop refreshes the
 * seek bar and times every 100 ms. The audio button either asks OnDownloadNeedListener to fetch
 * the file, pauses or resumes the current audio, or resets the recorder and asks ListBtnClick to
 * play. Each recorder state change comes back through onStateChanged and rebinds all pages unless
 * the activity is finishing.
 */
package cn.wellerel.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.model.Content;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.ui.widget.CircularImageView;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.ImageUtil;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;

public class FlipAdapter extends ArrayListAdapter<Content> implements Recorder.OnStateChangedListener {

	public FlipAdapter(Context context, RelicDetailNewActivity activity, FlipView flipView) {
		super(context);
		inflater = LayoutInflater.from(context);
		recorder = Recorder.getInstance(context);
		// Once registered, every Recorder state change reaches onStateChanged, which rebinds the
		// pages so their buttons match the new state.
		recorder.setOnStateChangedListener(this);

		this.activity = activity;
		this.context = context;
		this.flipView = flipView;
	}

	/**
	 * Receives the audio button of position 0 each time that page is bound.
	 */
	OnFristPlayButtonGetListener playButtonListener;

	public void setPlayButtonListener(OnFristPlayButtonGetListener playButtonListener) {

		this.playButtonListener = playButtonListener;
	}

	private LayoutInflater inflater;
	ListBtnClick itemListener = null;
	/**
	 * The player taken from the recorder when a bound page's audio is playing. The progress loop
	 * reads it to decide whether to keep running.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * Only the value "0" is checked, in handleClick, where it makes the recorder reset before a
	 * download starts.
	 */
	String playMode;
	Context context;
	Recorder recorder;
	RelicDetailNewActivity activity;
	Handler handler = new Handler();
	FlipView flipView;
	/**
	 * Path whose progress loop is running. It stops a rebind of the playing page from starting a
	 * second loop, and the loop clears it when it stops.
	 */
	private String currentAudio;

	public void setPlayMode(String mode) {
		playMode = mode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Content content = items.get(position);
		// Tags are the content id plus a suffix: id "12" gives "12@0", "12@1" and "12@2". The
		// click handler uses them to find this content's seek bar and time views through
		// flipView.findViewWithTag.
		final String seekBarTag = content.contentId + "@0";
		final String playTimeTag = content.contentId + "@1";
		final String allTimeTag = content.contentId + "@2";
		final Holder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_relic_detail, null);// 获取布局文件
			holder = new Holder(convertView);// 获取实例
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SeekBar seekBar = holder.proseekBar;
		final TextView playTimeTv = holder.playTimeTv;
		final TextView allTimeTv = holder.allTimeTv;
		// Tags are set on every bind because a recycled page may still carry another content's
		// tags.
		seekBar.setTag(seekBarTag);
		playTimeTv.setTag(playTimeTag);
		allTimeTv.setTag(allTimeTag);

		ImageUtil.displayImage(context, content.contentPic, holder.mImage, R.drawable.bg_load_error1);
		holder.mContentTx.setText(content.contentText);
		holder.mRelicName.setText(activity.relicName);
		holder.mContentName.setText("——" + content.contentName);
		// Local file path built from the audio directory and the file name taken from the audio
		// URL. Comparing it with recorder.getSamplePath tells whether the recorder holds this
		// page's audio.
		final String audioPath = FileUtils.audioDir + FileUtils.getFileName(content.contentAudio);
		if (recorder.getState() == Recorder.STATE_PLAYING && recorder.getSamplePath() != null
				&& audioPath.equals(recorder.getSamplePath())) { // audio is playing

			holder.mLoadingBt.setVisibility(View.GONE);
			holder.mAudioBt.setVisibility(View.VISIBLE);
			holder.mAudioBt.setBackgroundResource(R.drawable.bg_explain_stop_bt_xml);
			holder.proseekBar.setVisibility(View.VISIBLE);
			holder.mTimeLayout.setVisibility(View.VISIBLE);
			holder.mForwardLayout.setVisibility(View.VISIBLE);
			mediaPlayer = recorder.getPlayer();
			// A loop starts only for a new audio. For example, when a state change rebinds the
			// page already playing, audioPath equals currentAudio and no second loop is posted.
			if (mediaPlayer != null && !audioPath.equals(currentAudio)) {
				currentAudio = audioPath;
				// getDuration is in milliseconds and progress is elapsed seconds times 1000, so
				// both use one unit. For a 90 s file the max is 90000, and after 30 s the progress
				// is 30000, advancing in whole-second steps.
				duration = mediaPlayer.getDuration();
				holder.proseekBar.setMax(duration);
				// refreshes the progress every 100 ms while this audio is active
				handler.post(new Runnable() {

					private int progress;

					@Override
					public void run() {

						if (recorder != null && mediaPlayer != null) {
							// The loop ends when the recorder is idle or holds another path. It
							// resets this page's bar and times and clears currentAudio only if it
							// still names this audio, so a loop started for a newer audio keeps
							// its marker. While paused on the same path, the loop keeps reposting.
							if (recorder.getState() == Recorder.STATE_IDLE
									|| (recorder.getSamplePath() != null && !audioPath.equals(recorder
											.getSamplePath()))) {
								holder.proseekBar.setProgress(0);
								holder.proseekBar.refreshDrawableState();
								holder.playTimeTv.setText(Recorder.formatTime(0));
								holder.allTimeTv.setText(Recorder.formatTime(duration));
								if (audioPath.equals(currentAudio)) {
									currentAudio = null;
								}
								return;
							}

							progress = recorder.getElapsedSeconds() * 1000;
							holder.proseekBar.setProgress(progress);
							// The next run is scheduled before the texts update, so the loop
							// continues at 100 ms intervals for as long as this audio stays
							// active.
							handler.postDelayed(this, 100);
							holder.playTimeTv.setText(recorder.getCurrentTimeText());
							holder.allTimeTv.setText(recorder.getRemainingTimeText());
						}
					}
				});
			}
		} else if (recorder.getState() == Recorder.STATE_PAUSED && recorder.getSamplePath() != null
				&& audioPath.equals(recorder.getSamplePath())) {// audio is pause
			// The paused layout shows the play icon and keeps the seek bar and times visible, but
			// it starts no progress loop.
			holder.mLoadingBt.setVisibility(View.GONE);
			holder.mAudioBt.setVisibility(View.VISIBLE);

			holder.mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
			holder.proseekBar.setVisibility(View.VISIBLE);
			holder.mTimeLayout.setVisibility(View.VISIBLE);
			holder.mForwardLayout.setVisibility(View.VISIBLE);

		} else if (TextUtils.isEmpty(content.contentAudio)) {

			// Without an audio URL, every playback control is hidden.
			holder.mLoadingBt.setVisibility(View.GONE);
			holder.proseekBar.setVisibility(View.GONE);
			holder.mTimeLayout.setVisibility(View.GONE);
			holder.mAudioBt.setVisibility(View.GONE);
			holder.mAudioBt.setBackgroundResource(R.drawable.bg_not_play);
			holder.mForwardLayout.setVisibility(View.GONE);

		}
		else if (DownloadHelper.getInstance(context).isPending(content.contentAudio)) {

			// While the download is pending, only the progress indicator shows in place of the
			// audio button.
			holder.mLoadingBt.setVisibility(View.VISIBLE);
			holder.proseekBar.setVisibility(View.GONE);
			holder.mAudioBt.setVisibility(View.GONE);
			holder.proseekBar.setVisibility(View.GONE);
			holder.mTimeLayout.setVisibility(View.GONE);
			holder.mForwardLayout.setVisibility(View.GONE);

		} else if (recorder.getState() == Recorder.STATE_IDLE
				|| (recorder.getSamplePath() != null && !audioPath.equals(recorder.getSamplePath()))) {
			// Reached when the recorder is idle, or when it is playing or paused on another page's
			// audio. Only the play button shows.
			holder.mLoadingBt.setVisibility(View.GONE);
			holder.mAudioBt.setVisibility(View.VISIBLE);
			holder.proseekBar.setVisibility(View.GONE);
			holder.mTimeLayout.setVisibility(View.GONE);
			holder.mAudioBt.setBackgroundResource(R.drawable.bg_explain_play_bt_xml);
			holder.mForwardLayout.setVisibility(View.GONE);

		}

		// Listeners are reassigned on every bind because recycled views keep the old ones. Rewind
		// and fast forward act on whatever audio the recorder holds, whichever page the click
		// comes from.
		holder.mFastbackward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recorder.rewind();

			}
		});

		holder.mFastforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recorder.fastForward();

			}
		});
		holder.mAudioBt.setOnClickListener(new View.OnClickListener() {
			SeekBar seekBarView;
			TextView playTimeView;
			TextView allTimeView;

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(content.contentAudio))
					return;

				// findViewWithTag searches the whole FlipView and returns the first view carrying
				// the tag.
				seekBarView = (SeekBar) flipView.findViewWithTag(seekBarTag);
				playTimeView = (TextView) flipView.findViewWithTag(playTimeTag);
				allTimeView = (TextView) flipView.findViewWithTag(allTimeTag);

				activity.contentName = content.contentName;
				handleClick();
				// Rebinding all pages after the click updates the button and progress views of
				// both the old and the new audio.
				notifyDataSetChanged();
			}

			private void handleClick() {

				// saveLaunchIntent runs before the explain-list check, so it happens even when the
				// click does nothing else.
				activity.saveLaunchIntent();
				if (RelicDetailNewActivity.currentRelic == null
						|| RelicDetailNewActivity.currentRelic.explainList == null
						|| RelicDetailNewActivity.currentRelic.explainList.size() == 0)
					return;

				// When existsAndPurgeEmpty reports false for the local path, the audio must be
				// downloaded before it can play.
				if (!FileUtils.existsAndPurgeEmpty(audioPath)) {

					// 20971520 is 20 × 1024 × 1024. The click is dropped when
					// checkStorageAvailable rejects that amount.
					if (!CommentUtil.checkStorageAvailable(20971520, context)) {
						return;
					}

					// lastAudio holds the URL of the previous request, so only the latest clicked
					// audio remains queued.
					if (lastAudio != null)
						DownloadHelper.getInstance(context).cancel(lastAudio);

					// in play mode "0" the current playback is reset before downloading
					if ("0".equals(playMode) && recorder.getState() != Recorder.STATE_IDLE) {
						recorder.resetRecorder();
					}

					// downloadListener must be set before an audio without a local file is
					// clicked, since it is called without a null check.
					downloadListener.onDownloadNeed(content.contentAudio, audioPath);
					lastAudio = content.contentAudio;
					return;
				}

				else if (recorder.getState() == Recorder.STATE_PLAYING || recorder.getState() == Recorder.STATE_PAUSED) {
					// On the same audio, a playing recorder pauses, while a paused one goes back
					// to itemListener to resume. That path requires itemListener to be set.
					if (recorder.getSamplePath() != null && audioPath.equals(recorder.getSamplePath())) {

						if (recorder.getState() == Recorder.STATE_PLAYING) {
							recorder.pausePlayback();
						} else {
							itemListener.onAudioPlay(audioPath);
						}

					} else {
						// Switching to another audio first reports the selection, then resets the
						// recorder before preparing the new path.
						if (itemListener != null) {
							itemListener.onContentSelected(content.contentId);
						}

						recorder.resetRecorder();

						prepareAndPlay();
					}

				} else {

					if (itemListener != null) {
						itemListener.onContentSelected(content.contentId);
					}

					prepareAndPlay();
				}

			}

			// Resets the recorder, sets the new source path, and leaves starting playback to
			// itemListener.onAudioPlay.
			private void prepareAndPlay() {

				recorder.resetRecorder();
				recorder.setSourcePath(audioPath);

				if (itemListener != null) {

					itemListener.onAudioPlay(audioPath);
				}

			}

		});

		// Every time position 0 is bound, its audio button is handed out again.
		if (position == 0 && playButtonListener != null) {
			playButtonListener.onPlayButtonGet(holder.mAudioBt);
		}

		return convertView;
	}

	/**
	 * Rebinds all pages unless the activity is finishing.
	 */
	private void refresh() {

		if (!activity.isFinishing()) {
			notifyDataSetChanged();
		}

	}

	/**
	 * Duration of the most recently started audio. It is shared across pages, and a stopping loop
	 * writes it as the total time.
	 */
	int duration;

	@Override
	public void onStateChanged(int state) {

		if (activity.isFinishing())
			return;

		refresh();
	}

	@Override
	public void onRecordError(int code) {

	}

	/**
	 * Keeps the given list object itself and rebinds all pages.
	 */
	public void setList(ArrayList<Content> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	/**
	 * Reports which content was selected and which local audio file should be played.
	 */
	public interface ListBtnClick {
		void onContentSelected(String contentId);

		void onAudioPlay(String audioPath);
	}

	public interface OnFristPlayButtonGetListener {
		void onPlayButtonGet(Button button);
	}

	public void setItemListener(ListBtnClick btnClickListener) {
		this.itemListener = btnClickListener;
	}

	/**
	 * URL of the last download requested from this adapter, cancelled when another download is
	 * requested.
	 */
	String lastAudio;
	OnDownloadNeedListener downloadListener;

	public interface OnDownloadNeedListener {
		void onDownloadNeed(String audioUrl, String targetFile);
	}

	public void setDownloadListener(OnDownloadNeedListener listener) {
		downloadListener = listener;
	}

	/**
	 * View references for one page, bound by ButterKnife.inject in the constructor.
	 */
	static class Holder {
		@InjectView(R.id.relic_iv)
		ImageView mImage;
		@InjectView(R.id.relic_name)
		TextView mRelicName;
		@InjectView(R.id.relic_explain_bt)
		Button mAudioBt;

		@InjectView(R.id.content_tx)
		TextView mContentTx;
		@InjectView(R.id.downloading_bt)
		ProgressBar mLoadingBt;

		@InjectView(R.id.bt_fastbackward)
		Button mFastbackward;
		@InjectView(R.id.bt_fastforward)
		Button mFastforward;
		@InjectView(R.id.seekbar)
		SeekBar proseekBar;
		@InjectView(R.id.one_explain_pic_iv)
		CircularImageView mExplainIv;
		@InjectView(R.id.play_time)
		TextView playTimeTv;
		@InjectView(R.id.all_time)
		TextView allTimeTv;
		@InjectView(R.id.time_layout)
		RelativeLayout mTimeLayout;
		@InjectView(R.id.forward_layout)
		RelativeLayout mForwardLayout;
		@InjectView(R.id.content_name)
		TextView mContentName;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

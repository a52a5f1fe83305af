/*
 * Turns the arrival at a relic into a notification, a detail screen and optional narration
 * playback. A caller sets the relic, scenic area, explainer and location, then calls loadRelic. A
 * relic found by relicsHelper is used directly. Otherwise a request goes through ServiceHelper,
 * and the broadcast answer, matched by requestId, supplies the first relic of the response. Either
 * path reaches playIntro, which vibrates, plays a short sound and opens the detail activity. On
 * the auto-play path, downloadAudio fetches the first content audio; once DownloadReceiver reports
 * success for that URL, it calls downloadAudio again to start playback in the shared Recorder.
 */
package cn.wellerel.service;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import cn.wellerel.R;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.dbHelper.RelicsHelper;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.Explain;
import cn.wellerel.model.LocRelics;
import cn.wellerel.model.Relic;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.T;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 定位服务的帮助类。如果有缓存的景点信息，不需要请求服务器；否则请求服务器。
 */
public class SecinLocationHelper {

	/**
	 * Common view of a relic's id, name and explain list, so both local database records and
	 * network results can be passed to playIntro and openRelicDetail.
	 */
	interface DataAdapter {
		String getRelicName();

		String getRelicId();

		ArrayList<Explain> getExplainList();
	}

	/**
	 * Wraps one LocRelics entry from a server response; each getter returns the matching field of
	 * the wrapped object.
	 */
	class NetworkData implements DataAdapter {

		private LocRelics relic;

		public NetworkData(LocRelics relic) {
			this.relic = relic;
		}

		@Override
		public String getRelicId() {
			return relic.relicId;
		}

		@Override
		public String getRelicName() {
			return relic.relicName;
		}

		@Override
		public ArrayList<Explain> getExplainList() {
			return relic.explainList;
		}
	}

	private RelicsHelper relicsHelper;

	private Context context;

	/**
	 * Id of the last relic request. RequestReceiver ignores broadcasts whose EXTRA_REQUEST_ID
	 * differs, so answers to older requests do nothing.
	 */
	private long requestId;
	/**
	 * Id of the last download started by downloadAudio, matched the same way by DownloadReceiver.
	 */
	private long downloadRequestId;

	private BroadcastReceiver requestReceiver;
	private BroadcastReceiver downloadReceiver;

	private String scenicId;
	private String explainerId;
	private String relicId;
	private BDLocation location;
	/**
	 * First content audio URL chosen on the last auto-play. A finished download only starts
	 * playback when its URL equals this value.
	 */
	private String audioUrl;
	/**
	 * URL of the last download asked for; the next downloadAudio call cancels it before starting
	 * another.
	 */
	private String currentDownloadUrl;

	private ArrayList<LocRelics> relicList = new ArrayList<LocRelics>();

	/**
	 * Reused across requests: explainerId is removed before it is re-added each time, while the
	 * other keys are only ever overwritten.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();

	private boolean enabled = true;

	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;

	/**
	 * Both receivers are registered at once, so results are received from the moment the helper
	 * exists. The notification sound is created once from the jingdian raw resource and shared by
	 * every playIntro call.
	 */
	public SecinLocationHelper(Context context) {
		this.context = context;

		relicsHelper = new RelicsHelper(context);

		requestReceiver = new RequestReceiver();
		downloadReceiver = new DownloadReceiver();

		if (requestReceiver != null) {
			registerAppReceiver(requestReceiver,
					new IntentFilter(ServiceContract.ACTION_REQUEST_RESULT));
		}

		if (downloadReceiver != null) {
			registerAppReceiver(downloadReceiver, new IntentFilter(
					"TUSHUO_DOWNLOAD_RESULT"));
		}

		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);

		mediaPlayer = MediaPlayer.create(this.context, R.raw.jingdian);

		recorder = Recorder.getInstance(context);
	}

	/**
	 * From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so other apps
	 * cannot deliver broadcasts to it; older versions take no such flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, filter);
		}
	}

	public String getExplainerId() {
		return explainerId;
	}

	/**
	 * Shared playback singleton. playIntro pauses and resumes it around the notification sound,
	 * and downloadAudio uses it to play narration.
	 */
	Recorder recorder;

	public void setExplainerId(String explainerId) {
		this.explainerId = explainerId;
	}

	public synchronized void setLocation(BDLocation location) {

		this.location = location;

	}

	/**
	 * Precondition: setLocation must have been called first, because lng and lat are read from
	 * location without a check. The returned id replaces requestId, so only the answer to this
	 * newest request is handled.
	 */
	public void requestRelicDetail() {

		// Removing the key first keeps an explainer from an earlier call out of the request when
		// explainerId is now empty.
		requestParams.remove("explainerId");

		if (!TextUtils.isEmpty(explainerId)) {

			requestParams.put("explainerId", explainerId);
		}

		if (!TextUtils.isEmpty(relicId)) {

			requestParams.put("relicId", relicId);
		}

		requestParams.put("lng", String.valueOf(location.getLongitude()));

		requestParams.put("lat", String.valueOf(location.getLatitude()));

		requestId = ServiceHelper.getInstance(context).requestCode8026(
				requestParams);

	}

	/**
	 * Looks up relicId locally first; a hit skips the network entirely. When there is no local
	 * record and no network connection, the location manager's current relic is cleared.
	 */
	public synchronized void loadRelic() {

		final Relic relic = relicsHelper.findById(relicId);

		if (relic != null) {

			T.logDebug(context, "有缓存的景点详细信息");
			// Reads the local Relic's fields; relic is declared final so the anonymous adapter can
			// capture it.
			playIntro(new DataAdapter() {

				@Override
				public String getRelicName() {
					return relic.relicName;
				}

				@Override
				public String getRelicId() {
					return relic.relicId;
				}

				@Override
				public ArrayList<Explain> getExplainList() {
					return relic.explainList;
				}
			});

		} else {

			T.logDebug(context, "没有景点详细信息，网络下载");
			if (CommentUtil.isNetworkConnected(context)) {

				requestRelicDetail();
			} else {
				T.logDebug(context, "无网络");
				resetRelic();
			}

		}

	}

	/**
	 * If the Recorder is already playing, it is paused and the sound plays, resuming the recorder
	 * from its saved progress when it ends; the detail screen opens at once, without auto-play.
	 * Otherwise the detail screen opens with auto-play only after the sound finishes.
	 */
	private void playIntro(DataAdapter dataAdapter) {
		vibrator.vibrate(500);

		if (recorder.getState() == Recorder.STATE_PLAYING) {
			recorder.pausePlayback();
			// resume the paused audio once the notification sound has finished
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							recorder.startPlayback(recorder.getPlayProgress());
						}
					});
			mediaPlayer.start();

			openRelicDetail(false, dataAdapter);

		} else {

			// setOnCompletionListener replaces whatever listener an earlier call left on the
			// shared player, so the resume callback from the other branch does not fire here.
			mediaPlayer
					.setOnCompletionListener(new OnCompletionListener(dataAdapter));

			mediaPlayer.start();

		}
	}

	/**
	 * Only the first relic of the returned list is used. An empty or missing list counts as a bad
	 * response and clears the current relic.
	 */
	protected void onRelicsResponse(long requestId, Intent intent) {

		if (this.requestId == requestId) {
			relicList = ((LocRelics.RelicsAroundResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA")).rspBody.relicList;

			if (relicList != null && relicList.size() != 0) {

				playIntro(new NetworkData(relicList.get(0)));

			} else {
				Log.e("定位帮助类", "错误的服务器返回数据");
				resetRelic();

			}
		}
	}

	protected void onRequestFailed(long requestId) {

		if (this.requestId == requestId) {

			resetRelic();
		}

	}

	/**
	 * Clears the location manager's current relic. This runs when a local record is missing and
	 * there is no network, when a response is empty, and when a request fails.
	 */
	private void resetRelic() {
		T.logDebug(context, "重置景点中");
		ServiceHelper.getInstance(context).getLocationManager().clearCurrentRelic();
	}

	/**
	 * With autoPlay, the first content audio of the first explain is fetched, when there is one.
	 */
	private void openRelicDetail(boolean autoPlay, DataAdapter dataAdapter) {

		T.showShortToast(context, "进入新的景点");

		// The relic becomes the location manager's current relic before the activity starts.
		String relicId = dataAdapter.getRelicId();
		ServiceHelper.getInstance(context).getLocationManager()
				.setCurrentRelicId(relicId);

		if (autoPlay) {

			audioUrl = Explain.firstContentAudio(dataAdapter.getExplainList());
			System.out.println("mAudioUrl" + audioUrl);

			// Starts a download, or plays the file if it is already on disk. The activity itself
			// is always started with autoPlay "0".
			downloadAudio(audioUrl);

		}

		Intent intent = new Intent(context, RelicDetailNewActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("relicId", relicId);

		intent.putExtra("relicName", dataAdapter.getRelicName());

		intent.putExtra("scenicId", scenicId);

		intent.putExtra("explainList", dataAdapter.getExplainList());

		// detailType is "0" without an explainer and "1" with one; in the second case explainerId
		// is passed as well.
		if (TextUtils.isEmpty(explainerId)) {

			intent.putExtra("detailType", "0");
		} else {
			intent.putExtra("detailType", "1");
			intent.putExtra("explainerId", explainerId);
		}

		intent.putExtra("autoPlay", "0");

		context.startActivity(intent);

	}

	private void showAutoPlayDialog(final DataAdapter dataAdapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("示例应用提示您");

		builder.setIcon(R.drawable.ic_launcher);

		builder.setMessage("您已经进入新的景点，是否进行自动播放？");

		builder.setPositiveButton("取消", null);

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface di, int i) {

				openRelicDetail(true, dataAdapter);
				di.dismiss();

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private boolean isRecorderPlaying() {
		return recorder.getPlayer().isPlaying();
	}

	public synchronized void setRelicId(String relicId) {

		this.relicId = relicId;

	}

	public synchronized void setScenicId(String secinId) {

		this.scenicId = secinId;

	}

	/**
	 * Result code -1 logs the service error text and then fails; -2 and -3 fail without a log. Any
	 * other code is handled as a response, including the default 0 used when the extra is absent.
	 */
	private class RequestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			long requestId = intent.getLongExtra(ServiceContract.EXTRA_REQUEST_ID, 0);

			if (SecinLocationHelper.this.requestId != requestId)
				return;

			int resultCode = intent.getIntExtra(ServiceContract.EXTRA_RESULT_CODE, 0);
			if (resultCode == -1) {
				T.logDebug(SecinLocationHelper.this.context,
						SecinLocationHelper.this.context
								.getString(R.string.service_rsp_error));

				SecinLocationHelper.this.onRequestFailed(requestId);
			} else if (resultCode == -2) {

				SecinLocationHelper.this.onRequestFailed(requestId);
			} else if (resultCode == -3) {

				SecinLocationHelper.this.onRequestFailed(requestId);
			} else {
				SecinLocationHelper.this.onRelicsResponse(requestId, intent);
			}
		}

	}

	/**
	 * Reacts only to the current download id. Success for the audioUrl in use calls downloadAudio
	 * again, which now finds the file on disk and plays it. Progress, error and failure are only
	 * printed.
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			long requestId = intent.getLongExtra(ServiceContract.EXTRA_REQUEST_ID, 0L);

			if (SecinLocationHelper.this.downloadRequestId != requestId) {
				return;
			}
			int resultCode = intent.getIntExtra(ServiceContract.EXTRA_RESULT_CODE, 0);

			DownloadModel downloadModel = (DownloadModel) intent
					.getSerializableExtra("EXTRA_DOWNLOAD_INFO");

			switch (resultCode) {
			case DownloadContract.ResultCode.RESULT_SUCCESS:
				if (downloadModel.url.equals(audioUrl)) {

					downloadAudio(audioUrl);
				}
				System.out.println("下载成功~");
				break;
			case DownloadContract.ResultCode.RESULT_PROGRESS:

				System.out
						.println(String
								.format("id->%1$d, url->%2$s, filePath->%3$s, totalSize->%4$d, transferredBytes->%5$d",
										downloadModel.id, downloadModel.url,
										downloadModel.filePath,
										downloadModel.totalBytes,
										downloadModel.downloadedBytes));
				break;
			case DownloadContract.ResultCode.RESULT_ERROR:

				System.out.println("取消下载~");

				break;
			case DownloadContract.ResultCode.RESULT_FAILURE:
				System.out.println("下载失败~");
				break;
			}
		}

	}

	/**
	 * Empty URLs are ignored, and a download already pending for the URL is left running.
	 * Otherwise the target path is FileUtils.audioDir followed by the URL's file name. A missing
	 * file is downloaded if storage allows, and a present file is played.
	 */
	private void downloadAudio(String audioUrl) {

		if (TextUtils.isEmpty(audioUrl))
			return;

		if (!TextUtils.isEmpty(currentDownloadUrl)) {
			System.out.println("取消之前的下载");
			DownloadHelper.getInstance(context).cancel(currentDownloadUrl);
		}

		currentDownloadUrl = audioUrl;

		if (DownloadHelper.getInstance(context).isPending(audioUrl)) {

			T.logDebug(context, context.getString(R.string.downloading_audio));

		} else {

			String filePath = new StringBuilder(FileUtils.audioDir).append(
					FileUtils.getFileName(audioUrl)).toString();

			// When the file is missing, this path only downloads; playback waits until
			// DownloadReceiver reports success.
			if (!FileUtils.existsAndPurgeEmpty(filePath)) {
				// at least 20 MB of free storage
				if (CommentUtil.checkStorageAvailable(
						20971520L, context)) {

					downloadRequestId = DownloadHelper.getInstance(context)
							.download(audioUrl, filePath);

				}
			} else {

				// An idle recorder simply starts the file. If this same file is already loaded,
				// the call toggles between pause and resume. A different file replaces the current
				// source after resetToDefaultDir. MemoryCache's address is set to the URL whenever
				// audio starts and cleared to an empty string on pause.
				if (recorder.getState() != Recorder.STATE_PLAYING
						&& recorder.getState() != Recorder.STATE_PAUSED) {

					MemoryCache.getInstance().setAddress(audioUrl);

					recorder.setSourcePath(filePath);

					recorder.startPlayback(recorder.getPlayProgress());
				} else if (recorder.getSamplePath() != null
						&& filePath.equals(recorder.getSamplePath())) {

					if (recorder.getState() == Recorder.STATE_PLAYING) {

						recorder.pausePlayback();
						MemoryCache.getInstance().setAddress("");
					} else {
						recorder.startPlayback(recorder.getPlayProgress());
						MemoryCache.getInstance().setAddress(audioUrl);
					}

				} else {

					MemoryCache.getInstance().setAddress(audioUrl);

					recorder.resetToDefaultDir();

					recorder.setSourcePath(filePath);

					recorder.startPlayback(recorder.getPlayProgress());
				}

			}

		}
	}

	/**
	 * Runs after the notification sound when nothing was playing. It opens the detail screen with
	 * auto-play for the relic it was created with.
	 */
	private class OnCompletionListener implements MediaPlayer.OnCompletionListener {

		private DataAdapter dataAdapter;

		public OnCompletionListener(DataAdapter dataAdapter) {
			super();
			this.dataAdapter = dataAdapter;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {

			openRelicDetail(true, dataAdapter);
		}
	}
}

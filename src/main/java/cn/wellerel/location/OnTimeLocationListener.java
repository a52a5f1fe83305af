package cn.wellerel.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.wellerel.R;
import cn.wellerel.dao.MemoryCache;
import cn.wellerel.dao.Settings;
import cn.wellerel.download.DownloadContract;
import cn.wellerel.download.DownloadHelper;
import cn.wellerel.download.DownloadModel;
import cn.wellerel.model.Explain;
import cn.wellerel.model.LocRelics;
import cn.wellerel.recorder.Recorder;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.LocRelicActivity;
import cn.wellerel.ui.RelicDetailNewActivity;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.LocationUtils;
import cn.wellerel.util.T;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * On each GPS or network fix, asks the server for relics near the position. When the list changes,
 * it vibrates and opens the detail page for one relic or the list page for several.
 */
public class OnTimeLocationListener implements BDLocationListener {


	private String explainerId;
	private Context context;
	private double longitude;
	private double latitude;
	private LocRelics currentRelic;
	private MediaPlayer mediaPlayer;
	private Recorder recorder;
	private ArrayList<LocRelics> relicList = new ArrayList<LocRelics>();
	private BroadcastReceiver requestReceiver;
	private BroadcastReceiver downloadReceiver;
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private long requestId;
	private ArrayList<LocRelics> cachedRelics;
	private double savedLongitude=0;
	private double savedLatitude=0;
	
	private String audioUrl;
	private String lastAudioUrl;

	// 控制自动发送请求景点列表
	private boolean autoRequest = true;
	private Vibrator vibrator;
	private LocationUtils locationUtils = LocationUtils.getInstance();
	
	private LocationUtils.OnCompleteListener completeListener = new LocationUtils.OnCompleteListener() {
		
		@Override
		public void onComplete(int result, LocRelics currLocRelic, LatLng latlng) {
			if(result == LocationUtils.resultError){
			}
			
			if(result == LocationUtils.resultNoMatch){
			}
			if(result == LocationUtils.resultMatch){
		}
		}
	};
	/**
	 * Registers receivers for request and download results and loads the prompt sound used when
	 * several relics match.
	 */
	public OnTimeLocationListener(Context context) {
		this.context = context;
		requestReceiver = new RequestReceiver();
		downloadReceiver = new DownloadReceiver();
		if (null != requestReceiver) {
			registerAppReceiver(this.context, requestReceiver, "TUSHUO_REQUEST_RESULT");
		}
		if (null != downloadReceiver) {
			registerAppReceiver(this.context, downloadReceiver, "TUSHUO_DOWNLOAD_RESULT");
		}
		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);

		mediaPlayer = MediaPlayer.create(this.context,
				R.raw.cinba);
		recorder = Recorder.getInstance(context);
		locationUtils.setOnCompleteListener(completeListener);
	}

	/** Also serves SecinOneTimeLocationListener, which registers for the same results. */
	static void registerAppReceiver(Context context, BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the RECEIVER_NOT_EXPORTED flag is passed, so these broadcasts are accepted
		// only from within the app; older versions lack that overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// All other location types are ignored and send no request.
		if (loc.getLocType() == BDLocation.TypeGpsLocation
				|| loc.getLocType() == BDLocation.TypeNetWorkLocation) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(loc.getTime());
			sb.append("\nerror code : ");
			sb.append(loc.getLocType());
			sb.append("\nlatitude : ");
			sb.append(loc.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(loc.getLongitude());
			sb.append("\nradius : ");
			sb.append(loc.getRadius());
			if (loc.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(loc.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(loc.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(loc.getAddrStr());
				sb.append(loc.getDirection());
			} else if (loc.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(loc.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(loc.getOperators());
			}
			if (autoRequest) {
				this.requestRelicsAround(loc);
			}
		}
	}

	private void ignoreLocation(BDLocation loc) {
	}

	private void requestRelicsAround(BDLocation loc) {
		// The params map is reused across requests, so explainerId is removed first. This keeps a
		// cleared id from being sent again.
		requestParams.remove("explainerId");
		if (!TextUtils.isEmpty(this.explainerId)) {
			requestParams.put("explainerId",
					this.explainerId);
		}
		requestParams.put("lng", String.valueOf(loc.getLongitude()));
		requestParams.put("lat", String.valueOf(loc.getLatitude()));
		int distance = Settings.getInstance().getInt("distance");
		// A stored distance of 0 means none is set, and the parameter is then left out.
		if(0 != distance){
		requestParams.put("distance",String.valueOf(distance));
		} else {
		requestParams.remove("distance");
		}
		requestParams.put("lat", String.valueOf(loc.getLatitude()));
		// Only the latest request id is kept; onRequestResult drops responses for any other id.
		this.requestId = ServiceHelper.getInstance(context).requestCode8026(
				requestParams);
	}

	protected void onRequestResult(long requestId, Intent intent) {
		if (this.requestId == requestId) {
			LocRelics.RelicsAroundResponseData responseData = (LocRelics.RelicsAroundResponseData) intent
					.getSerializableExtra("EXTRA_RETURN_DATA");

			this.relicList = responseData.rspBody.relicList;
			// Stops when there is no list or every relic was already in the cached list, so the
			// same place is not announced twice.
			if (null == this.relicList || isRelicListUnchanged()) {
				return;
			}
			
			// The relic announced last time is removed so it does not trigger again.
			if (this.relicList.contains(currentRelic)) {
				this.relicList.remove(currentRelic);
			}
			if (this.relicList.size() >= 1) {
				// 震动提示
				vibrator.vibrate(500L);

				// With one relic, its first explain's first content audio is played or fetched,
				// when explainList and contentList are non-empty.
				if (this.relicList.size() == 1) {
					String relicId = this.relicList.get(0).relicId;
					currentRelic=this.relicList.get(0);
					audioUrl = Explain.firstContentAudio(currentRelic.explainList);
					System.out.println("mAudioUrl"+audioUrl);
					playOrDownloadAudio(audioUrl);
					Intent intent2=new Intent(this.context,
							RelicDetailNewActivity.class);
					// NEW_TASK is required because this context is not necessarily an Activity.
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("relicId",
							relicId);
					intent2.putExtra("relicName",
							this.relicList.get(0).relicName);
					intent2.putExtra("scenicId",
							this.relicList.get(0).scenicId);
					if (TextUtils.isEmpty(this.explainerId)) {
						intent2.putExtra("detailType",
								"0");
					} else {
						intent2.putExtra(
								"detailType",
								"1");
						intent2.putExtra("explainerId",
								this.explainerId);
					}
					intent2.putExtra("autoPlay","0");
					this.context.startActivity(intent2);
					this.relicList = null;
				} else if (relicList.size()>1) {
					// 播放提示音
					mediaPlayer.start();

					// With several relics, the prompt sound plays and the list page receives the
					// whole list.
					Intent intent2 = new Intent(this.context,
							LocRelicActivity.class);
					intent2.putExtra("relicList",
							relicList);
					if (TextUtils.isEmpty(this.explainerId)) {
						intent2.putExtra("detailType",
								"0");
					} else {
						intent2.putExtra("detailType",
								"1");
						intent2.putExtra("explainerId",
								this.explainerId);
					}
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("autoPlay", "0");
					this.context.startActivity(intent2);

					// 清空景点列表
					this.relicList = null;
				}
			}
		}
	}

	// 新列表中的景点是否都已在上次的列表中
	private boolean isRelicListUnchanged() {
		// An empty list counts as changed. The first non-empty list is kept by reference, so
		// removing currentRelic from relicList afterwards also removes it from the cache. Later,
		// any relic not in the cache replaces the cache contents. Matching uses LocRelics.equals.
		if (null == relicList || relicList.size() < 1) {
			savedLongitude = longitude;
			savedLatitude = latitude;
			return false;
		}
		if (null == cachedRelics) {
			cachedRelics = relicList;
			savedLongitude = longitude;
			savedLatitude = latitude;
			return false;
		}
		for (LocRelics relics : relicList) {
			if (!cachedRelics.contains(relics)) {
				cachedRelics.clear();
				cachedRelics.addAll(relicList);
				return false;
			}
		}
		return true;
	}

	protected void onRequestFailed(long requestId) {
	}

	public String getExplainerId() {
		return explainerId;
	}

	public void setExplainerId(String explainerId) {
		this.explainerId = explainerId;
	}

	private class RequestReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long requestId = intent.getLongExtra(
					"EXTRA_REQUEST_ID", 0L);
			int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE",
					0);
			// -1 and -2 are failures, and -3 also shows the invalid-token toast. Any other code,
			// including 0 when the extra is missing, is handled as a result.
			if (Integer.parseInt("-1") == resultCode) {
				onRequestFailed(requestId);
			} else if (Integer.parseInt("-2") == resultCode) {
				onRequestFailed(requestId);
			} else if (Integer.parseInt("-3") == resultCode) {
				T.showShortToast(OnTimeLocationListener.this.context, OnTimeLocationListener.this.context
						.getString(R.string.token_incalid));
				onRequestFailed(requestId);
			} else {
				onRequestResult(requestId, intent);
			}
		}
	}

	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultCode = intent.getIntExtra(
					"EXTRA_RESULT_CODE", 0);
			DownloadModel model = (DownloadModel) intent
					.getSerializableExtra("EXTRA_DOWNLOAD_INFO");
			// 2 logs progress, and 3 replays the current audio once its file exists. 1 marks a
			// failure and 4 a cancellation; both are only logged.
			switch (resultCode) {
			case DownloadContract.ResultCode.RESULT_PROGRESS:
				System.out
						.println(String
								.format("id->%1$d, url->%2$s, filePath->%3$s, totalSize->%4$d, transferredBytes->%5$d",
										model.id, model.url, model.filePath,
										model.totalBytes, model.downloadedBytes));
				break;
			case DownloadContract.ResultCode.RESULT_SUCCESS:
				if (model.url.equals(audioUrl)) {
					playOrDownloadAudio(audioUrl);
				}
				System.out.println("下载成功~");
				break;
			case DownloadContract.ResultCode.RESULT_FAILURE:
				System.out.println("下载失败~");
				break;
			case DownloadContract.ResultCode.RESULT_ERROR:
				System.out.println("取消下载~");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs both for a new relic and again when its download finishes. Each time, the download for
	 * lastAudioUrl is cancelled before lastAudioUrl becomes audioUrl.
	 */
	private void playOrDownloadAudio(String url) {		
		if (!TextUtils.isEmpty(audioUrl)) {
			System.out.println("当前you音频");
				if (!TextUtils.isEmpty(lastAudioUrl)) {
					System.out.println("取消之前的下载");
					DownloadHelper.getInstance(context).cancel(lastAudioUrl);
				}
				
				lastAudioUrl=audioUrl;
			
			if (DownloadHelper.getInstance(context).isPending(url)) {
				T.showShortToast(context, context
						.getString(R.string.downloading_audio));
			} else {
				String filePath = FileUtils.audioDir
						+ FileUtils.getFileName(url);
				// Downloads only when the file is absent and 20971520 bytes (20 × 1024 × 1024, 20
				// MiB) are free. With the file present and recorder state 2 or 3 on the same file,
				// state 2 pauses and clears the cached address, and state 3 resumes from the saved
				// progress. A different file resets the recorder directory and plays from the
				// saved progress.
				if (!FileUtils.existsAndPurgeEmpty(filePath)) {
					if (CommentUtil.checkStorageAvailable(
							20971520L, context)) {
						DownloadHelper.getInstance(context).download(url,
								filePath);
					}
				}
				// 播放or暂停
				else if ((recorder.getState() == Recorder.STATE_PLAYING ||
						recorder.getState() == Recorder.STATE_PAUSED)) {
					if (recorder.getSamplePath() != null &&
							filePath.equals(recorder.getSamplePath())) {
						if (recorder.getState() == Recorder.STATE_PLAYING) {
							recorder.pausePlayback();
							MemoryCache.getInstance().setAddress("");
						} else {
							recorder
							.startPlayback(recorder.getPlayProgress());
							MemoryCache.getInstance().setAddress(url);
						}
					} else {
						MemoryCache.getInstance().setAddress(url);
						recorder.resetToDefaultDir();
						recorder.setSourcePath(filePath);
						recorder
						.startPlayback(recorder.getPlayProgress());
					}
				}
				// 播放
				else {
					// In any other recorder state, the file plays from the recorder's saved
					// progress.
					MemoryCache.getInstance().setAddress(url);
					recorder.setSourcePath(filePath);
					recorder.startPlayback(recorder.getPlayProgress());
				}
			}
		}
	}

}

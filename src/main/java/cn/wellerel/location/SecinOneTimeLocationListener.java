/*
 * Turns a single location fix into a relic announcement. Each fix stops the locator. A GPS or
 * network fix is sent as a nearby-relics request, and any other fix type puts the location manager
 * into idle mode. RequestReceiver picks up the request's broadcast result by matching requestId,
 * drops the current relic, and then either opens the detail or list screen at once or asks first
 * through a dialog. Opening a single relic records its first audio URL, and DownloadReceiver plays
 * that audio through the shared Recorder once its download succeeds. The constructor must run
 * first, since it registers both receivers and builds the vibrator, sound and recorder handles.
 */
package cn.wellerel.location;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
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
import cn.wellerel.service.LocationService;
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

public class SecinOneTimeLocationListener implements BDLocationListener {

    private double longitude;

    private double latitude;

    private double lastLongitude=0.0;

    private double lastLatitude=0.0;

    private Context context;

    /**
     * Relics from the latest response, minus currentRelic; each response replaces it, and
     * openRelicView sets it to null after starting a screen.
     */
    private ArrayList<LocRelics> relicList = new ArrayList<LocRelics>();

    private BroadcastReceiver requestReceiver;

    private BroadcastReceiver downloadReceiver;

    private HashMap<String, String> params = new HashMap<String, String>();

    private MediaPlayer mediaPlayer;

    private Vibrator vibrator;

    private Recorder recorder;

    private LocationUtils locationUtils;

    private String audioUrl;

    private String lastAudioUrl;

    /**
     * Id returned by requestCode8026 for the latest request; RequestReceiver ignores result
     * broadcasts carrying any other id, so only the newest request's result is handled.
     */
    private long requestId;

    private String relicId;

    private String explainerId;

    /**
     * Gates requestRelics in onReceiveLocation; it starts true.
     */
    private boolean active = true;

    /**
     * The relic opened by the last single-relic view; it is removed from the next response so the
     * relic on screen is not announced again, and a multi-relic view leaves it unchanged.
     */
    private LocRelics currentRelic;

    /**
     * Both receivers are registered before any fix can arrive, so the broadcast answering the
     * first request already has a listener.
     */
    public SecinOneTimeLocationListener(Context context) {
        this.context = context;
        locationUtils = LocationUtils.getInstance();
        requestReceiver = new RequestReceiver();
        downloadReceiver = new DownloadReceiver();
        if (requestReceiver != null) {
            OnTimeLocationListener.registerAppReceiver(this.context, requestReceiver, "TUSHUO_REQUEST_RESULT");
        }

        if (downloadReceiver != null) {
            OnTimeLocationListener.registerAppReceiver(this.context, downloadReceiver, "TUSHUO_DOWNLOAD_RESULT");
        }

        vibrator = (Vibrator) this.context
                .getSystemService(Context.VIBRATOR_SERVICE);
        mediaPlayer = MediaPlayer.create(this.context, R.raw.cinba);
        recorder = Recorder.getInstance(context);
        locationUtils.setOnCompleteListener(onCompleteListener);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The locator is stopped on every callback, so the listener acts on one fix per start of
        // location updates.
        GpsLocationManager.getInstance().stopLocation();
        // Only GPS and network fixes are turned into a request; every other location type idles
        // the location manager instead.
        if (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            if (active) {
                this.requestRelics(location);
            }
        } else {
            stopLocationService();
        }
    }

    private void handleLocation(BDLocation location) {
    }

    private void requestRelics(BDLocation location) {

        // params is reused between requests. explainerId and a distance of 0 are removed each
        // time, so relicId keeps its last value once set.
        params.remove("explainerId");
        if (!TextUtils.isEmpty(explainerId)) {
            params.put("explainerId", explainerId);
        }
        if (!TextUtils.isEmpty(relicId)) {
            params.put("relicId", relicId);
        }
        params.put("lng", String.valueOf(location.getLongitude()));
        params.put("lat", String.valueOf(location.getLatitude()));

        // A stored distance of 0 means no setting, so the request carries no distance key; a
        // stored 300, for example, is sent as "300".
        int distance = Settings.getInstance().getInt("distance");
        if (distance != 0) {
            params.put("distance", String.valueOf(distance));
        } else {
            params.remove("distance");
        }
        params.put("lat", String.valueOf(location.getLatitude()));
        requestId = ServiceHelper.getInstance(context).requestCode8026(params);
    }

    /**
     * Example: a response of [A, B] while currentRelic is A leaves [B], which goes on to
     * isNewRelic; a response of only [A] becomes empty after removal and does nothing, leaving the
     * location service running.
     */
    protected void onRelicsResponse(long requestId, Intent intent) {

        LocRelics.RelicsAroundResponseData responseData = (LocRelics.RelicsAroundResponseData) intent
                .getSerializableExtra("EXTRA_RETURN_DATA");
        relicList = responseData.rspBody.relicList;

        if (relicList == null || relicList.size() == 0) {
            stopLocationService();
        } else {
            // Matching relies on LocRelics equality, so whether a fresh copy of the current relic
            // counts as the same relic depends on that class.
            if (relicList.contains(currentRelic)) {
                relicList.remove(currentRelic);
            }
            if (relicList.size() >= 1) {
                if (isNewRelic()) {
                    showAutoPlayDialog();
                } else {
                    openRelicView();
                }
            }
        }
    }
    /**
     * Consumes relicList: one relic opens its detail screen and becomes currentRelic, and several
     * open the list screen and also play the alert sound. In both cases the list is set to null
     * afterwards, and an empty list does nothing.
     */
    final void openRelicView(){
        if (relicList.size() == 1) {
            T.showShortToast(context, "进入新的景点");
            vibrator.vibrate(500);
            String relicId1 = relicList.get(0).relicId;
            currentRelic=relicList.get(0);
            // The first explain's first content audio, when there is one. This URL is what
            // DownloadReceiver waits for.
            audioUrl = Explain.firstContentAudio(currentRelic.explainList);
            System.out.println("mAudioUrl" + audioUrl);
            Intent intent = new Intent(context,
                                       RelicDetailNewActivity.class);
           // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
           // that is not an Activity.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("relicId", relicId1);
            intent.putExtra("relicName", relicList.get(0).relicName);
            intent.putExtra("scenicId", relicList.get(0).scenicId);
            intent.putExtra("explainList", relicList.get(0).explainList);
            // detailType is "0" without an explainer and "1" with one, and only then is
            // explainerId passed along.
            if (TextUtils.isEmpty(explainerId)) {
                intent.putExtra("detailType", "0");
            } else {
                intent.putExtra("detailType", "1");
                intent.putExtra("explainerId", explainerId);
            }
            intent.putExtra("autoPlay","0");

            context.startActivity(intent);

            // Nulling the list marks it consumed; the dialog's click handler checks this before
            // opening anything.
            relicList = null;
        } else if (relicList.size() > 1) {
            T.showShortToast(context, "进入新的景点");
            vibrator.vibrate(500);
            mediaPlayer.start();
            Intent intent = new Intent(context,
                    LocRelicActivity.class);
            intent.putExtra("relicList", relicList);
            if (TextUtils.isEmpty(explainerId)) {
                intent.putExtra("detailType", "0");
            } else {
                intent.putExtra("detailType", "1");
                intent.putExtra("explainerId", explainerId);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("autoPlay","0");
            context.startActivity(intent);
            relicList = null;
        }
    }
    /**
     * The button with the null listener only dismisses the dialog; the negative button is the one
     * that opens the relic view.
     */
    private void showAutoPlayDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage("您已经进入新的景点，是否进行自动播放？");
        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // By the time of the click, relicList may be null because it was already consumed,
                // or it may have been replaced by a newer response, in which case that newer list
                // is what opens.
                if (relicList != null) {
                    openRelicView();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Returns true only when every relic in the response is already in shownRelics and audio is
     * playing. The first non-empty response, and any response with an unseen relic, returns false
     * and becomes the remembered set. Example: with shownRelics [A, B], a response of [B] is all
     * seen; a response of [B, C] has C unseen, so shownRelics becomes [B, C] and the result is
     * false.
     */
    private boolean isNewRelic(){
        boolean isNewRelicBoolean=false;
        if (relicList == null || relicList.size() < 1) {
            isNewRelicBoolean= false;
            lastLongitude=longitude;
            lastLatitude=latitude;
        } else {
            if (shownRelics==null) {
                // The first call keeps the response list object itself rather than a copy.
                shownRelics=relicList;
                isNewRelicBoolean=false;
                lastLongitude=longitude;
                lastLatitude=latitude;
            } else {
                for (LocRelics locRelics:relicList) {
                    if (!shownRelics.contains(locRelics)) {
                        // The remembered set is replaced in place with the whole current response,
                        // not just extended by the unseen relic.
                        shownRelics.clear();
                        shownRelics.addAll(relicList);
                        isNewRelicBoolean=false;
                        return isNewRelicBoolean;
                    }
                }
                // every relic was already shown: ask only while audio is playing
                isNewRelicBoolean=recorder.getPlayer().isPlaying();
            }
        }
        return isNewRelicBoolean;
    }
    /**
     * Relics of the last response that had an unseen relic; null until the first non-empty
     * response reaches isNewRelic.
     */
    private ArrayList<LocRelics> shownRelics;

    protected void onRequestFailed(long requestId) {
        stopLocationService();
    }

    private class RequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id reads as 0, the same as requestId's initial value.
            long requestId = intent.getLongExtra("EXTRA_REQUEST_ID", 0);
            if (SecinOneTimeLocationListener.this.requestId == requestId) {
                int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE",
                        0);
                // Codes -1, -2 and -3 all end in onRequestFailed, which idles the location
                // service, and only -1 also logs the service error text. Any other code, including
                // 0 when the extra is missing, is read as a relics response.
                if (Integer.parseInt("-1") == resultCode) {
                    T.logDebug(SecinOneTimeLocationListener.this.context,
                            SecinOneTimeLocationListener.this.context
                                    .getString(R.string.service_rsp_error));
                    onRequestFailed(requestId);
                } else if (Integer.parseInt("-2") == resultCode) {
                    onRequestFailed(requestId);
                } else if (Integer.parseInt("-3") == resultCode) {
                    onRequestFailed(requestId);
                } else {
                    onRelicsResponse(requestId, intent);
                }
            }
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", 0);
            DownloadModel downloadInfo = (DownloadModel) intent
                    .getSerializableExtra("EXTRA_DOWNLOAD_INFO");
            switch (resultCode) {
                case DownloadContract.ResultCode.RESULT_FAILURE:
                    System.out.println("下载失败~");
                    break;

                case DownloadContract.ResultCode.RESULT_PROGRESS:
                    System.out.println(String.format(
                            "id->%1$d, url->%2$s, filePath->%3$s, totalSize->%4$d, transferredBytes->%5$d",
                            downloadInfo.id, downloadInfo.url,
                            downloadInfo.filePath, downloadInfo.totalBytes,
                            downloadInfo.downloadedBytes));
                    break;

                case DownloadContract.ResultCode.RESULT_SUCCESS:
                    // Only the audio of the relic opened last is acted on; finished downloads of
                    // any other URL are just printed.
                    if (downloadInfo.url.equals(audioUrl)) {
                        downloadAndPlay(audioUrl);
                    }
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

    public String getExplainerId() {
        return explainerId;
    }

    /**
     * Read by requestRelics and openRelicView; an empty value drops explainerId from the next
     * request and selects detailType "0".
     */
    public void setExplainerId(String explainerId) {
        this.explainerId = explainerId;
    }

    /**
     * Plays the file for url through Recorder, or downloads it when it is absent; nothing happens
     * unless audioUrl is set. A repeat call for the file already loaded toggles it: a playing file
     * is paused and the cached address cleared, and a paused one resumes from getPlayProgress.
     */
    private void downloadAndPlay(String url) {
        if (!TextUtils.isEmpty(audioUrl)) {
            System.out.println("当前you音频");
            // The previous audio URL's download is cancelled before the current URL is remembered,
            // even when both URLs are the same.
            if (!TextUtils.isEmpty(lastAudioUrl)) {
                System.out.println("取消之前的下载");
                DownloadHelper.getInstance(context).cancel(lastAudioUrl);
            }
            lastAudioUrl = audioUrl;
            // A download already pending for url is left to run, and its success broadcast brings
            // control back through DownloadReceiver.
            if (DownloadHelper.getInstance(context).isPending(url)) {
                T.logDebug(context, context.getString(R.string.downloading_audio));
            } else {
                String fileDir = FileUtils.audioDir;
                String fileName = FileUtils.getFileName(url);
                // The path is audioDir joined directly to the name FileUtils.getFileName gives;
                // for a name "a.mp3" it is audioDir + "a.mp3", with no separator added here.
                String filePath = fileDir + fileName;
                if (FileUtils.existsAndPurgeEmpty(filePath)) {
                    // state 2: playing, state 3: paused
                    if (recorder.getState() == Recorder.STATE_PLAYING
                            || recorder.getState() == Recorder.STATE_PAUSED) {
                        if (recorder.getSamplePath() != null
                                && filePath.equals(recorder.getSamplePath())) {
                            if (recorder.getState() == Recorder.STATE_PLAYING) {
                                recorder.pausePlayback();
                                // MemoryCache's address follows playback here: empty while paused,
                                // the URL while playing.
                                MemoryCache.getInstance().setAddress("");
                            } else {
                                recorder.startPlayback(recorder.getPlayProgress());
                                MemoryCache.getInstance().setAddress(url);
                            }
                        } else {
                            MemoryCache.getInstance().setAddress(url);
                            // A different file is loaded, so the recorder's directory is reset
                            // before the new source is set.
                            recorder.resetToDefaultDir();
                            recorder.setSourcePath(filePath);
                            recorder.startPlayback(recorder.getPlayProgress());
                        }
                    } else {
                        MemoryCache.getInstance().setAddress(url);
                        recorder.setSourcePath(filePath);
                        recorder.startPlayback(recorder.getPlayProgress());
                    }
                } else {
                    // 20971520 bytes is 20 MiB (20 × 1024 × 1024) of free storage; without it
                    // nothing is downloaded and nothing plays.
                    if (CommentUtil.checkStorageAvailable(20971520L, context)) {
                        DownloadHelper.getInstance(context).download(url, filePath);
                    }
                }
            }
        }
    }

    /**
     * Switching the location manager to MODE_IDLE is how this class stops tracking after an
     * unusable fix, a failed request or an empty result.
     */
    private void stopLocationService() {

        ServiceHelper.getInstance(context).getLocationManager().changeMode(LocationService.MODE_IDLE);
    }

    private LocationUtils.OnCompleteListener onCompleteListener = new LocationUtils.OnCompleteListener() {

        @Override
        public void onComplete(int result, LocRelics relic, LatLng loc) {
            // the conversion result is not used here
            int resultError = LocationUtils.resultError;
            int resultNoMatch = LocationUtils.resultNoMatch;
            int resultMatch = LocationUtils.resultMatch;
        }
    };

    /**
     * Read at the next requestRelics call; passing an empty value does not remove a relicId
     * already in params.
     */
    public void setRelicId(String relicId) {
        this.relicId = relicId;
    }
}

/*
 * Keeps one process-wide controller for a single audio sample file. Recording is delegated to
 * static RecorderService calls, while playback runs through a MediaPlayer owned here. A state
 * field (idle, recording, playing or paused) changes through setState, which reports each change
 * to one registered OnStateChangedListener. The methods that start or reset recording or playback
 * first call stopAll, so starting one ends the other. A phone-state listener pauses playback
 * during calls and resumes it afterwards. Listening time per source path is kept in statisticsMap
 * and saved through StatisticsHelper when playback stops.
 */
package cn.wellerel.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.model.Statistics;
import cn.wellerel.service.MediaPlayerService;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.T;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @status 支持播放暂停
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Appended to the external storage root to form the recording directory, which the constructor
     * and both reset methods create if it is missing.
     */
    public static final String SOUND_DIR_NAME = "/sound_recorder";
    public static final int STATE_IDLE = 0;
    /**
     * onRecordError receives 1 for I/O failures (temp file creation, player prepare or a player
     * error callback) and 2 when setDataSource rejects the path with IllegalArgumentException.
     */
    public static interface OnStateChangedListener {
        void onStateChanged(int state);
        void onRecordError(int errorCode);
    }
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int RECORD_STATE_IDLE = 0;
    public static final int RECORD_STATE_RECORDING = 1;
    public static final int RECORD_STATE_PLAYING = 2;
    public static final int RECORD_STATE_PAUSED = 3;
    private static final String TEMP_FILE_PREFIX = "recording";
    /**
     * Keys for the Bundle written by saveState and read back by restoreState.
     */
    private static final String BUNDLE_KEY_SAMPLE_PATH = "sample_path";
    private static final String BUNDLE_KEY_SAMPLE_LENGTH = "sample_length";
    private static Recorder instance;
    private int state = STATE_IDLE;
    private int sampleRate = 0;
    private int channels = 0;
    private int bitRate = 0;
    private String currentPath;
    /**
     * Keyed by source path. addStatistics fills it, and stopPlayback looks up the entry for
     * currentPath.
     */
    private Map<String, Statistics> statisticsMap;
    /**
     * OR-ed with its old value on every call-state event, so a pause stays attributed to the call
     * across a ring followed by off-hook. For example, a ring pauses playback and sets this to
     * true; off-hook then sees isPlaying false but keeps true; idle resumes playback.
     */
    boolean pausedByCall = false;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (player == null) return;

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // A silent ringer leaves playback running; only an audible ring or an answered
                // call pauses it.
                if (ringVolume > 0) {
                    pausedByCall = player.isPlaying() || pausedByCall;
                    pausePlayback();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausedByCall = player.isPlaying() || pausedByCall;
                pausePlayback();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (pausedByCall) {
                    // pausePlayback left the state at STATE_PAUSED, so startPlayback takes its
                    // paused branch and seeks back to the same fraction. For example, 30 000 ms
                    // into 120 000 ms gives progress 0.25, and the seek goes to 30 000.
                    startPlayback(getPlayProgress());
                    pausedByCall = false;
                }
            }
        }
    };
    private OnStateChangedListener stateListener = null;
    /**
     * Wall-clock time in milliseconds when recording or playback last started. It feeds
     * getElapsedSeconds and the sampleLength computed in stopRecording.
     */
    private long startTimeMillis = 0;
    /**
     * Length of the current sample in whole seconds. It is set by stopRecording or restoreState
     * and reset to 0 when the sample is cleared.
     */
    private int sampleLength = 0;
    private File sampleFile = null;
    private File recordDir = null;
    MediaPlayer player = null;
    Context context;
    private StatisticsHelper statisticsHelper;

    private Recorder() {
    }

    /**
     * Only the first getInstance call reaches this, so the context it stores serves the singleton
     * for its whole life. refreshState adopts a recording that RecorderService may already be
     * running.
     */
    private Recorder(Context context) {
        this.context = context;
        File sampleDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + SOUND_DIR_NAME);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        recordDir = sampleDir;
        statisticsMap = new HashMap<String, Statistics>();
        refreshState();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        statisticsHelper = new StatisticsHelper(context);
    }

    /**
     * The first Statistics for a path is stored by reference; later ones only add their duration.
     * For example, 5000 and then 3000 give 8000. stopPlayback later overwrites this total with the
     * player position.
     */
    public void addStatistics(String pathId, Statistics statistics) {
        if (statisticsMap.containsKey(pathId)) {
            statisticsMap.get(pathId).duration += statistics.duration;
        } else {
            statisticsMap.put(pathId, statistics);
        }
    }

    /**
     * Double-checked creation under the class lock; the context of later calls is ignored.
     */
    public static Recorder getInstance(Context context) {
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {
                    instance = new Recorder(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true after adopting an active RecorderService recording, together with its start
     * time and file. Returns false, leaving state unchanged, when the service is not recording but
     * state still says STATE_RECORDING, or when a sample file exists with zero length.
     */
    public boolean refreshState() {
        if (RecorderService.isRecording()) {
            state = STATE_RECORDING;
            startTimeMillis = RecorderService.getStartTime();
            sampleFile = new File(RecorderService.getFilePath());
        } else if (state == STATE_RECORDING) {
            return false;
        } else {
            if (sampleFile != null && sampleLength == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null path is only logged. Otherwise the path becomes both the file to play or record and
     * the statistics key; a running player is not switched to it.
     */
    public void setSourcePath(String path) {
        if (path == null) {
            LogUtil.getInstance().log("设置的地址为null");
        } else {
            sampleFile = new File(path);
            currentPath = path;
        }
    }

    public String getSamplePath() {
        return sampleFile == null ? null : sampleFile.getAbsolutePath();
    }

    /**
     * sampleFile must be non-null here, since its absolute path is read unconditionally.
     */
    public void saveState(Bundle bundle) {
        bundle.putString(BUNDLE_KEY_SAMPLE_PATH,
                sampleFile.getAbsolutePath());
        bundle.putInt(BUNDLE_KEY_SAMPLE_LENGTH, sampleLength);
    }

    public String getRecordDirPath() {
        return recordDir.getAbsolutePath();
    }

    public int getRecordAmplitude() {
        return state == STATE_RECORDING ? RecorderService.getMaxAmplitude() : 0;
    }

    /**
     * The bundle is ignored when the path or length is missing, the file no longer exists, or the
     * same file is already loaded. Otherwise deleteSample stops all activity and deletes the
     * current file from disk before the restored one is adopted.
     */
    public void restoreState(Bundle bundle) {
        String samplePath = bundle.getString(BUNDLE_KEY_SAMPLE_PATH);
        if (samplePath == null) {
            return;
        }
        int sampleLength = bundle.getInt(BUNDLE_KEY_SAMPLE_LENGTH, -1);
        if (sampleLength == -1) {
            return;
        }
        File file = new File(samplePath);
        if (!file.exists()) {
            return;
        }
        if (sampleFile != null
                && sampleFile.getAbsolutePath().compareTo(
                file.getAbsolutePath()) == 0) {
            return;
        }
        deleteSample();
        sampleFile = file;
        this.sampleLength = sampleLength;
        notifyState(STATE_IDLE);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * 获取 该MP3 的 时长
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * 获取 该MP3 剩余 的 时长
     */
    public int getRemainingTime() {
        return player != null ? player.getDuration()
                - player.getCurrentPosition() : 0;
    }

    /**
     * Requires an existing player; unlike the methods above, it does not check for null.
     */
    public String getCurrentTimeText() {
        return formatTime(player.getCurrentPosition());
    }

    public String getRemainingTimeText() {
        return formatTime(getRemainingTime());
    }

    /**
     * Converts milliseconds to "mm:ss" and drops whole hours. For example, 3 725 000 ms is 3725 s,
     * which gives 62 % 60 = 2 minutes and 5 seconds, so "02:05".
     */
    public static String formatTime(int time) {
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    public int getElapsedSeconds() {
        if (state == STATE_RECORDING) {
            return (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
        } else if ((state == STATE_PLAYING || state == STATE_PAUSED)
                && player != null) {
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * Fraction of the track already played, from 0 to 1. For example, 45 000 of 180 000 ms gives
     * 0.25.
     */
    public float getPlayProgress() {
        return player != null ? (float) player.getCurrentPosition()
                / (float) player.getDuration() : 0;
    }

    public int getSampleLength() {
        return sampleLength;
    }

    public File getSampleFile() {
        return sampleFile;
    }

    /**
     * Renaming is allowed while idle or paused but not while recording or playing. The path must
     * contain a '.', because everything from its last '.' is kept as the suffix: lesson applied to
     * recording123.mp3 gives lesson.mp3 in the same directory. If renameTo fails, sampleFile keeps
     * its old name.
     */
    public void renameSample(String newName) {
        if (sampleFile == null || state == STATE_RECORDING
                || state == STATE_PLAYING
                || TextUtils.isEmpty(newName))
            return;
        String path = sampleFile.getAbsolutePath();
        String suffix = path.substring(path.lastIndexOf('.'));
        File newFile = new File(sampleFile.getParent() + "/" + newName + suffix);
        if (!TextUtils.equals(path, newFile.getAbsolutePath())) {
            if (sampleFile.renameTo(newFile)) {
                sampleFile = newFile;
            }
        }
    }

    /**
     * Listeners are told STATE_IDLE even if stopAll left state unchanged, because notifyState
     * bypasses the change check in setState.
     */
    public void deleteSample() {
        stopAll();
        if (sampleFile != null) {
            sampleFile.delete();
        }
        sampleFile = null;
        sampleLength = 0;
        notifyState(STATE_IDLE);
    }

    /**
     * Keeps the file on disk and in sampleFile; only the length is cleared.
     */
    public void resetSampleLength() {
        stopAll();
        sampleLength = 0;
        notifyState(STATE_IDLE);
    }

    public void resetRecorder() {
        stopAll();
        sampleLength = 0;
        sampleFile = null;
        state = STATE_IDLE;
        File sampleResetDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + SOUND_DIR_NAME);
        if (!sampleResetDir.exists()) {
            sampleResetDir.mkdirs();
        }
        recordDir = sampleResetDir;
        notifyState(STATE_IDLE);
    }

    /**
     * Does the same work as resetRecorder but sends no state notification.
     */
    public void resetToDefaultDir() {
        stopAll();
        sampleLength = 0;
        sampleFile = null;
        state = STATE_IDLE;
        File sampleResetDir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + SOUND_DIR_NAME);
        if (!sampleResetDir.exists()) {
            sampleResetDir.mkdirs();
        }
        recordDir = sampleResetDir;
    }

    public boolean hasSample(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        File file = new File(recordDir.getAbsolutePath() + "/" + name);
        return file.exists();
    }


    /**
     * An existing sampleFile is passed to the service again. Without one, a temp file named from
     * TEMP_FILE_PREFIX and the suffix is created in recordDir, then renamed to newName. An empty
     * newName keeps the temp name. A failure to create the file reports error 1 and starts
     * nothing.
     */
    public void startRecording(int recordSource, String newName, String suffix, boolean isFile, long maxSampleLength) {
        stopAll();
        if (sampleFile == null) {
            try {
                sampleFile = File.createTempFile(TEMP_FILE_PREFIX, suffix,
                        recordDir);
                renameSample(newName);
            } catch (IOException e) {
                notifyError(1);
                return;
            }
        }
        RecorderService.startRecording(context, recordSource, sampleFile.getAbsolutePath(), isFile, maxSampleLength);
        startTimeMillis = System.currentTimeMillis();
        setState(STATE_RECORDING);
    }

    public void stopRecording() {
        if (RecorderService.isRecording()) {
            RecorderService.stopRecording(context);
            // Measured in whole seconds and raised to at least 1, so a finished recording never
            // reads as empty. For example, 800 ms gives 0, which becomes 1.
            sampleLength = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
            if (sampleLength == 0) {
                sampleLength = 1;
            }
            setState(STATE_IDLE);
        }
    }

    /**
     * @param progress 初始位置，为时长的百分比
     */
    public void startPlayback(float progress) {
        // Resuming reuses the prepared player and sets startTimeMillis from its position before
        // the seek. Any other state builds a fresh player from sampleFile.
        if (getState() == STATE_PAUSED) {
            startTimeMillis = System.currentTimeMillis() - player.getCurrentPosition();
            player.seekTo((int) (player.getDuration() * progress));
            player.start();
            setState(STATE_PLAYING);
            sendButtonClickBroadcast();
        } else {
            stopAll();
            player = new MediaPlayer();
            // With no file set, nothing is prepared or started, and the state stays as stopAll
            // left it.
            if (sampleFile == null) {
                T.logDebug(context, "地址为空");
            } else {
                MobclickAgent.onEvent(context, "music_play_total");
                try {
                    player.setDataSource(sampleFile.getAbsolutePath());
                    player.setOnCompletionListener(this);
                    player.setOnErrorListener(this);
                    player.prepare();
                    player.seekTo((int) (player.getDuration() * progress));
                    player.start();
                } catch (IllegalArgumentException e) {
                    // A rejected path reports error 2 and a failed prepare reports error 1. In
                    // both cases the player is released and cleared, so later calls see no player.
                    notifyError(2);
                    player.release();
                    player = null;
                    return;
                } catch (IOException e) {
                    notifyError(1);
                    player.release();
                    player = null;
                    return;
                }
                startTimeMillis = System.currentTimeMillis();
                setState(STATE_PLAYING);
                // Started only on a fresh start, not when resuming from pause.
                startPlayerService("tongzhilan");
            }
        }
    }

    /**
     * On a fresh start, MediaPlayerService receives two start intents: first "tongzhilan" from
     * startPlayback, then the given name.
     */
    public void startNamedPlayback(float progress, String name) {
        startPlayback(progress);
        startPlayerService(name);
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
            setState(STATE_PAUSED);
            sendButtonClickBroadcast();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.start();
            setState(STATE_PLAYING);
            sendButtonClickBroadcast();
        }
    }

    /**
     * The entry for currentPath gets the current position in milliseconds, is saved, and then
     * drops back to 0, so later addStatistics calls start a new total.
     */
    public void stopPlayback() {
        if (player != null) {
            int pos = player.getCurrentPosition();
            Statistics statistics = statisticsMap.get(currentPath);
            if (statistics != null) {
                statistics.duration = pos;
                statisticsHelper.save(statistics);
                statistics.duration = 0;
            }
            player.stop();
            player.release();
            player = null;
            setState(STATE_IDLE);
            sendPlayFinishBroadcast();
        }
    }

    /**
     * Each step does nothing when its side is inactive, so this is safe to call from any state.
     */
    public void stopAll() {
        stopRecording();
        stopPlayback();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopAll();
        notifyError(1);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAll();
    }

    /**
     * Repeated calls with the current state send no notification.
     */
    public void setState(int state) {
        if (state != this.state) {
            this.state = state;
            notifyState(this.state);
        }
    }

    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void notifyError(int error) {
        if (stateListener != null) {
            stateListener.onRecordError(error);
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void fastForward() {
        if (player != null) {
            // Moves forward by a tenth of the track, and also works while paused. For example, at
            // 20 000 ms of 60 000 the seek goes to 26 000.
            int seekto = (int) (player.getCurrentPosition() + player.getDuration() * 0.1);
            player.seekTo(seekto);
        }
    }

    public void rewind() {
        // Works only while actually playing. Near the start, the target can be negative: 3000 ms
        // into 60 000 gives -3000.
        if (player != null && player.isPlaying()) {
            int seekto = (int) (player.getCurrentPosition() - player.getDuration() * 0.1);
            player.seekTo(seekto);
        }
    }

    public void fastBackward() { rewind(); }

    public MediaPlayer getPlayer() {
        return player;
    }


    public void sendPlayFinishBroadcast() {
        Intent intent = new Intent("cn.wellerel.notification.intent.action.playfinish");
        context.sendBroadcast(intent);
    }

    public void startPlayerService(String name) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.putExtra("name", name);
        context.startService(intent);
    }

    public void sendButtonClickBroadcast() {
        Intent intent = new Intent("cn.wellerel.notification.intent.action.buttonclick");
        intent.putExtra("ButtonId", 4);
        context.sendBroadcast(intent);
    }
}

package cn.wellerel.recorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import cn.wellerel.util.LogUtil;

import java.io.IOException;

/**
 * Records voice with MediaRecorder (AMR_NB). The recording state is kept in statics so that
 * Recorder can adopt a recording that is still running.
 */
public class RecorderService extends Service implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    public static final String ACTION_NAME = "action_type";
    public static final int ACTION_INVALID = 0;
    public static final int ACTION_START_RECORDING = 1;
    public static final int ACTION_STOP_RECORDING = 2;
    public static final String ACTION_PARAM_SOURCE = "source";
    public static final String ACTION_PARAM_PATH = "path";
    public static final String ACTION_PARAM_IS_FILE = "is_file";
    public static final String ACTION_PARAM_MAX_LENGTH = "max_length";

    private static MediaRecorder recorder = null;
    private static String filePath = null;
    private static long startTime = 0;

    /**
     * @param source         MediaRecorder.AudioSource
     * @param path           the file recorded to
     * @param isFile         true for a raw .amr file, false for a 3gpp container
     * @param maxSampleLength the longest recording in ms, 0 or less for no limit
     */
    public static void startRecording(Context context, int source, String path, boolean isFile,
                                      long maxSampleLength) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra(ACTION_NAME, ACTION_START_RECORDING);
        intent.putExtra(ACTION_PARAM_SOURCE, source);
        intent.putExtra(ACTION_PARAM_PATH, path);
        intent.putExtra(ACTION_PARAM_IS_FILE, isFile);
        intent.putExtra(ACTION_PARAM_MAX_LENGTH, maxSampleLength);
        context.startService(intent);
    }

    public static void stopRecording(Context context) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra(ACTION_NAME, ACTION_STOP_RECORDING);
        context.startService(intent);
    }

    public static boolean isRecording() {
        return recorder != null;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static int getMaxAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(ACTION_NAME, ACTION_INVALID)) {
                case ACTION_START_RECORDING:
                    localStartRecording(intent.getIntExtra(ACTION_PARAM_SOURCE,
                                    MediaRecorder.AudioSource.MIC),
                            intent.getStringExtra(ACTION_PARAM_PATH),
                            intent.getBooleanExtra(ACTION_PARAM_IS_FILE, true),
                            intent.getLongExtra(ACTION_PARAM_MAX_LENGTH, 0));
                    break;
                case ACTION_STOP_RECORDING:
                    localStopRecording();
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    private void localStartRecording(int source, String path, boolean isFile, long maxSampleLength) {
        if (recorder != null) {
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(source);
            mediaRecorder.setOutputFormat(isFile ? MediaRecorder.OutputFormat.RAW_AMR
                    : MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(path);
            if (maxSampleLength > 0) {
                mediaRecorder.setMaxDuration((int) maxSampleLength);
            }
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.getInstance().logException(e);
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        filePath = path;
        startTime = System.currentTimeMillis();
    }

    private void localStopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.getInstance().logException(e);
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        localStopRecording();
        stopSelf();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            localStopRecording();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        localStopRecording();
        super.onDestroy();
    }
}

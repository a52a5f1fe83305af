package cn.wellerel.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类，以AMR格式录到文件
 * 
 */
public class AudioRecordUtils {

	private MediaRecorder mediaRecorder;

	/**
	 * 开始录音，录到 dir + fileName（目录不存在时创建）；正在录音时先停止
	 */
	public void startRecording(String dir, String fileName) {
		stopRecording();
		new File(dir).mkdirs();
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			LogUtil.getInstance().logException(e);
			release();
		} catch (RuntimeException e) {
			LogUtil.getInstance().logException(e);
			release();
		}
	}

	/** 停止录音并释放录音器 */
	public void stopRecording() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// 开始后立即停止时没有有效数据，stop 会抛出异常
				LogUtil.getInstance().logException(e);
			}
			release();
		}
	}

	private void release() {
		mediaRecorder.release();
		mediaRecorder = null;
	}
}

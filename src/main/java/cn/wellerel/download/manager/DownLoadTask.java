/*
 * Pairs a task id with its DownLoadThread and listener; DownLoadManager keys its queues by taskId
 * and reads or replaces listener directly.
 */
package cn.wellerel.download.manager;

import android.content.Context;

public class DownLoadTask {
	// 任务ID
	public String taskId;
	// 任务回调接口
	public DownloadMamagerListener listener;
	public DownLoadManager.DownLoadThread thread;

	public Context context;

	public DownloadMamagerListener getListener() {
		return listener;
	}

	public DownLoadTask(String taskId, DownLoadManager.DownLoadThread thread, DownloadMamagerListener listener) {
		this.taskId = taskId;
		this.listener = listener;
		this.thread = thread;
	}

	public DownLoadTask(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskId() {
		return taskId;
	}
}

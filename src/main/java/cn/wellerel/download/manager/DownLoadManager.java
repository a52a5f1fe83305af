/*
 * Keeps download tasks in three collections (waiting, running and paused) and moves each task
 * between them as its DownLoadThread reports status changes. addTask queues a task, and
 * dispatchTasks starts waiting tasks until three are running; each started thread streams the HTTP
 * body into a file on its own Java thread, retrying up to three times and resuming from the bytes
 * already written through a Range header. Each status change a thread announces after it has been
 * subscribed reaches the single DownLoadObserver through java.util.Observable. The observer
 * removes finished, cancelled, paused or failed tasks from the running table, reports to the
 * task's listener and calls dispatchTasks to fill the freed slot. getInstance must run before any
 * download, since it sets the shared context and database helpers that the threads and the
 * observer use.
 */
package cn.wellerel.download.manager;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import cn.wellerel.dao.dbHelper.DownloadDaoHelper;
import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.model.Statistics;
import cn.wellerel.util.CommentUtil;
import cn.wellerel.util.FileUtils;
import cn.wellerel.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Only the first getInstance call creates the instance; later calls reuse it but still replace the
 * static context and helpers.
 */
public class DownLoadManager {

	public LogUtil logger = LogUtil.getInstance();
	/** 单例模式 */
	public static DownLoadManager instance;
	/**
	 * Read by openConnection to decide whether a mobile proxy is needed.
	 */
	public static Context context;
	// 最大并发任务数
	private static final int maxConcurrentTasks = 3;
	// 连接参数
	private static final int connectTimeout = 20 * 1000;
	/**
	 * Both are milliseconds passed to HttpConnectionParams: 20 s to connect and 30 s between
	 * reads.
	 */
	private static final int socketTimeout = 30 * 1000;

	private static DownloadDaoHelper downloadDaoHelper;
	/**
	 * Used only by the observer, to save a Statistics row when a download completes.
	 */
	private static StatisticsHelper statisticsHelper;

	// 任务队列
	public List<DownLoadTask> waitingTasks = new ArrayList<DownLoadTask>();
	/**
	 * Keyed by task id; its size is compared with maxConcurrentTasks to cap parallel downloads.
	 */
	public Hashtable<String, DownLoadTask> runningTasks = new Hashtable<String, DownLoadTask>();
	/**
	 * Holds failed tasks as well as paused ones, so resumeTask can restart either kind.
	 */
	public Hashtable<String, DownLoadTask> pausedTasks = new Hashtable<String, DownLoadTask>();

	/**
	 * 构造器
	 */
	private DownLoadManager() {
		// The observer must exist before addTask subscribes any thread to it.
		initObserver();
	}

	/**
	 * A new DownloadDaoHelper and StatisticsHelper are built on every call, even when the instance
	 * already exists.
	 */
	public static DownLoadManager getInstance(Context context) {
		DownLoadManager.context = context;
		downloadDaoHelper = new DownloadDaoHelper(DownLoadManager.context);
		statisticsHelper = new StatisticsHelper(context);
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	/**
	 * The single observer of this manager; each thread created by addTask is subscribed to it.
	 */
	DownLoadObserver observer;

	private void initObserver() {
		observer = new DownLoadObserver();
	}

	/**
	 * Observable.notifyObservers calls update synchronously, so this runs on whichever thread
	 * changed the status: the download thread for progress, completion and failure, or the
	 * caller's thread for pause, cancel and start.
	 */
	public class DownLoadObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			// The cast holds because observeThread is the only place that subscribes, and it takes
			// a DownLoadThread.
			DownLoadThread thread = (DownLoadThread) observable;
			DownLoadInfo info = thread.getInfo();
			String id = info.getId();
			// 通知状态变化
			switch (thread.getStatus()) {
			// Sent once by start2 and then after every chunk read, so the task stays in the
			// running table.
			case DownLoadThread.STATUS_DOING:
				// 下载中
				DownLoadTask task = findRunningTask(id, false);
				if (task != null && task.getListener() != null) {
					RespObject respObj = new RespObject(id, DownLoadThread.STATUS_DOING);
					respObj.setTotalSize(thread.getDownloadedBytes());
					respObj.setTransferredBytes( thread.getTotalSize());
					respObj.setState(thread.getProgress());
					task.getListener().onResponse(respObj);
				}
				break;
			// cancelTask removes a running task before calling cancel(), so this lookup then finds
			// nothing, and the listener is notified only once, by notifyCancelled.
			case DownLoadThread.STATUS_CANCELLED:
				// 取消任务
				DownLoadTask cancelledTask = findRunningTask(id, true);
				if (cancelledTask != null) {
					if (cancelledTask.getListener() != null) {
						RespObject respObj = new RespObject(id, DownLoadThread.STATUS_CANCELLED);
						cancelledTask.getListener().onResponse(respObj);
					}
					dispatchTasks();
				}
				break;
			// pauseTask leaves the task in the running table, so this case moves it to pausedTasks
			// and frees its slot. pauseAllTasks removes it first and files it itself.
			case DownLoadThread.STATUS_PAUSED:
				// 暂停任务
				DownLoadTask pausedTask = findRunningTask(id, true);
				if (pausedTask != null) {
					pausedTasks.put(pausedTask.getTaskId(), pausedTask);
					if (pausedTask != null && pausedTask.getListener() != null) {
						RespObject respObj = new RespObject(id, DownLoadThread.STATUS_PAUSED);
						respObj.setTotalSize(thread.getDownloadedBytes());
						respObj.setTransferredBytes( thread.getTotalSize());
						respObj.setState(thread.getProgress());
						pausedTask.getListener().onResponse(respObj);
						dispatchTasks();
					}
				}
				break;
			// A failed task is parked with the paused ones so that resumeTask can retry it.
			case DownLoadThread.STATUS_FAILED:
				// 下载失败
				DownLoadTask failedTask = findRunningTask(id, true);
				if (failedTask != null) {
					pausedTasks.put(failedTask.getTaskId(), failedTask);
					if (failedTask != null && failedTask.getListener() != null) {
						RespObject respObj = new RespObject(id, DownLoadThread.STATUS_FAILED);
						respObj.setTotalSize(thread.getDownloadedBytes());
						respObj.setTransferredBytes( thread.getTotalSize());
						respObj.setState(thread.getProgress());
						failedTask.getListener().onResponse(respObj);
					}
					dispatchTasks();
				}
				break;
			// The statistics row is saved before the listener hears of completion.
			case DownLoadThread.STATUS_COMPLETE:
				// 完成任务
				DownLoadTask completedTask = findRunningTask(id, true);
				if (completedTask != null) {
					//加入统计
					Statistics statistics = new Statistics();
					statistics.dataId = id;
					statistics.dataType = Statistics.OFF_DOWNLOAD;
					statisticsHelper.save(statistics);
					if (completedTask.getListener() != null) {
						RespObject respObj = new RespObject(id, DownLoadThread.STATUS_COMPLETE);
						completedTask.getListener().onResponse(respObj);
					}
					dispatchTasks();
				}
				break;
			case DownLoadThread.STATUS_WAITING:
				// 等待下载
				DownLoadTask waitingTask = findRunningTask(id, true);
				if (waitingTask != null) {
					notifyProgress(waitingTask);
				}
				break;
			}
		}

		/**
		 * A thread only reports changes made after this call. The notification from its own
		 * constructor is sent earlier and is never seen.
		 */
		public void observeThread(DownLoadThread downloadThread) {
			downloadThread.addObserver(this);
		}
	}

	/** 添加下载任务 */
	public synchronized void addTask(DownLoadInfo info, DownloadMamagerListener listener) {
		// A known id only gets its listener replaced. Otherwise a WAITING thread is wrapped in a
		// task, queued and dispatched. notifyProgress then reports WAITING only if dispatch did
		// not start the task, because start2 switches it to DOING.
		logger.info("添加下载任务id：" + info.getId());
		if (isTaskExists(info.getId())) {
			updateListener(info.getId(), listener);
		} else {
			// 增加线程
			DownLoadThread thread = new DownLoadThread(info, DownLoadThread.STATUS_WAITING);
			observer.observeThread(thread);

			// 加入队列
			DownLoadTask task = new DownLoadTask(info.getId(), thread, listener);
			waitingTasks.add(task);

			dispatchTasks();
			notifyProgress(task);
		}
	}

	/** 扫描等待队列，启动可执行的任务 */
	private synchronized void dispatchTasks() {

		// Example: 1 running and 5 waiting gives startNum = min(5, 3 - 1) = 2, so the two oldest
		// waiting tasks are started in queue order.
		logger.info("doTask任务  taskList大小" + waitingTasks.size());
		if (!waitingTasks.isEmpty()) {
			if (runningTasks.size() < maxConcurrentTasks) {
				int startNum = Math.min(waitingTasks.size(),
						maxConcurrentTasks - runningTasks.size());
				for (int i = 0; i < startNum; i++) {
					DownLoadTask task = waitingTasks.remove(0);
					// The task must be in runningTasks before start2, because start2 notifies
					// DOING at once and the observer looks the task up there.
					runningTasks.put(task.getTaskId(), task);
					logger.info("doingTask天加任务：" + task.getTaskId());
					task.thread.start2();
				}
			}
		}
	}

	/** 根据任务id查找并更新回调listener */
	public synchronized void updateListener(String taskId, DownloadMamagerListener listener) {
		// 查找任务
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task != null) {
			task.listener = listener;
		} else {
			task = findRunningTask(taskId, false);
			if (task != null) {
				task.listener = listener;
			} else {
				task = findPausedTask(taskId, false);
				if (task != null) {
					task.listener = listener;
				}
			}
		}
	}

	/** 查找等待队列中的任务，移除或者返回不移除 */
	private synchronized DownLoadTask findWaitingTask(String taskId, boolean remove) {
		// A linear scan that returns the first task whose id matches.
		for (int i = 0; i < waitingTasks.size(); i++) {
			if (waitingTasks.get(i).getTaskId().equals(taskId)) {
				return remove ? waitingTasks.remove(i) : waitingTasks.get(i);
			}
		}
		return null;
	}

	/** 查找执行队列中的任务，移除或者返回不移除 */
	public DownLoadTask findRunningTask(String taskId, boolean remove) {
		// Hashtable.get throws NullPointerException for a null id.
		DownLoadTask task = runningTasks.get(taskId);
		if (task != null) {
			if (remove) {
				runningTasks.remove(taskId);
			}
		} else {
			task = null;
		}
		return task;
	}

	/** 查找暂停队列中的任务，移除或者返回不移除 */
	public DownLoadTask findPausedTask(String taskId, boolean remove) {
		DownLoadTask task = pausedTasks.get(taskId);
		if (task != null) {
			if (remove) {
				pausedTasks.remove(taskId);
			}
		} else {
			task = null;
		}
		return task;
	}

	/** 暂停下载 */
	public void pauseTask(String taskId) {
		// A waiting task moves straight to pausedTasks and its thread keeps its WAITING status. A
		// running task only gets its flag flipped, and the observer moves it once the PAUSED
		// notification arrives. Ids that are already paused or unknown are ignored.
		DownLoadTask task = findWaitingTask(taskId, true);
		if (task != null) {
			pausedTasks.put(task.getTaskId(), task);
		} else {
			task = findRunningTask(taskId, false);
			logger.info("暂停下载："+taskId+task);
			if (task != null) {
				task.thread.pause();
			}
		}
	}

	/** 回复下载 */
	public void resumeTask(String taskId, DownloadMamagerListener listener) {
		// Only paused or failed tasks are acted on; ids found in the waiting or running queues are
		// left alone.
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task == null) {
			task = findRunningTask(taskId,false);
		}
		if (task == null) {
			task = findPausedTask(taskId, true);
			logger.info("回复下载："+taskId+task);
			if (task != null) {
				if(task.getListener() == null){
					// The listener passed in is used only when the task has none.
					task.listener = listener;
				}
				// Status is set without notifying observers; notifyProgress then reports WAITING,
				// and the task rejoins the end of the queue. When it starts again, download
				// resumes from downloadedBytes.
				task.thread.status = DownLoadThread.STATUS_WAITING;
				notifyProgress(task);
				enqueueTask(task);
			}
		}
	}

	/** 取消下载 */
	public void cancelTask(String taskId, DownloadMamagerListener listener) {
		// The task is removed from whichever queue holds it, and only a running task's thread is
		// told to stop.
		DownLoadTask task = findWaitingTask(taskId, true);
		logger.info("取消下载："+taskId+task);
		if (task != null) {
			notifyCancelled(task, listener);
			dispatchTasks();
		} else {
			task = findRunningTask(taskId, true);
			if (task != null) {
				// 取消任务，停止线程下载
				task.thread.cancel();
				notifyCancelled(task, listener);
				dispatchTasks();
			} else {
				task = findPausedTask(taskId, true);
				if (task != null) {
					notifyCancelled(task, listener);
					dispatchTasks();
				}
			}
		}
	}

	/** 暂停任务队列所有任务 */
	public void pauseAllTasks(String taskId) {
		// Each task is removed before pause(), so the observer's PAUSED case finds nothing and
		// this loop files the task itself. No dispatch follows, so waiting tasks are not started
		// here.
		for (Enumeration<String> it = runningTasks.keys(); it.hasMoreElements();) {
			DownLoadTask task = findRunningTask(it.nextElement(), true);
			if (task != null) {
				task.thread.pause();
				pausedTasks.put(task.getTaskId(), task);
			}
		}
	}

	/**
	 * 添加任务到队列中
	 * 
	 * @param task
	 */
	private synchronized void enqueueTask(DownLoadTask task) {
		// Appends to the tail, so a resumed task starts after tasks already waiting.
		waitingTasks.add(task);
		dispatchTasks();
	}

	/** 通知任务被取消 */
	private void notifyCancelled(DownLoadTask task, DownloadMamagerListener listener) {
		// The given listener is used only when the task has none of its own.
		if (task.listener == null) {
			task.listener = listener;
		}
		RespObject respObj = new RespObject(task.getTaskId(), DownLoadThread.STATUS_CANCELLED);
		task.getListener().onResponse(respObj);
	}

	private void notifyProgress(DownLoadTask task) {
		// Reports nothing unless the thread is still WAITING.
		if (task.thread.getStatus() == DownLoadThread.STATUS_WAITING) {
			if (task.listener != null) {
				RespObject respObj = new RespObject(task.getTaskId(), DownLoadThread.STATUS_WAITING);
				respObj.setState(task.thread.getProgress());
				task.listener.onResponse(respObj);
			}
		}
	}

	/** 根据任务id查找任务 */
	public boolean isTaskExists(String taskId) {
		// Checks all three queues without removing anything.
		return findWaitingTask(taskId, false) != null || findRunningTask(taskId, false) != null
				|| findPausedTask(taskId, false) != null;
	}

	/** 任务当前状态 */
	public int getTaskStatus(String taskId) {
		// Uses the same lookup order as updateListener; an unknown id gives -1, which no STATUS_
		// constant uses.
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task == null) {
			task = findRunningTask(taskId, false);
		}
		if (task == null) {
			task = findPausedTask(taskId, false);
		}
		return task == null ? -1 : task.thread.getStatus();
	}

	/** 任务进度 */
	public int getTaskProgress(String taskId) {
		// Returns a percentage from 0 to 100, or -1 for an unknown id.
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task == null) {
			task = findRunningTask(taskId, false);
		}
		if (task == null) {
			task = findPausedTask(taskId, false);
		}
		return task == null ? -1 : task.thread.getProgress();
	}

	public long getTotalSize(String taskId) {
		// Returns the parsed offlineDownloadSize until a response arrives, then the length derived
		// from the server.
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task == null) {
			task = findRunningTask(taskId, false);
		}
		if (task == null) {
			task = findPausedTask(taskId, false);
		}
		return task == null ? -1 : task.thread.getTotalSize();
	}

	public long getDownloadedBytes(String taskId) {
		DownLoadTask task = findWaitingTask(taskId, false);
		if (task == null) {
			task = findRunningTask(taskId, false);
		}
		if (task == null) {
			task = findPausedTask(taskId, false);
		}
		return task == null ? -1 : task.thread.getDownloadedBytes();
	}

	/** 查看执行队列中的任务数 */
	public void printRunningCount() {
		int downloadCount = runningTasks.size();
	}

	/**
	 * Holds one download's state and announces every status change through Observable. Its public
	 * status and downloadedBytes fields are written by manager calls on other threads, and the
	 * download loop reads status to decide when to stop.
	 */
	public class DownLoadThread extends Observable implements Runnable {

		public static final int DEFAULT_BLOCK_SIZE = 2048;
		/**
		 * The size of each read; each read fires one DOING notification.
		 */
		private static final int readBufferSize = 4096;
		/**
		 * Counts every attempt, including failed connections and unexpected response codes.
		 */
		private static final int maxRetries = 3;
		/** 下载中 */
		public static final int STATUS_DOING = 1;
		/** 用户取消 */
		public static final int STATUS_CANCELLED = 2;
		/** 执行暂停 */
		public static final int STATUS_PAUSED = 3;
		/** 执行失败 */
		public static final int STATUS_FAILED = 4;
		/** 执行完成 */
		public static final int STATUS_COMPLETE = 5;
		/** 等待下载 */
		public static final int STATUS_WAITING = 6;
		/** 暂停中 */
		public static final int STATUS_PAUSING = 7;

		public int status = -1;

		public long downloadedBytes = 0;
		public long totalSize;

		public DownLoadInfo info;
		public String savePath;
		private HttpClient httpClient;

		public DownLoadThread(DownLoadInfo info, int status) {
			this.info = info;
			this.status = status;
			this.status = status;
			// Long.parseLong throws NumberFormatException for a null or non-numeric size, so
			// addTask fails before queuing.
			this.totalSize = Long.parseLong(info.offlineDownloadSize);
			this.savePath = info.downloadpath;
			// No observer is attached yet at this point, so this notification reaches no one.
			notifyStatusChanged();
		}

		/**
		 * @param info
		 *            下载实体
		 * @param status
		 *            下载状态
		 * @param downloadedBytes
		 *            未使用
		 */
		public DownLoadThread(DownLoadInfo info, int status, long downloadedBytes) {
			this.info = info;
			this.status = status;
			this.totalSize = Long.parseLong(info.offlineDownloadSize);

			notifyStatusChanged();
		}

		public DownLoadInfo getInfo() {
			return info;
		}

		public int getStatus() {
			return status;
		}

		public int getProgress() {
			// Integer percentage, for example 1500 of 4000 bytes gives 150000 / 4000 = 37; a total
			// of 0 gives 0.
			return totalSize == 0 ? 0 : (int) (downloadedBytes * 100 / totalSize);
		}

		public long getTotalSize() {
			return totalSize;
		}

		public long getDownloadedBytes() {
			return downloadedBytes;
		}

		/** 暂停下载 */
		public void pause() {
			// Only flips the flag; the download loop stops at its next check, after the current
			// read returns.
			status = STATUS_PAUSED;
			notifyStatusChanged();
		}

		/** 结束下载 */
		public void cancel() {
			status = STATUS_CANCELLED;
			notifyStatusChanged();
		}

		/** 开始下载 */
		public void start2() {
			// DOING is announced on the caller's thread before the worker thread is spawned.
			status = STATUS_DOING;
			notifyStatusChanged();

			startDownload();
		}

		public void fail() {
			status = STATUS_FAILED;
			notifyStatusChanged();
		}

		/** 通知任务状态变化 */
		private void notifyStatusChanged() {
			// Observable.notifyObservers does nothing unless setChanged was called first; it
			// clears the flag again.
			setChanged();
			notifyObservers();
		}

		/** 开始下载 */
		private void startDownload() {
			new Thread(this).start();
		}

		@Override
		public void run() {
			download();
		}

		/** 执行下载 */
		private void download() {
			int triedCount = 0;
			// Each iteration is one attempt. A null response, an unexpected code or an exception
			// moves on to the next attempt, and downloadedBytes keeps the bytes already written.
			for (; triedCount < maxRetries; triedCount++) {

				HttpResponse httpResp = openConnection();
				if (httpResp == null) {
					continue;
				}

				InputStream retrin = null;
				BufferedOutputStream bufferedOutputStream = null;
				FileOutputStream fileOutputStream = null;

				try {

					// 200 is a full body and 206 a partial one for a Range request; continue still
					// runs the finally block, which shuts the client down.
					int respCode = httpResp.getStatusLine().getStatusCode();
					if (respCode != 200 && respCode != 206) {
						logger.error("返回码：" + respCode);
						continue;
					}
					byte[] bufer = new byte[readBufferSize];
					int readen = 0;
					retrin = httpResp.getEntity().getContent();

					// Example: with 3000 bytes already saved and a 206 carrying 7000, totalSize
					// becomes 10000. An unknown length makes getContentLength negative.
					totalSize = httpResp.getEntity().getContentLength() + downloadedBytes;
					// 重新保存内容长度，因为有断点续传，有新的长度进去，所以这里需要重新赋值。
					notifyStatusChanged();
					FileUtils.createDir(savePath);
					// savePath and the file name are concatenated without adding a separator.
					File file = new File(savePath + FileUtils.getFileName(info.offlineUrl));
					// Append mode puts resumed bytes after the existing ones, matching the Range
					// offset.
					fileOutputStream = new FileOutputStream(file, true);
					logger.info("本地保存path："+savePath + FileUtils.getFileName(info.offlineUrl));
					bufferedOutputStream = new BufferedOutputStream(
							fileOutputStream, 1024 * 1024);
					// 循环，现在可执行暂停
					while (status==STATUS_DOING
							&& status != STATUS_PAUSING 
							&& status != STATUS_PAUSED
							&& status != STATUS_FAILED
							&& status != STATUS_WAITING
					) {
						// The loop condition reduces to status == STATUS_DOING, so any other
						// status ends the loop.
						readen = retrin.read(bufer);
						if (readen == -1) {
							break;
						}
						fileOutputStream.write(bufer, 0, readen);

						downloadedBytes += readen;
						notifyStatusChanged();

					}
					bufferedOutputStream.flush();

					// 如果执行完成
					if (status == STATUS_DOING && downloadedBytes >= totalSize) {
						status = STATUS_COMPLETE;
						Log.i("InspurLog", " downBytes >= totalSize 设置状态为COMPLETE");
					} else if (status == STATUS_DOING && downloadedBytes < totalSize) {
						// 否则是其他异常，将尝试下载
					} else if (status == STATUS_PAUSING || status == STATUS_PAUSED
							 || status == STATUS_FAILED
							|| status==STATUS_WAITING || status == STATUS_CANCELLED) {
						// A stop requested by the manager ends all attempts without retrying.
						Log.i("InspurLog", "如果状态为其他    break  status=" + status);
						// 如果状态为暂停、失败、取消或等待，则不再重试
						notifyStatusChanged();
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					logger.error("下载异常了！");
					e.printStackTrace();
				} finally {
					if (bufferedOutputStream != null) {
						try {
							bufferedOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (retrin != null) {
						try {
							retrin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (httpClient != null) {
						// Each attempt gets a new client from openConnection, so the old one is
						// shut down here.
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}

					// Breaking inside finally ends the retry loop once the download is complete.
					if (status == STATUS_COMPLETE) {
						// 如果下载完成
						notifyStatusChanged();
						break;
					}
				}
			}
			// 如果重试了三次都没成功，放弃了
			if (triedCount >= maxRetries) {
				fail();
			}
		}

		/** 打开连接 */
		private HttpResponse openConnection() {
			OutputStream os = null;
			try {
				logger.info("下载地址："+info.getUrl());
				HttpGet httpGet = new HttpGet(info.getUrl());

				httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				// Routes through android.net.Proxy's default host and port when CommentUtil
				// reports a mobile proxy.
				if (CommentUtil.isUsingMobileProxy(context)) {
					String proxHost = Proxy.getDefaultHost();
					int proxPort = Proxy.getDefaultPort();
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxHost,proxPort));
				} else {
					params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
				HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
				HttpConnectionParams.setSoTimeout(params, socketTimeout);

				// Example: 3000 bytes saved gives the header "bytes=3000-", so the server sends
				// only the rest.
				if (downloadedBytes > 0) {
					String pos = "bytes=" + downloadedBytes + "-";
					logger.info("下载位置："+String.valueOf(downloadedBytes));
					httpGet.addHeader("RANGE", pos);// 关键代码就是这个Range
				}
				HttpResponse response = httpClient.execute(httpGet);
				return response;
			} catch (Exception e) {
				logger.error("下载链接异常："+e.getMessage());
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException expIO) {
				}
			}
			return null;
		}

	}

}

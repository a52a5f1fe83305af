/*
 * Runs an AsyncTask on the shared thread pool on API 11 and above, so tasks run in parallel; older
 * versions use plain execute().
 */
package cn.wellerel.util;

import android.os.AsyncTask;
import android.os.Build;

/**
 * 异步任务工具类
 * 
 */
public class TaskUtil {

	private TaskUtil() {

	}

	/** API 11及之后在线程池中并行执行异步任务，之前的版本调用execute() */
	public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}

/*
 * Callback through which DownLoadManager reports each task's status changes.
 */
package cn.wellerel.download.manager;

public interface DownloadMamagerListener {
	void onResponse(RespObject resp);
}

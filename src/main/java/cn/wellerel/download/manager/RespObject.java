package cn.wellerel.download.manager;

/**
 * Progress record for one download task. The fields are public and also have setters, so both
 * paths change the same values; totalSize, transferredBytes and state stay 0 until set.
 */
public class RespObject {

	public long transferredBytes;
	public long totalSize;
	public int taskId;
	public String url;
	public int state;

	public RespObject(String url, int taskId) {
		this.url = url;
		this.taskId = taskId;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public long getTransferredBytes() {
		return transferredBytes;
	}
	public void setTransferredBytes(long transferredBytes) {
		this.transferredBytes = transferredBytes;
	}
	public long getTotalSize() {
		return totalSize;
	}

	public int getState() {
		return state;
	}

}

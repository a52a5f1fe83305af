/*
 * Holds one offline download's metadata and progress. The object is either loaded from a download
 * table row or carried as the body of a download response. fromCursor copies each column into its
 * field, reading downbytes and progress as longs and status as an int. getUrl and setUrl read and
 * write offlineUrl.
 */
package cn.wellerel.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * the entity is a collection of the download
 * info
 *
 */
public class DownLoadInfo extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String id;
	public String scenicName;
	public String explainerName;
	public String scenicPic;
	public String sex;
	/**
	 * Counts the bytes already downloaded, starting at zero for a new record.
	 */
	public long downbytes = 0;
	public int status;
	public String downloadpath;
	public long progress;
	public String updateTime;
	public String userId;
	public String userPic;
	
	public String offlineUrl; 
	public String offlineDownloadSize;
	
	public DownLoadInfo() {}
	
	public String getId() {
		return id;
	}
	
	public String getUrl() {
		return offlineUrl;
	}
	
	public void setUrl(String offlineUrl) {
		this.offlineUrl = offlineUrl;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public static class DownloadResponseData implements Serializable {
		public RspHead rspHead;
		public DownLoadInfo rspBody;
	}
	
	/**
	 * Every column named below must be in the cursor's projection, and the cursor must already sit
	 * on a row.
	 */
	public static DownLoadInfo fromCursor(Cursor cursor) {
		DownLoadInfo downinfo = new DownLoadInfo();
		downinfo.id = cursor.getString(cursor.getColumnIndex("downId"));
		downinfo.scenicName = cursor.getString(cursor
				.getColumnIndex("scenicName"));
		downinfo.explainerName = cursor.getString(cursor
				.getColumnIndex("explainerName"));
		downinfo.scenicPic = cursor
				.getString(cursor.getColumnIndex("scenicPic"));
		downinfo.sex = cursor.getString(cursor.getColumnIndex("sex"));
		downinfo.downbytes = cursor.getLong(cursor.getColumnIndex("downbytes"));
		downinfo.downloadpath = cursor.getString(cursor.getColumnIndex("downloadpath"));
		downinfo.userPic = cursor.getString(cursor.getColumnIndex("userPic"));
		downinfo.progress = cursor.getLong(cursor.getColumnIndex("progress"));
		// The size column is kept as a string in offlineDownloadSize, not as a number.
		downinfo.offlineDownloadSize = cursor.getString(cursor.getColumnIndex("size"));
		downinfo.status = cursor.getInt(cursor.getColumnIndex("status"));
		downinfo.offlineUrl = cursor.getString(cursor.getColumnIndex("url"));
		// updateTime is filled from the column named type.
		downinfo.updateTime = cursor.getString(cursor.getColumnIndex("type"));
		return downinfo;
	}
}

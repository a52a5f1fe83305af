/*
 * A usage record counting clicks and duration for one item, read column by column from a local
 * table rather than from stored JSON. dataType is compared against the three int constants
 * declared here.
 */
package cn.wellerel.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 流量统计
 */
public class Statistics extends BaseModel{

	public static final int MUSIC_PLAY = 0;
	public static final int OFF_DOWNLOAD = 1;
	public static final int MAGAZINE_PLAY = 2;
	public String dataId;
	public String explainerId;
	public String otherId;
	public int clickTimes;
	public int dataType;//0:音乐播放，1：离线下载，2：音频专辑播放
	public int duration;//播放时长

	/**
	 * Each field comes from its own named column, and otherId is read from the res1 column. The
	 * cursor must already sit on a row, and getColumnIndex returns -1 for a missing column.
	 */
	public static Statistics fromCursor(Cursor cursor) {
		Statistics statistics = new Statistics();
		statistics.dataId = cursor.getString(cursor
				.getColumnIndex("dataId"));
		statistics.clickTimes = cursor.getInt(cursor
				.getColumnIndex("clickTimes"));
		statistics.explainerId = cursor.getString(cursor
				.getColumnIndex("explainerId"));
		statistics.otherId = cursor.getString(cursor
				.getColumnIndex("res1"));
		statistics.dataType = cursor.getInt(cursor
				.getColumnIndex("dataType"));
		statistics.duration = cursor.getInt(cursor
				.getColumnIndex("duration"));
		return statistics;
	}

	/**
	 * Reply wrapper whose rspBody is a plain string rather than a nested object.
	 */
	public static class StatisticsResponseData implements Serializable {

		public RspHead rspHead;
		public String rspBody;
		@Override
		public String toString() {
			return "StatisticsResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}

	}
}

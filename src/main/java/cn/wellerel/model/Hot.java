/*
 * A hot content item naming its relic, scenic spot, listen count and media, rebuilt by Gson from a
 * cursor's json column. HotResponseData holds a head and a body whose contentList gathers these
 * items, and both print their parts in toString.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门讲解的实体
 * 
 */
public class Hot extends BaseModel {
	public String contentId;
	public String contentPic;
	public String contentAudio;
	public String relicName;
	public String relicId;
	public String listenNum;
	public String scenicId;
	public String scenicName;

	private static Hot fromJson(String json) {
		return new Gson().fromJson(json, Hot.class);
	}

	/**
	 * The cursor must already sit on a row whose projection includes the json column.
	 */
	public static Hot fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public static class RspBody implements Serializable {
		public ArrayList<Hot> contentList;

		@Override
		public String toString() {
			return "RspBody [contentList=" + contentList + "]";
		}
	}

	public static class HotResponseData implements Serializable {
		public RspHead rspHead;
		public RspBody rspBody;

		@Override
		public String toString() {
			return "HotResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}

	}
}

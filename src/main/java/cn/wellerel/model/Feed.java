package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Feed extends BaseModel {
	public long id;

	/**
	 * Rebuilds a feed from the JSON in the "json" column.
	 */
	public static Feed fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return new Gson().fromJson(json, Feed.class);
	}

	public static class FeedResponseData implements Serializable {
		public RspHead rspHead;
		public ArrayList<Feed> data;
	}
}

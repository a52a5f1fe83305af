/*
 * A nearby scenic spot with its id, name and distance text. It is rebuilt by Gson from a cursor's
 * json column and carried as a response body.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;

public class LocScenic extends BaseModel {
	public String scenicId;
	public String scenicName;
	public String distance;

	public static LocScenic fromJson(String json) {
		return new Gson().fromJson(json, LocScenic.class);
	}

	public static LocScenic fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public static class LocScenicResponseData implements Serializable {
		public RspHead rspHead;
		public LocScenic rspBody;
	}
}

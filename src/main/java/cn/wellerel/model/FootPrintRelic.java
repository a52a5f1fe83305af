/*
 * A footprint list of relics, stored as one JSON string in a cursor's json column and rebuilt by
 * Gson. FootResponseData carries it as the response body.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 足迹景点
 * 
 */
public class FootPrintRelic extends BaseModel {
	public ArrayList<Relic> relicList;
	
	public static FootPrintRelic fromJson(String json) {
		return new Gson().fromJson(json, FootPrintRelic.class);
	}

	public static FootPrintRelic fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public static class FootResponseData implements Serializable {
		public RspHead rspHead;
		public FootPrintRelic rspBody;
	}
}

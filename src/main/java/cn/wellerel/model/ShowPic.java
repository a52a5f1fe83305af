/*
 * One picture post with its author, mark id and name, time, text and audio. The reply wrapper's
 * body lists these under markList for one relicId. Entries are rebuilt with Gson from the json
 * column of a cached row.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowPic extends BaseModel{

	public String pic;
	public String userId;
	public String userName;
	public String userPic;
	public String markId;
	public String markName;
	public String createTime;
	public String text;
	public String audio;
	
	/**
	 * Private; fromCursor reads the current row's json column and passes it here. Null json gives
	 * null.
	 */
	private static ShowPic fromJson(String json) {
		Gson gson = new Gson();

		ShowPic set = gson.fromJson(json,
				ShowPic.class);
		return set;
	}
	public static ShowPic fromCursor(Cursor cursor){
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return fromJson(json);
	}
	public static class ShowPicResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		@Override
		public String toString() {
			return "ShowPicResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
	public static  class RspBody implements Serializable{
		public String relicId;
		public ArrayList<ShowPic> markList;
		@Override
		public String toString() {
			return "RspBody [MagazineList=" + markList
					+ "]";
		}
	}

}

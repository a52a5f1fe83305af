/*
 * Describes an audio album with its owner, summary, total issue count and list of PeriodMagazine
 * issues, all filled by Gson from JSON keys that match the field names. fromCursor rebuilds one
 * from the json column of a cached row, and the response wrapper pairs it with a RspHead.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class MagazineList extends BaseModel{

	public String magazineId;
	public String createUser;//用户id
	public String userName;
	public String userPic;
	public String thumbNailPic;//音频专辑缩略图
	public String desc;//专辑简介
	public String totalPeriods;//总集数
	public ArrayList<PeriodMagazine> periodMagazineList;//某一期音频列表
	private static MagazineList fromJson(String json) {
		Gson gson = new Gson();

		MagazineList set = gson.fromJson(
				json, MagazineList.class);
		return set;
	}
	public static MagazineList fromCursor(Cursor cursor){
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return fromJson(json);
	}
	public static class MagazineListResponseData implements Serializable{
		public RspHead rspHead;
		public MagazineList rspBody;
		@Override
		public String toString() {
			return "MagazineResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
}

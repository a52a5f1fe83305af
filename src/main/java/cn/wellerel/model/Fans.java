/*
 * A fan of a user, with id, name, picture, intro and sex, rebuilt by Gson from a cursor's json
 * column. FansResponseData wraps a head and a body that lists fans, and each class prints its
 * parts in toString.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Fans extends BaseModel {
	public String userId;
	public String fansId;
	public String fansName;
	public String fansPic;
	public String selfIntro;
	public String sex;

	private static Fans fromJson(String json) {
		return new Gson().fromJson(json, Fans.class);
	}

	public static class FansResponseData implements Serializable{	
		public RspHead rspHead;
	    public RspBody rspBody;
	    
		@Override
		public String toString() {
			return "FansResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	    
	    
	}
	
	public static class RspBody implements Serializable{
		public ArrayList<Fans> fansList;
		@Override
		public String toString() {
			return "RspBody [scenicList=" + fansList + "]";
		}
		
	}
	
	@Override
	public String toString() {
		return "Fans [userId=" + userId + ", fansId=" + fansId
				+ ", fansName=" + fansName + ", fansPic=" + fansPic
				+ ", selfIntro=" + selfIntro + ", sex=" + sex
				+ "]";
	}

	/**
	 * Reads the json column of the current row and hands it to the private Gson parser, so the
	 * cursor must already sit on a row.
	 */
	public static Fans fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}
}

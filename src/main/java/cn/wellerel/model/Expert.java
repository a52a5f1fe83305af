/*
 * An expert's posted content along with the author's user info, rebuilt by Gson from a cursor's
 * json column. ExpertData groups one relic's expert list, and ExpertResponseData wraps that group
 * with a head.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 专家
 * 
 */
public class Expert extends BaseModel {
	public String expertContentId;
	public String userId;
	public String userPic;
	public String userName;
	public String content;
	public String createTime;

	public static Expert fromJson(String json) {
		return new Gson().fromJson(json, Expert.class);
	}

	public static Expert fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public class ExpertData implements Serializable {
		public String relicId;
		public ArrayList<Expert> expertContentList;
	}

	public static class ExpertResponseData implements Serializable {

		public RspHead rspHead;
		public ExpertData rspBody;
	}
}

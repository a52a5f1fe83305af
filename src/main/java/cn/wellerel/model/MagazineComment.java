/*
 * Holds one comment on a magazine issue and the Gson-mapped reply wrappers that carry either a
 * list of comments or a single new comment. A comment is rebuilt from a cached row by reading its
 * json column and letting Gson fill the public fields whose names match the JSON keys. Keys with
 * no matching field are dropped.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class MagazineComment extends BaseModel{

	public String cmtId;
	public String cmterTime;//发表评论时间
	public String userId;
	public String userName;
	public String userPic;
	public String cmtContent;
	public String replyName;
	/**
	 * Creates a new Gson on each call. A null json string yields null rather than an exception.
	 */
	private static MagazineComment fromJson3(String json) {
		Gson gson = new Gson();

		MagazineComment set = gson.fromJson(json,
				MagazineComment.class);
		return set;
	}
	public static MagazineComment fromCursor(Cursor cursor){
        // Reads only the row the cursor currently points at, so the cursor must already be moved
        // onto a row. getColumnIndex returns -1 when there is no json column.
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return fromJson3(json);
	}
	/**
	 * Envelope for a list reply: rspHead carries the status fields and rspBody the issue id with
	 * its comment list.
	 */
	public static class MagazineCommentResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		@Override
		public String toString() {
			return "cmtListResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
	public static  class RspBody implements Serializable{
		public String periodMagazineId;
		public ArrayList<MagazineComment> cmtList;
	}
	public static class MagazineCommentNewResponseData implements Serializable{
		public RspHead rspHead;
		public MagazineCommentNew rspBody;
		@Override
		public String toString() {
			return "cmtListResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
	/**
	 * Repeats the outer comment fields and adds periodMagazineId. It serves as the body of
	 * MagazineCommentNewResponseData.
	 */
	public static  class MagazineCommentNew extends BaseModel{
		public String periodMagazineId;
		public String cmtId;
		public String cmterTime;//发表评论时间
		public String userId;
		public String userName;
		public String userPic;
		public String cmtContent;
		public String replyName;
		public static MagazineCommentNew fromJson(String json) {
			Gson gson = new Gson();

			MagazineCommentNew set = gson.fromJson(json,
					MagazineCommentNew.class);
			return set;
		}
		public static MagazineCommentNew fromCursor(Cursor cursor){
	        String json = cursor.getString(cursor.getColumnIndex("json"));
	        return fromJson(json);
		}
	}

}

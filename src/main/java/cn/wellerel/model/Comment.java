/*
 * Describes a comment with its replies, and the response shapes that carry comment lists. A single
 * comment, or the CommentDataNew bundle of likes and comments, is rebuilt by Gson from the JSON
 * text in a cursor's json column, so each cached row holds the whole object as one string.
 * CommentResponseNewData wraps the bundle, and CommentResponseData wraps CommentData.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点评论
 * 
 */
public class Comment extends BaseModel {
	public String userId;
	public String userName;
	public String userPic;
	public String cmtContent;
	public String cmtId;
	public String cmterTime;
	public String replyName;
	public ArrayList<Reply> replyList; 

	public static Comment fromJson(String json) {
		return new Gson().fromJson(json, Comment.class);
	}

	/**
	 * Reads the json column of the current row, so the cursor must already be positioned on a row.
	 */
	public static Comment fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public static class CommentDataNew extends BaseModel {
		public String explainerId;
		public String relicId;
		public String explainerName;
		public String explainerPic;
		public String relicName;
		public String relicPic;
		public String scenicName;
		public ArrayList<LikeExplainer> likeList;
		public ArrayList<Comment> cmtList;

		/**
		 * Fields stay null until Gson or the caller sets them.
		 */
		public CommentDataNew() {
		}

		public static CommentDataNew fromJson(String json) {
			return new Gson().fromJson(json, CommentDataNew.class);
		}

		public static CommentDataNew fromCursor(Cursor cursor) {
			String json = cursor.getString(cursor.getColumnIndex("json"));
			return fromJson(json);
		}
	}
	
	public class CommentData implements Serializable {
		public String explainerId;
		public String relicId;
		public ArrayList<Comment> cmtList;
	}

	public class LikeExplainer implements Serializable {
		public String likeUserId;
		public String likeUserName;
		public String likeUserPic;
	}

	public static class CommentResponseNewData implements Serializable {

		public RspHead rspHead;
		public CommentDataNew rspBody;
	}

	public static class CommentResponseData implements Serializable {

		public RspHead rspHead;
		public CommentData rspBody;
	}

}

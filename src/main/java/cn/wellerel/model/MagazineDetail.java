/*
 * Maps the detail reply for one magazine issue: audio, play time, follow and like states, counts
 * and the explainer's profile, with every value kept as a string. Objects come either from the
 * JSON reply through the response wrapper or from a cached row's json column via fromCursor.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;

public class MagazineDetail extends BaseModel{

	public String periodMagazineId;
	public String name;
	public String pic;//音频专辑小图
	public String playTime;//播放时长
	public String attnState;//关注状态
	public String likeState;//喜欢状态
	public String audio;//音频url地址
	public String explainerId;//讲解员id
	public String explainerName;//讲解员名字
	public String userPic;//讲解员讲解头像
	public String selfIntro;//讲解员简介
	public String likeNum;
	public String cmtNum;
	private static MagazineDetail fromJson(String json) {
		Gson gson = new Gson();
		MagazineDetail set = gson.fromJson(
				json, MagazineDetail.class);
		return set;
	}
	public static MagazineDetail fromCursor(Cursor cursor){
        // Uses the json column of the row the cursor currently points at. A null value there gives
        // a null result from Gson.
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return fromJson(json);
	}
	public static class MagazineDetailResponseData implements Serializable{
		public RspHead rspHead;
		public MagazineDetail rspBody;
		@Override
		public String toString() {
			return "MagazineDetailResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}

}

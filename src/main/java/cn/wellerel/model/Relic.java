/*
 * Models a relic with its description, counters, pictures, location and nested explain and content
 * lists. It also holds the Gson envelopes for single-relic, located-list and route-list replies.
 * Instances come from JSON or from a cached row's json column. Identity rests on relicId alone:
 * equals and hashCode both read it, so relics are matched in lists and hash sets by id even when
 * their other fields differ.
 */
package cn.wellerel.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文物
 */
public class Relic extends BaseModel implements Cloneable{
    private static final String Relic = null;
    public String relicId;
    public String exRelicId;
    public String relicName;
    public String relicDsc;//文物简介
    public String clickNum;//文物点击数
    public String contentNum;
    public String relicPic;
    public String markPic;
    public String markNum;//打卡个数
    public String clctState;//用户收藏状态
    public ArrayList<Explain> explainList;
    public ArrayList<Content> contentList;
    public String relicNum;
    public String scenicId;
    public String lat;
    public String lng;

    public static Relic fromJson(String json) {
        Gson gson = new Gson();

        Relic set = gson.fromJson(json, Relic.class);
        return set;
    }

    public static Relic fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor
                .getColumnIndex("json"));
        return fromJson(json);
    }
    @Override
	public String toString() {
		return "Relic [relicId=" + relicId + ", exRelicId=" + exRelicId
				+ ", relicName=" + relicName + ", relicDsc=" + relicDsc
				+ ", clickNum=" + clickNum + ", relicPic=" + relicPic
				+ ", clctState=" + clctState + ", explainList=" + explainList
				+ "]";
	}
	/**
	 * True only when o is a Relic whose relicId is non-empty and equal to this one. A Relic passed
	 * in with a null or empty relicId equals no Relic.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o!=null&&o instanceof Relic){
			Relic relic = (Relic) o;
			if(!TextUtils.isEmpty(relic.relicId)){
				result = relic.relicId.equals(relicId);
			}
		}
		return result;
	}
	/**
	 * Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return relicId == null ? 0 : relicId.hashCode();
	}
	/**
	 * Copies through clone(), which relies on this class implementing Cloneable. contentList is
	 * then set to this relic's own list, so the copy and the original share one list and a change
	 * to it shows in both.
	 */
	public Relic getColon() throws CloneNotSupportedException{
		Relic clone = (Relic) clone();
		clone.contentList = contentList;
		return clone;
	}
	/**
	 * Non-static inner class for a route body: line id, line name, scenic id and its relics. It is
	 * the rspBody of MyRelicResponseData.
	 */
	public class MyRelicResponse implements Serializable{
		 public String lineId;
         public String scenicId;
         public String lineName;
         public ArrayList<Relic> relicList;
		
	}
	/**
	 * Body of LocRelicResponseData: a scenic spot's id, name and coordinates together with its
	 * relics.
	 */
	public class LocRelicResponse implements Serializable{
		 public String scenicId;
		 public String scenicName;
		 public String scenicLat;
		 public String scenicLng;
        public ArrayList<Relic> relicList;
		
	}
	public static class RelicResponseData implements Serializable{
		public RspHead rspHead;
		public Relic rspBody;
	}
	public static class LocRelicResponseData implements Serializable{
		public RspHead rspHead;
		public LocRelicResponse rspBody;
	}
	public static class MyRelicDetailResponseData implements Serializable{
		public RspHead rspHead;
		public Relic rspBody;
	}
	public static class MyRelicResponseData implements Serializable{
		public RspHead rspHead;
		public MyRelicResponse rspBody;
	}
}

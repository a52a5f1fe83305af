/*
 * Models a scenic spot with its counts, locating flags, distance, type and explainer list, plus
 * the Gson envelopes for the plain, nearby and attention-nearby list replies. A spot is rebuilt
 * from the json column of a cached row. Both equals and compareTo key on scenicId, so sorting and
 * list lookups work by id.
 */
package cn.wellerel.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点
 */
public class Scenic extends BaseModel implements Comparable<Scenic>{

	public static final String TYPE_LI = "1";
	public static final String TYPE_MORE = "2";
	public static final String TYPE_LI_RECOMMENT = "3";
    public String scenicId;
    public String scenicName;
    public String scenicPic;
    public String scenicDsc;
    public String rcmdState;
    public String explainNum;
    public String clickNum;
    public String likeNum;
    public String isNFC;
    public String isBluetooth;
    public String isGPS;
    public String createTime;
    public String clctNum;
    public String markNum;
    public String distance;
    public String type;
	public String scenicInfo;
    public ArrayList<Explainer> explainerList;
    private static Scenic fromJson(String json) {
        Gson gson = new Gson();

        Scenic set = gson.fromJson(json, Scenic.class);
        return set;
    }
    @Override
	public String toString() {
		return "Scenic [scenicId=" + scenicId + ", scenicName=" + scenicName
				+ ", scenicPic=" + scenicPic + ", scenicDsc=" + scenicDsc
				+ ", rcmdState=" + rcmdState + ", explainNum=" + explainNum
				+ ", clickNum=" + clickNum + ", likeNum=" + likeNum + ", isNFC="
				+ isNFC + ", isBluetooth=" + isBluetooth + ", isGps=" + isGPS
				+ ", createTime=" + createTime + ", explainerList="
				+ explainerList + "]";
	}
	public static Scenic fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor
                .getColumnIndex("json"));
        return fromJson(json);
    }
	/**
	 * Orders by scenicId in string order when both ids are present. Otherwise it returns -1, so a
	 * spot with a null id, or one compared against null or a null-id spot, sorts first. Example:
	 * "12" against "9" is negative, because the comparison runs character by character, not
	 * numerically.
	 */
	@Override
	public int compareTo(Scenic another) {
		if(scenicId!=null&&another!=null&&another.scenicId!=null) return scenicId.compareTo(another.scenicId);
		return -1;
	}
	/**
	 * True only when o is a Scenic whose scenicId is non-empty and equal to this one. A null or
	 * empty scenicId on the argument always gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o!=null&&o instanceof Scenic){
			Scenic scenic = (Scenic) o;
			if(!TextUtils.isEmpty(scenic.scenicId)){
				result = scenic.scenicId.equals(scenicId);
			}
		}
		return result;
	}
	
	/**
	 * Wrapper for a nearby reply whose body lists spots under nearScenicList. AttNearRspBody has
	 * the same shape as NearRspBody.
	 */
	public static class ScenicAttNearResponseData implements Serializable{
		public RspHead rspHead;
		public AttNearRspBody rspBody;
		@Override
		public String toString() {
			return "ScenicResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
	public static class AttNearRspBody implements Serializable{
		public ArrayList<Scenic> nearScenicList;
	}
	public static class ScenicResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		@Override
		public String toString() {
			return "ScenicResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
	public static class RspBody implements Serializable{
		public ArrayList<Scenic> scenicList;
		@Override
		public String toString() {
			return "RspBody [scenicList=" + scenicList + "]";
		}
	}
	public static class NearRspBody implements Serializable{
		public ArrayList<Scenic> nearScenicList;
	}
	public static class ScenicNearResponseData implements Serializable{
		public RspHead rspHead;
		public NearRspBody rspBody;
		@Override
		public String toString() {
			return "ScenicResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
    
}

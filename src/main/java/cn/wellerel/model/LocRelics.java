/*
 * Models relics near a location together with their scenic spot, as returned in a head-and-body
 * response. Each relic is rebuilt by Gson from a cursor's json column. ScenicSpotInfo keeps its
 * coordinates as strings beside a list of Baidu map LatLng points.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class LocRelics extends BaseModel {
	public static class RelicsAroundResponseData implements Serializable {
		public RspHead rspHead;
		public RspBody rspBody;
	}

	public static class RspBody implements Serializable {
		public ScenicSpotInfo scenic;
		public ArrayList<LocRelics> relicList;
	}

	public static class ScenicSpotInfo implements Serializable {
		public String scenicId;
		public String scenicName;
		public String scenicLng;
		public String scenicLat;
		public ArrayList<LatLng> LatLnglist;
	}

	public String relicId;
	public String exRelicId;
	public String relicName;
	public String relicDsc;
	public String clickNum; // 浏览人数
	public String relicPic;
	public String clctState;
	public ArrayList<Explain> explainList;
	public String relicNum; // 该景点下讲解的数量
	public String scenicId;	

	public ArrayList<LatLng> LatLnglist;

	public static LocRelics fromJson(String json) {
		return new Gson().fromJson(json, LocRelics.class);
	}

	public static LocRelics fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		// Only objects of the same class are compared, and only by relicId, so two relics with
		// equal ids but different names count as equal. A null relicId on this object throws
		// NullPointerException.
		if (obj != null && this.getClass() == obj.getClass()) {
			equals = relicId.equals(((LocRelics) obj).relicId);
		}
		return equals;
	}

	@Override
	public String toString() {
		// Prints with a Relic label and leaves out relicNum, scenicId and the LatLng list.
		return "Relic [relicId=" + relicId + ", exRelicId=" + exRelicId
				+ ", relicName=" + relicName + ", relicDsc=" + relicDsc
				+ ", clickNum=" + clickNum
				+ ", relicPic=" + relicPic + ", clctState=" + clctState
				+ ", explainList=" + explainList + "]";
	}
}

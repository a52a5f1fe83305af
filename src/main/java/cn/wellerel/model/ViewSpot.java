/*
 * Models a scenic spot's tour points and the reply that carries them. ViewSpotResponseData wraps a
 * head and an RspBody whose vspotList holds ViewSpot entries, each with its relics. A ViewSpot is
 * rebuilt from JSON, either directly or from a cached database row.
 */
package cn.wellerel.model;

import android.content.Context;
import android.database.Cursor;

import cn.wellerel.R;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewSpot extends BaseModel{
	
	
	
	public static class RspBody implements Serializable{
		public String scenicId; //景点ID
		public String scenicName; //景点名称
		public String scenicPic;//景点图片
		public String scenicDsc;//景点描素
		public String markNum;
		public String clctNum;//收藏数目
		public ArrayList<ViewSpot> vspotList;//景点列表
		
	}
	
	public static class ViewSpotResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		
	}
	
	public String vspotName;//	景点名称（游览点）
	public String vspotId;//	景点Id（游览点）
	public String vspotDsc;
	public String clickState;
	public ArrayList<Relic> relicList;
	
	public static ViewSpot fromJson(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, ViewSpot.class);
	}
	
	/**
	 * Only the row's json column is parsed, and the cursor must already be on a row that has that
	 * column.
	 */
	public static ViewSpot fromCursor(Cursor cursor){
		String vspotId = cursor.getString(cursor.getColumnIndex("vspotId"));
		String json = cursor.getString(cursor.getColumnIndex("json"));
		ViewSpot vspot = ViewSpot.fromJson(json);
		return vspot;
	}
	
	/**
	 * A null description is replaced by vspot_dsc formatted with the relic count, which is 0 when
	 * relicList is null.
	 */
	public String getFormatVspotDsc(Context context){
		if(this.vspotDsc == null){
			int count = 0;
			if(this.relicList == null)
				count = 0;
			else
				count = this.relicList.size();
			return context.getString(R.string.vspot_dsc, count);
		}else{
			return vspotDsc;
		}
	}
	
}

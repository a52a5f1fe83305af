/*
 * Describes a scenic spot's bounding box: its longitude and latitude limits kept as strings, with
 * the spot's id and name. The response body lists these per prvnCode under scenicList.
 * ScenicsSpotLocationColumns describes a table named scenicsspotlocation with a prvnCode column
 * and a json column.
 */
package cn.wellerel.model;

import android.provider.BaseColumns;

import cn.wellerel.dao.Column;
import cn.wellerel.dao.SQLiteTable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点的地理坐标范围
 */
public class ScenicsSpotLocation extends BaseModel{

	public String scenicId = "";//景点id
	public String scenicName = "";//景点名称
	public String maxLng = "";//最大经度(东)
	public String minLng = "";//最小经度(西)
	public String maxLat = "";//最大纬度
	public String minLat = "";//最小纬度
	
	/**
	 * Two spots are equal only when all six fields match exactly as strings. String.equals is
	 * called on this object's fields, so a null field here throws NullPointerException, while a
	 * null in the other object just gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ScenicsSpotLocation) {
			ScenicsSpotLocation ssl = (ScenicsSpotLocation) o;
			return 	this.scenicId.equals(ssl.scenicId)&&
					this.scenicName.equals(ssl.scenicName)&&
					this.maxLng.equals(ssl.maxLng)&&
					this.minLng.equals(ssl.minLng)&&
					this.maxLat.equals(ssl.maxLat)&&
					this.minLat.equals(ssl.minLat);
		}
		return false;
	}
	
	public static ScenicsSpotLocation fromJson(String json) {
		Gson gson = new Gson();

		ScenicsSpotLocation set = gson.fromJson(json, ScenicsSpotLocation.class);
		return set;
	}
	
	public static class ScenicsSpotLocationResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		
	}
	public static class RspBody implements Serializable{
		public String prvnCode;
		public ArrayList<ScenicsSpotLocation> scenicList;
	}
	
	public static final class ScenicsSpotLocationColumns implements BaseColumns {
        private ScenicsSpotLocationColumns() {
        }
        public static final String TABLE_NAME = "scenicsspotlocation";
        public static final String PRVN_CODE = "prvnCode";
        public static final String JSON = "json";
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                  .addColumn(PRVN_CODE, Column.DataType.TEXT)
                  .addColumn(JSON,Column.DataType.TEXT);

      }
}

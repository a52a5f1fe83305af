/*
 * Holds one relic's id and coordinates within a scenic spot, filled by Gson from JSON. The
 * response wrapper's body lists them under relicList for one scenicId. ScenicLocationColumns
 * describes a local table with a scenicspotId column and a json column for the raw text.
 */
package cn.wellerel.model;

import android.provider.BaseColumns;

import cn.wellerel.dao.Column;
import cn.wellerel.dao.SQLiteTable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某一景点下所有文物的经纬度信息
 */
public class ScenicLocation extends BaseModel{

	public String relicId;
	public String llId;
	public String lat;
	public String lng;
    public static ScenicLocation fromJson(String json) {
        Gson gson = new Gson();

        ScenicLocation set = gson.fromJson(json, ScenicLocation.class);
        return set;
    }
	public static class ScenicLocationResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		
	}
	public static class RspBody implements Serializable{
		public String scenicId;
		public ArrayList<ScenicLocation> relicList;
	}
	
	public static final class ScenicLocationColumns implements BaseColumns {
        /**
         * Private, so this holder of table constants is never instantiated.
         */
        private ScenicLocationColumns() {
        }
        public static final String TABLE_NAME = "ScenicLocation";
        public static final String SCENICSPOT_ID = "scenicspotId";
        public static final String JSON = "json";
        /**
         * addColumn is chained, each call returning the table, so TABLE ends up holding both TEXT
         * columns in this order.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                  .addColumn(SCENICSPOT_ID, Column.DataType.TEXT)
                  .addColumn(JSON,Column.DataType.TEXT);

      }
}

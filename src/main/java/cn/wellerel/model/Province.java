/*
 * Province record with its scenic-spot count, recommended spot and hot flag, built by Gson either
 * from a JSON string or from the json column of a cached row. ProvinceResponseData nests the list
 * as rspHead plus rspBody.prvnList.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份model
 */
public class Province extends BaseModel {

    public String prvnCode;//省code
    public String prvnName;//省名
    public String scenicNum;//省景点数量
    public String rcmdScenic;//推荐景点
    public String isHot;//是否是热度
    public static Province fromJson(String json) {
        Gson gson = new Gson();

        Province set = gson.fromJson(json, Province.class);
        return set;
    }
    /**
     * Prints all five fields, so log output shows the whole record.
     */
    @Override
	public String toString() {
		return "Province [prvnCode=" + prvnCode + ", prvnName=" + prvnName
				+ ", scenicNum=" + scenicNum + ", rcmdScenic=" + rcmdScenic
				+ ", isHot=" + isHot + "]";
	}
	public static Province fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor
				.getColumnIndex("json"));
		return fromJson(json);
	}
	public static class ProvinceResponseData implements Serializable{
		public RspHead rspHead;
		public RspBody rspBody;
		
	}
	public static class RspBody implements Serializable{
		public ArrayList<Province> prvnList;
		
	}
}

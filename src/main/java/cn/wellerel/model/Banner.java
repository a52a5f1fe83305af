/*
 * Rebuilds a banner from the JSON text in a cursor's json column, with Gson filling the public
 * fields. The nested classes mirror a response made of a head and a body that holds the banner
 * list.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Banner extends BaseModel {
	public String bannerId;
	public String bannerImg;
	public String bannerUrl;
	public String type;

	public static Banner fromCursor(Cursor cursor) {
		// The cursor must already sit on a row, and its projection must include the json column.
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	private static Banner fromJson(String json) {
		return new Gson().fromJson(json, Banner.class);
	}

	public static class RspBody implements Serializable {
		public ArrayList<Banner> bannerList;

		public RspBody() {
			super();
		}
	}

	public static class BannerResponseData implements Serializable {
		public RspHead rspHead;
		public RspBody rspBody;

		@Override
		public String toString() {
			return "BannerResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}

	}
}

/*
 * Describes a magazine, plus the response that lists magazines alongside a prvnCode. Each magazine
 * is rebuilt by Gson from a cursor's json column. NEAR holds "0" and ALL holds "1", both as shared
 * static strings.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Magazine extends BaseModel {
	public static String NEAR = "0";
	public static String ALL = "1";
	public String magazineId;
	public String magazineHeadPic;
	public String magazineDesc;
	public String magazineName;
	public String prvnCode;

	private static Magazine fromJson(String json) {
		return new Gson().fromJson(json, Magazine.class);
	}

	public static Magazine fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	public static class RspBody implements Serializable {
		public ArrayList<Magazine> magazineList;
		/**
		 * The body carries its own prvnCode, separate from the prvnCode on each magazine.
		 */
		public String prvnCode;

		@Override
		public String toString() {
			// Prints only the magazine list and leaves out prvnCode.
			return "RspBody [MagazineList=" + magazineList + "]";
		}
	}

	public static class MagazineResponseData implements Serializable {
		public RspHead rspHead;
		public RspBody rspBody;

		@Override
		public String toString() {
			return "MagazineResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}

	}

	@Override
	public String toString() {
		return "Magazine [magazineId=" + magazineId + ", magazineHeadPic="
				+ magazineHeadPic + ", magazineDesc=" + magazineDesc
				+ ", magazineName=" + magazineName + ", prvnCode=" + prvnCode
				+ "]";
	}
}

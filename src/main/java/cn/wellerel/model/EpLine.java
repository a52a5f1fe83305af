/*
 * Describes the lines of one explainer at one scenic spot, each line holding its relics. The
 * object is stored as one JSON string in a cursor's json column and rebuilt by Gson.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class EpLine extends BaseModel {
	public String scenicId;
	public String explainerId;
	public ArrayList<Line> lineList;

	private static EpLine fromJson(String json) {
		return new Gson().fromJson(json, EpLine.class);
	}

	@Override
	public String toString() {
		return "EpLine [scenicId=" + scenicId + ", explainerId=" + explainerId
				+ ", lineList=" + lineList + "]";
	}

	public static EpLine fromCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

	/**
	 * Parses the row's JSON and returns the relic list of the line at index lineCount. An index
	 * outside lineList throws IndexOutOfBoundsException, and a JSON body without lineList throws
	 * NullPointerException.
	 */
	public static ArrayList<EpRelic> getEpViewSpots(Cursor cursor,
			int lineCount) {
		EpLine epLine = fromJson(cursor.getString(cursor.getColumnIndex("json")));
		return epLine.lineList.get(lineCount).relicList;
	}

	public static class EpLineResponseData implements Serializable {
		public RspHead rspHead;
		public EpLine rspBody;

		@Override
		public String toString() {
			return "ScenicResponseData [rspHead=" + rspHead + ", rspBody="
					+ rspBody + "]";
		}
	}
}

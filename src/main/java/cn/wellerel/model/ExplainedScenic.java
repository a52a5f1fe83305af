/*
 * A Scenic subtype for explained scenic spots, parsed from JSON by Gson, with a response body that
 * lists them.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ExplainedScenic extends Scenic {

	private static final long serialVersionUID = -9030396972505853074L;

	public static ExplainedScenic fromJson(String json) {
		return new Gson().fromJson(json, ExplainedScenic.class);
	}

	public static class RspBody implements Serializable {

		private static final long serialVersionUID = 1L;
		public ArrayList<ExplainedScenic> scenicList;

		@Override
		public String toString() {
			return "RspBody [scenicList=" + scenicList + "]";
		}	

	}
	
	public static class ExplainsResponseData implements Serializable {
		private static final long serialVersionUID = -1507387893002421601L;
		public RspHead rspHead;
		public RspBody rspBody;		

	}
	
	/**
	 * Declared to return Scenic, but it delegates to fromCursor_2, so the object is an
	 * ExplainedScenic. Callers can cast it, or call fromCursor_2 to get it typed.
	 */
	public static Scenic fromCursor(Cursor cursor) {
		return fromCursor_2(cursor);
	}	

	public static ExplainedScenic fromCursor_2(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		return fromJson(json);
	}

}

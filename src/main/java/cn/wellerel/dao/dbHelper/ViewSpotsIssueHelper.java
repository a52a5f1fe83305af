/*
 * Stores view spots per scenic area in the viewspotIssue table, one row per spot, with the spot
 * id, the scenic id and the whole spot serialized as JSON. Inserts and lookups go through
 * BaseHelper's bulkInsert2 and query2 against this helper's content URI, and rows are read back by
 * rebuilding each ViewSpot from the cursor. The two delete methods skip the URI and write straight
 * to the provider's database while holding BaseProvider.LOCK. The loader methods hand out cursors
 * ordered by _ID for screens that watch the table.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.dao.Column;
import cn.wellerel.dao.SQLiteTable;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ViewSpotsIssueHelper extends BaseHelper {

	public static final class ViewSpotsIssueColumns implements BaseColumns {
		private ViewSpotsIssueColumns() {
		}

		public static final String TABLE_NAME = "viewspotIssue";
		public static final String COLUMN_VSPOT_ID = "vspotId";
		public static final String COLUMN_SCENIC_ID = "scenicId";
		public static final String COLUMN_STATUS = "status";
		public static final String COLUMN_JSON = "json";

		/**
		 * Table layout with four TEXT columns; rows are looked up by vspotId or scenicId, and the
		 * JSON column holds the full spot.
		 */
		public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
				.addColumn(COLUMN_VSPOT_ID, Column.DataType.TEXT)
				.addColumn(COLUMN_SCENIC_ID, Column.DataType.TEXT)
				.addColumn(COLUMN_STATUS, Column.DataType.TEXT)
				.addColumn(COLUMN_JSON, Column.DataType.TEXT);
	}

	public ViewSpotsIssueHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		// The table name is appended straight after BaseProvider.authority with no separator added
		// here, so the URI path depends on how authority is written.
		return Uri.parse("content://" + BaseProvider.authority + ViewSpotsIssueColumns.TABLE_NAME);
	}

	/**
	 * Builds one row from a spot and the scenic id it is filed under; the status column is not
	 * filled here.
	 */
	private ContentValues buildValues(ViewSpot spot, String scenicId) {
		ContentValues values = new ContentValues();
		values.put(ViewSpotsIssueColumns.COLUMN_VSPOT_ID, spot.vspotId);
		values.put(ViewSpotsIssueColumns.COLUMN_SCENIC_ID, scenicId);
		values.put(ViewSpotsIssueColumns.COLUMN_JSON, spot.toJson());
		return values;
	}

	/**
	 * Returns the first row whose vspotId matches, or null when nothing matches or the query
	 * throws; the cursor is closed in finally on every path.
	 */
	public ViewSpot findViewSpot(String vspotId) {
		Cursor c = null;
		ViewSpot result = null;
		try {
			String selection = ViewSpotsIssueColumns.COLUMN_VSPOT_ID + "= ?";
			c = this.query2(null, selection, new String[] { vspotId }, null);
			if (c.moveToFirst()) {
				result = ViewSpot.fromCursor(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * The argument is matched against the scenic id column, so this returns every spot stored for
	 * one scenic area, or an empty list when none are stored.
	 */
	public ArrayList<ViewSpot> findBySpotIds(String spotid) {
		Cursor c = this.query2(null, ViewSpotsIssueColumns.COLUMN_SCENIC_ID
				+ "=?", new String[] { spotid }, null);
		ArrayList<ViewSpot> list = new ArrayList<ViewSpot>();
		while (c.moveToNext()) {
			ViewSpot viewspot = ViewSpot.fromCursor(c);
			list.add(viewspot);
		}
		c.close();
		return list;
	}

	/**
	 * Every spot in the list is tagged with the same scenicId and all rows go in one bulk insert;
	 * existing rows are not checked, so inserting a spot again adds a second row.
	 */
	public void insertSpots(List<ViewSpot> viewspots, String scenicId) {
		List<ContentValues> cvList = new ArrayList<ContentValues>();
		for (ViewSpot s : viewspots) {
			cvList.add(buildValues(s, scenicId));
		}
		ContentValues[] cv = new ContentValues[cvList.size()];
		cvList.toArray(cv);
		bulkInsert2(cv);
	}

	/**
	 * 删除所有
	 */
	public int deleteAll() {
		// Holds BaseProvider.LOCK while deleting directly on the writable database; returns the
		// number of rows removed.
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			return db.delete(ViewSpotsIssueColumns.TABLE_NAME, null, null);
		}
	}

	/**
	 * 删除某个scenic
	 */
	public int deleteByScenicId(String scenicId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			return db
					.delete(ViewSpotsIssueColumns.TABLE_NAME, ViewSpotsIssueColumns.COLUMN_SCENIC_ID
							+ "=?", new String[] { scenicId });
		}
	}

	/**
	 * 获取所有
	 */
	public CursorLoader createLoader() {
		// Loads every row, oldest _ID first.
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, ViewSpotsIssueColumns._ID + " ASC");
	}

	/**
	 * 获取 scenicId 的所有issue 已知信息点
	 */
	public CursorLoader createLoaderByScenicId(String scenicId) {
		// Same as createLoader but limited to rows of one scenic id.
		return new CursorLoader(getContext(), getContentUri(),
				null, ViewSpotsIssueColumns.COLUMN_SCENIC_ID + "=?", new String[] { scenicId }, ViewSpotsIssueColumns._ID
						+ " ASC");
	}
}

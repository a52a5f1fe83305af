/*
 * Stores ViewSpot records in the "viewspot" table, each with its vspotId, the scenicId it belongs
 * to, and its JSON form. This lets a scenic's spots be stored, fetched, loaded or deleted as a
 * group. insertAll tags each spot with the caller's scenicId. findByScenicId and
 * createLoaderByScenicId read that group, and deleteByScenicId removes it. Queries and inserts use
 * BaseHelper's query2 and bulkInsert2 on the content URI, while deletes go straight to the
 * provider database under BaseProvider.LOCK.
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

public class ViewSpotsHelper extends BaseHelper {

	public ViewSpotsHelper(Context context) {
		super(context);

	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority
				+ ViewSpotsColumns.TABLE_NAME);
	}

	/**
	 * scenicId comes from the argument, not from the ViewSpot, and it is the key the group queries
	 * and deletes below filter on.
	 */
	private ContentValues toContentValues(ViewSpot viewspot, String scenicId) {
		ContentValues values = new ContentValues();
		values.put(ViewSpotsColumns.VSPOT_ID, viewspot.vspotId);
		values.put(ViewSpotsColumns.SCENIC_ID, scenicId);
		values.put(ViewSpotsColumns.JSON, viewspot.toJson());
		return values;
	}

	public ViewSpot findByVspotId(String vspotId) {
		Cursor cursor = null;
		ViewSpot viewspot = null;
		try {
			// Only the first match is read. The method returns null when no row has this vspotId
			// or when the query throws, because the exception is printed and swallowed.
			cursor = query2(null, ViewSpotsColumns.VSPOT_ID + "= ?",
					new String[] { vspotId }, null);
			if (cursor.moveToFirst()) {
				viewspot = ViewSpot.fromCursor(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return viewspot;
	}

	public ArrayList<ViewSpot> findByScenicId(String scenicId) {
		// No sort order is given, and there is no try block, so a query or parse exception reaches
		// the caller before the close call below.
		Cursor cursor = query2(null, ViewSpotsColumns.SCENIC_ID + "=?",
				new String[] { scenicId }, null);

		ArrayList<ViewSpot> arr = new ArrayList<ViewSpot>();
		while (cursor.moveToNext()) {
			arr.add(ViewSpot.fromCursor(cursor));
		}
		cursor.close();
		return arr;
	}

	public void insertAll(List<ViewSpot> list, String scenicId) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (ViewSpot item : list) {
			valuesList.add(toContentValues(item, scenicId));
		}
		// Rows are only appended. Replacing a scenic's spots takes a prior deleteByScenicId call.
		bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	/**
	 * deletes all records from the table
	 * 
	 * @return the number of deleted records
	 */
	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			return db.delete(ViewSpotsColumns.TABLE_NAME, null, null);
		}
	}

	public int deleteByScenicId(String scenicId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			// Removes only the rows tagged with this scenicId and returns the count deleted.
			return db.delete(ViewSpotsColumns.TABLE_NAME,
					ViewSpotsColumns.SCENIC_ID + "=?",
					new String[] { scenicId });
		}
	}

	public CursorLoader createLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, BaseColumns._ID + " ASC");
	}

	/**
	 * Uses the same filter as findByScenicId, but runs it asynchronously through a CursorLoader,
	 * sorted by _ID ascending, with scenicId bound as a selection argument.
	 */
	public CursorLoader createLoaderByScenicId(String scenicId) {
		return new CursorLoader(getContext(), getContentUri(), null,
				ViewSpotsColumns.SCENIC_ID + "=?", new String[] { scenicId },
				BaseColumns._ID + " ASC");
	}

	public static final class ViewSpotsColumns implements BaseColumns {
		public static final String TABLE_NAME = "viewspot";

		public static final String VSPOT_ID = "vspotId";
		public static final String SCENIC_ID = "scenicId";
		public static final String STATUS = "status";
		public static final String JSON = "json";

		private ViewSpotsColumns() {
		}

		/**
		 * Table definition for the column names above, all stored as TEXT.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(VSPOT_ID, Column.DataType.TEXT)
				.addColumn(SCENIC_ID, Column.DataType.TEXT)
				.addColumn(STATUS, Column.DataType.TEXT)
				.addColumn(JSON, Column.DataType.TEXT);
	}
}

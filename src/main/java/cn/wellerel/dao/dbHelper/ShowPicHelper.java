/*
 * Keeps ShowPic records in the "showpic" table, each row holding the picture's markId, the relicId
 * it was saved under, and its JSON form. insertAll tags every item of a list with one relicId, and
 * findByRelicId and deleteByRelicId then read or remove that group as a unit. findByMarkId and
 * findAll read a single row or every row. Queries and inserts use BaseHelper's query2 and
 * bulkInsert2 on the table's content URI. Deletes go directly to the SQLiteDatabase under
 * BaseProvider.LOCK, and createLoader offers a CursorLoader over the URI.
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
import cn.wellerel.model.ShowPic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ShowPicHelper extends BaseHelper {
	public ShowPicHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority
				+ ShowPicColumns.TABLE_NAME);
	}

	/**
	 * relicId is a separate argument because the group key comes from the caller, not from the
	 * ShowPic itself. STATUS is not written.
	 */
	private ContentValues toContentValues(ShowPic t, String relicId) {
		ContentValues values = new ContentValues();
		values.put(ShowPicColumns.MARK_ID, t.markId);
		values.put(ShowPicColumns.RELIC_ID, relicId);
		values.put(ShowPicColumns.JSON, t.toJson());
		return values;
	}

	public ArrayList<ShowPic> findByRelicId(String relicId) {
		// This finder has no try block, so an exception from the query or from ShowPic.fromCursor
		// propagates to the caller. In that case the close call below is not reached.
		Cursor cursor = query2(null, ShowPicColumns.RELIC_ID + "=? ",
				new String[] { relicId }, ShowPicColumns.RELIC_ID + " DESC");

		ArrayList<ShowPic> arr = new ArrayList<ShowPic>();
		while (cursor.moveToNext()) {
			arr.add(ShowPic.fromCursor(cursor));
		}
		cursor.close();
		return arr;
	}
	
	public ArrayList<ShowPic> findAll() {
        Cursor cursor = null;
        ArrayList<ShowPic> array = new ArrayList<ShowPic>();
        try {
            // No filter and no sort order are given. On an error, the rows read before it are
            // still returned rather than an empty list.
            cursor = query2(null, null
                    , null, null);
            while (cursor.moveToNext()) {
                ShowPic status = ShowPic.fromCursor(cursor);
                array.add(status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return array;
    }

	public ShowPic findByMarkId(String markId) {
		Cursor cursor = null;
		ShowPic showPic = null;
		try {
			cursor = query2(null, ShowPicColumns.MARK_ID + "= ?",
					new String[] { markId }, null);
			// Only the first match is read. The method returns null when no row has this markId or
			// when the query throws.
			if (cursor.moveToFirst()) {
				showPic = ShowPic.fromCursor(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return showPic;
	}

	public void insertAll(List<ShowPic> list, String relicId) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (ShowPic item : list) {
			valuesList.add(toContentValues(item, relicId));
		}
		// Rows are only appended. Replacing a relic's picture set takes a prior deleteByRelicId
		// call.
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
			return db.delete(ShowPicColumns.TABLE_NAME, null, null);
		}
	}

	public int deleteByRelicId(String relicId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			// Removes only the rows tagged with this relicId and returns how many were deleted.
			// Rows saved under other relics stay.
			return db.delete(ShowPicColumns.TABLE_NAME, ShowPicColumns.RELIC_ID
					+ "=?", new String[] { relicId });
		}
	}

	public CursorLoader createLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, BaseColumns._ID + " ASC");
	}

	public static final class ShowPicColumns implements BaseColumns {
		public static final String TABLE_NAME = "showpic";

		public static final String MARK_ID = "markId";
		public static final String RELIC_ID = "relicId";

		public static final String STATUS = "status";
		public static final String JSON = "json";
		private ShowPicColumns() {
		}

		/**
		 * Table definition for the column names above, all stored as TEXT.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(MARK_ID, Column.DataType.TEXT)
				.addColumn(RELIC_ID, Column.DataType.TEXT)
				.addColumn(STATUS, Column.DataType.TEXT)
				.addColumn(JSON, Column.DataType.TEXT);
	}
}

/*
 * Stores scenic spots as rows of scenicId plus JSON and serves them back through the base helper's
 * content-URI query. saveAll bulk inserts without checking for existing ids. findById returns the
 * first matching row, rebuilt by Scenic.fromCursor. createLoader feeds the whole table to a
 * CursorLoader in _ID order, and deleteAll writes to the provider database directly under
 * BaseProvider.DB_LOCK.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.dao.Column;
import cn.wellerel.dao.SQLiteTable;
import cn.wellerel.model.Scenic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点
 */

public class ScenicsHelper extends BaseHelper {

	/** Content path of this table */
	static final String TABLE_USER_PATH = "scenics";

	public ScenicsHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.AUTHORITY + TABLE_USER_PATH);
	}

	/**
	 * Schema: id, status and JSON as TEXT; _ID from BaseColumns gives the loader's sort order.
	 */
	public static final class ScenicsColumns implements BaseColumns {
		public static final String TABLE_NAME = "scenics";
		public static final String SCENIC_ID = "scenicId";
		public static final String STATUS = "status";
		public static final String JSON = "json";

		public static final SQLiteTable TABLE =
				new SQLiteTable(TABLE_NAME)
						.addColumn(SCENIC_ID, Column.DataType.TEXT)
						.addColumn(STATUS, Column.DataType.TEXT)
						.addColumn(JSON, Column.DataType.TEXT);

        private ScenicsColumns() {
		}
	} // ScenicsColumns


	/**
	 * Only the id and the JSON are written; the status column is left unset by this conversion.
	 */
	private ContentValues toContentValues(Scenic item) {
		ContentValues values = new ContentValues();
		values.put(ScenicsColumns.SCENIC_ID, item.scenicId);
		values.put(ScenicsColumns.JSON, item.toJson());
		return values;
	}

	/**
	 * Returns the first row whose scenicId matches, or null when none does or the query throws;
	 * the exception is only printed.
	 */
	public Scenic findById(String scenicId) {
		Scenic result = null;
		Cursor cursor = null;
		try {
			cursor = query(null, ScenicsColumns.SCENIC_ID + "= ?", new String[] { scenicId }, null);
			if (cursor.moveToFirst()) {
				result = Scenic.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Guarded because the cursor remains null when query itself threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Each item becomes one row in a single bulkInsert; ids already stored are not looked up
	 * first.
	 */
	public void saveAll(List<Scenic> items) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (Scenic item : items) {
			list.add(toContentValues(item));
		}
		bulkInsert(list.toArray(new ContentValues[list.size()]));
	}

	/**
	 * Deletes every row directly on the database, bypassing the URI, and returns the count
	 * removed.
	 */
	public int deleteAll() {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(ScenicsColumns.TABLE_NAME, null, null);
		}
	}

	/**
	 * Unfiltered loader over the content URI, ascending by _ID.
	 */
	public CursorLoader createLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null, null, ScenicsColumns._ID + " ASC");
	}
}

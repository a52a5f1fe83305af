/*
 * Stores provinces as rows that hold a province code and the whole province serialized as JSON.
 * Reads and writes go through the content URI used by the base helper's query and bulkInsert.
 * Writes turn each province into ContentValues with toContentValues and then make one bulk insert.
 * Reads walk a cursor and rebuild each row with Province.fromCursor. deleteAll bypasses the URI
 * and deletes straight from the provider's writable database while holding BaseProvider.DB_LOCK.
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
import cn.wellerel.model.Province;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class PrvnHelper extends BaseHelper {

	/** Content path of this table */
	static final String TABLE_USER_PATH = "province";

	@Override
	protected Uri getContentUri() {
		// No slash is inserted between BaseProvider.AUTHORITY and the path, so the URI's form
		// depends on how AUTHORITY ends.
		return Uri.parse("content://" + BaseProvider.AUTHORITY + TABLE_USER_PATH);
	}

	public PrvnHelper(Context context) {
		super(context);
	}

	public static final class ProvinceColumns implements BaseColumns {
		public static final String TABLE_NAME = "province";
		public static final String PRVN_CODE = "prvnCode";
		public static final String JSON = "json";

		/**
		 * Schema used to build the table: the code and the JSON as TEXT; the _ID name from
		 * BaseColumns is what createLoader sorts on.
		 */
		public static final SQLiteTable TABLE =
				new SQLiteTable(TABLE_NAME)
						.addColumn(PRVN_CODE, Column.DataType.TEXT)
						.addColumn(JSON, Column.DataType.TEXT);

		private ProvinceColumns() {
		}
	}


	/**
	 * The code is stored as its own column so findByCode can filter in SQL without parsing any
	 * JSON.
	 */
	private ContentValues toContentValues(Province item) {
		ContentValues values = new ContentValues();
		values.put(ProvinceColumns.PRVN_CODE, item.prvnCode);
		values.put(ProvinceColumns.JSON, item.toJson());
		return values;
	}


	/**
	 * Returns the first matching row, or null when no row matches or the query throws; the
	 * exception is printed, not rethrown.
	 */
	public Province findByCode(String prvnCode) {
		Province result = null;
		Cursor cursor = null;
		try {
			cursor = query(null, ProvinceColumns.PRVN_CODE + "= ?", new String[]{prvnCode}, null);
			if (cursor.moveToFirst()) {
				result = Province.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is still null if query threw, so it is checked before closing.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}


	/**
	 * Never returns null: on failure the caller gets the rows read so far, possibly none.
	 */
	public List<Province> getAll() {
        Cursor cursor = null;
        List<Province> result = new ArrayList<Province>();
        try {
            cursor = query(null, null, null, null);
            while (cursor.moveToNext()) {
                result.add(Province.fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
	}


	/**
	 * No existing row is looked up before inserting, unlike an upsert; the list is converted whole
	 * and passed to one bulkInsert call.
	 */
	public void saveAll(List<Province> items) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (Province item : items) {
			list.add(toContentValues(item));
		}
		bulkInsert(list.toArray(new ContentValues[list.size()]));
	}

	/**
	 * Returns the number of rows removed; the lock serializes this with other code that holds
	 * BaseProvider.DB_LOCK.
	 */
	public int deleteAll() {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(ProvinceColumns.TABLE_NAME, null, null);
		}
	}

	public CursorLoader createLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null, null, ProvinceColumns._ID + " ASC");
	}


}

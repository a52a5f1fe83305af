/*
 * Stores scenic entries tagged with a type string, each keyed by scenicId and holding the full
 * JSON. saveAll stamps the given type on each item, then checks each id with findById: existing
 * ids are updated in place, and new ones are collected and bulk inserted together at the end.
 * Readers fetch all rows, the rows of one type, or a single id. Two loader factories split the
 * table into type "3" and every other type. getAll and findByType are synchronized on the helper
 * instance, while the deletes lock BaseProvider.DB_LOCK and bypass the content URI.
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

public class ScenicsAttHelper extends BaseHelper {

	/** Content path of this table */
	static final String TABLE_USER_PATH = "scenicsAtt";

	public ScenicsAttHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.AUTHORITY + TABLE_USER_PATH);
	}

	/**
	 * Schema: the type column lets rows be filtered and deleted by category without parsing JSON.
	 */
	public static final class ScenicsAttColumns implements BaseColumns {
		public static final String TABLE_NAME = "scenicsAtt";
		public static final String SCENIC_ID = "scenicId";
		public static final String TYPE  = "type"; 
		public static final String STATUS = "status";
		public static final String JSON = "json";

		public static final SQLiteTable TABLE =
				new SQLiteTable(TABLE_NAME)
						.addColumn(SCENIC_ID, Column.DataType.TEXT)
						.addColumn(STATUS, Column.DataType.TEXT)
                        .addColumn(TYPE,Column.DataType.TEXT)
						.addColumn(JSON, Column.DataType.TEXT);

		private ScenicsAttColumns() {
		}
	}


	/**
	 * Writes id, type and JSON; the item's type must already be set, which saveAll does before
	 * calling this.
	 */
	private ContentValues toContentValues(Scenic item) {
		ContentValues values = new ContentValues();
		values.put(ScenicsAttColumns.SCENIC_ID, item.scenicId);
		values.put(ScenicsAttColumns.TYPE, item.type);
		values.put(ScenicsAttColumns.JSON, item.toJson());
		return values;
	}

	/**
	 * Returns null only if the query throws before the list is created; a failure while reading
	 * returns the partial list.
	 */
	public synchronized ArrayList<Scenic> getAll() {
		Cursor cursor = null;
		ArrayList<Scenic> result = null;
		try {
			cursor = query(null, null,
					null, null);
			result = new ArrayList<Scenic>();
			while (cursor.moveToNext()) {
				result.add(Scenic.fromCursor(cursor));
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
     * Same as getAll but limited to rows whose type text equals the argument exactly; null if the
     * query throws.
     */
    public synchronized ArrayList<Scenic> findByType(String type)
    {
        Cursor cursor = null;
        ArrayList<Scenic> result = null;
        try {
            cursor = query(null, ScenicsAttColumns.TYPE + "=? ",
                    new String[] {type}, null);
            result = new ArrayList<Scenic>();
            while (cursor.moveToNext()) {
                result.add(Scenic.fromCursor(cursor));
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
	 * Returns the first row with that scenicId, or null when absent or on failure; saveAll uses it
	 * to choose between update and insert.
	 */
	public Scenic findById(String scenicId) {
		Scenic result = null;
		Cursor cursor = null;
		try {
			cursor = query(null, ScenicsAttColumns.SCENIC_ID + "= ?", new String[] { scenicId },
					null);
			if (cursor.moveToFirst()) {
				result = Scenic.fromCursor(cursor);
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
	 * For example, ids "a" (already stored) and "b" (new): "a" is updated in place via scenicId =
	 * ?, "b" goes into the list, and one bulkInsert then adds "b".
	 */
	public void saveAll(List<Scenic> items, String type) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (Scenic item : items) {
			// This changes the caller's objects, so the given type reaches both the type column
			// and the serialized JSON.
			item.type = type;
			ContentValues valuse = toContentValues(item);
			Scenic search_spot = findById(item.scenicId);
			if(search_spot != null)
			{
                String where = ScenicsAttColumns.SCENIC_ID + " = ? ";
                String[] whereArgs= {item.scenicId};
                update(valuse,where,whereArgs);
			}
			else
			{
                list.add(valuse);
			}		
		}
 
		// Runs even when every item was an update, passing a zero-length array.
		bulkInsert(list.toArray(new ContentValues[list.size()]));
	}

	/**
	 * Type is stored as TEXT, so it is compared against the string "3".
	 */
	public CursorLoader createType3Loader() {
		String where = "type=? ";
		String [] whereArgs={"3"};
		String sort =  ScenicsAttColumns._ID + " ASC";
		return new CursorLoader(getContext(),getContentUri(),null,where,whereArgs,sort);
	}
	
	/**
	 * By SQL rules, rows whose type is NULL match neither this filter nor type = '3', so they
	 * appear in neither loader.
	 */
	public CursorLoader createNonType3Loader() {
		String where = "type<>? ";
		String [] whereArgs={"3"};
		String sort =  ScenicsAttColumns._ID + " ASC";
		return new CursorLoader(getContext(),getContentUri(),null,where,whereArgs,sort);
	}

	public int deleteAll() {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(ScenicsAttColumns.TABLE_NAME, null, null);
		}
	}

	/**
	 * Returns the number of rows of that type removed, under the shared provider lock.
	 */
	public int deleteByType(String type) {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(ScenicsAttColumns.TABLE_NAME, ScenicsAttHelper.ScenicsAttColumns.TYPE+"=? ", new String[]{type});
		}
	}
}

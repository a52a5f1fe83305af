/*
 * Stores MagazineList objects in the magazinelist table, keyed by magazineId, with the object
 * serialized to JSON. toValues builds the row for single inserts through insert4 and for bulk
 * inserts through bulkInsert2. findById reads a row back with MagazineList.fromCursor. Deletes use
 * the provider's writable database under BaseProvider.LOCK, and getLoader gives a CursorLoader
 * over the whole table.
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
import cn.wellerel.model.MagazineList;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MagazineListHelper extends BaseHelper {

	public MagazineListHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" +
				BaseProvider.authority + "magazinelist");
	}

	public static final class MagazineListColumns implements BaseColumns {
        private MagazineListColumns() {}

        public static final String TABLE_NAME = "magazinelist";
        public static final String MAGAZINE_ID = "magazineId";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(MAGAZINE_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }
	
	/**
	 * Only magazineId and JSON are written; STATUS keeps whatever the row already held.
	 */
	private ContentValues toValues(MagazineList mgzList) {
		ContentValues values = new ContentValues();
		values.put(MagazineListColumns.MAGAZINE_ID, mgzList.magazineId);
		values.put(MagazineListColumns.JSON, mgzList.toJson());
		return values;
	}
	
	/**
	 * Returns the first row for magazineId, or null on no match or on an exception, which is
	 * printed and swallowed; finally closes the cursor on every path.
	 */
	public MagazineList findById(String magazineId) {
		MagazineList magazineList = null;
		Cursor cursor=null;
        try {
            cursor = query2(null,
            		MagazineListColumns.MAGAZINE_ID + "= ?",
                    new String[]{magazineId}, null);
            if(cursor.moveToFirst()) {
            	magazineList = MagazineList.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return magazineList;
	}

	/**
	 * A single bulkInsert2 call for the list, with a zero-length array when it is empty. Existing
	 * rows are not checked, so repeating an id adds another row.
	 */
	public void insertAll(List<MagazineList> mgzLists) {
		List<ContentValues> list = new ArrayList<ContentValues>();
        for (MagazineList mgzList : mgzLists) {
            list.add(toValues(mgzList));
        }
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
	}

	/**
	 * Returns the URI insert2 gives for the new row.
	 */
	public Uri insert4(MagazineList mgzList) {
		return insert2(toValues(mgzList));
	}

	public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper()
            		.getWritableDatabase()
            		.delete(MagazineListColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Removes every row with that magazineId, duplicates included, and returns how many were
     * removed.
     */
    public int deleteById(String magazineId) {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper().getWritableDatabase()
                .delete(MagazineListColumns.TABLE_NAME,
                    MagazineListColumns.MAGAZINE_ID + "= ?", new String[]{magazineId});
        }
    }

    /**
     * Every row and column through the content URI, sorted by _ID ascending.
     */
    public CursorLoader getLoader() {
        return new CursorLoader(getContext(),
        		getContentUri(),
                null,
                null,
                null,
                BaseColumns._ID + " ASC");
    }
}

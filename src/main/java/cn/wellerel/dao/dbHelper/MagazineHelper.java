/*
 * Keeps Magazine objects in the magazine table, each row holding magazineId, a prvnCode tag and
 * the object as JSON, so that whole groups can be written, read and cleared by prvnCode. Inserts
 * build ContentValues in toValues and go through the inherited bulkInsert2. Lookups use query2 and
 * Magazine.fromCursor. Deletes act on the provider's writable database under BaseProvider.LOCK.
 * The two loader methods feed the table, whole or filtered by prvnCode, to a CursorLoader.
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
import cn.wellerel.model.Magazine;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MagazineHelper extends BaseHelper {

	public MagazineHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" +
				BaseProvider.authority + "magazine");
	}

	public static final class MagazineColumns implements BaseColumns {
        private MagazineColumns() {}

        public static final String TABLE_NAME = "magazine";
        public static final String MAGAZINE_ID = "magazineId";
        public static final String PRVN_CODE = "prvnCode";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(MAGAZINE_ID, Column.DataType.TEXT)
                .addColumn(PRVN_CODE, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

	/**
	 * STATUS is not filled here, so rows written by this helper carry no status from it.
	 */
	private ContentValues toValues(Magazine magazine) {
		ContentValues values = new ContentValues();
		values.put(MagazineColumns.MAGAZINE_ID, magazine.magazineId);
		values.put(MagazineColumns.PRVN_CODE, magazine.prvnCode);
		values.put(MagazineColumns.JSON, magazine.toJson());
		return values;
	}
	
	/**
	 * Returns an open cursor over every row, which the caller must close. On an exception the
	 * cursor is closed and null is returned instead.
	 */
	public Cursor queryAll(){
		Cursor cursor = null;
        try {
        	cursor = query2(null, null, null, null);
            // Walks every row once, printing each row as a Magazine.
            while(cursor.moveToNext()) {
            	Magazine mag= Magazine.fromCursor(cursor);
                System.out.println("magazine2:"+mag);
            }
            // Rewinds to before the first row, so the caller's first moveToNext lands on row one
            // instead of past the end.
            cursor.moveToPosition(-1);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return cursor;
	}

	/**
	 * Returns the first row with that magazineId, or null when none matches or the query fails;
	 * the cursor is always closed in finally.
	 */
	public Magazine findById(String magazineid) {
		Magazine magazine = null;
		Cursor cursor=null;
        try {
        	cursor = query2(null,
                    MagazineColumns.MAGAZINE_ID + "= ?",
                    new String[]{magazineid}, null);
            if(cursor.moveToFirst()) {
            	magazine = Magazine.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return magazine;
	}
	
	public void insertAll(List<Magazine> magazines) {
		List<ContentValues> list = new ArrayList<ContentValues>();
        for (Magazine magazine : magazines) {
        	list.add(toValues(magazine));
        }
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
	}
	
	/**
	 * Sets prvnCode on each Magazine passed in before converting it. The caller's objects are
	 * changed, and toValues must run after the assignment for the tag to reach the row. For
	 * example, a list of three with prvnCode "x" yields three rows that deleteByPrvnCode("x") and
	 * getLoaderByPrvnCode("x") both match.
	 */
	public void insertAllForPrvnCode(List<Magazine> magazines, String prvnCode) {
		List<ContentValues> list = new ArrayList<ContentValues>();
        for (Magazine magazine : magazines) {
        	magazine.prvnCode=prvnCode;
        	System.out.println("magazine3:"+magazine);
        	list.add(toValues(magazine));
        }
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
	}
	
	public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper()
            		.getWritableDatabase()
            		.delete(MagazineColumns.TABLE_NAME, null, null);
        }
    }

	/**
	 * Returns the count of removed rows, 0 when no row has that prvnCode.
	 */
	public int deleteByPrvnCode(String prvnCode) {
		synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper().getWritableDatabase()
                .delete(MagazineColumns.TABLE_NAME,
                    MagazineColumns.PRVN_CODE + "=?", new String[]{prvnCode});
        }
	}

    public CursorLoader getLoader() {
        return new CursorLoader(getContext(),
        		getContentUri(),
                null,
                null,
                null,
                BaseColumns._ID + " ASC");
    }
    
    /**
     * Same ordering as getLoader, but filtered to one prvnCode through a bound argument.
     */
    public CursorLoader getLoaderByPrvnCode(String prvnCode) {
        return new CursorLoader(getContext(),
        		getContentUri(),
                null,
                MagazineColumns.PRVN_CODE + "=?",
                new String[]{prvnCode},
                BaseColumns._ID + " ASC");
    }
}

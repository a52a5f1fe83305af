/*
 * Stores Relic objects in the myRelic table, keyed by relicId, with the object as JSON plus
 * optional status and scenicId columns. Bulk inserts through insertAll tag every row with a
 * scenicId, which findByScenicId later filters on. The single-row path, upsert, tries update4
 * first and falls back to insert6 followed by updateStatus. Reads map rows back through
 * Relic.fromCursor. deleteAll clears the table on the provider's writable database under
 * BaseProvider.LOCK.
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
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MyRelicsHelper extends BaseHelper {

	public MyRelicsHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" +
				BaseProvider.authority + "myRelic");
	}

	public static final class MyRelicsColumns implements BaseColumns {
        private MyRelicsColumns() {}

        public static final String TABLE_NAME = "myRelic";
        public static final String RELIC_ID = "relicId";
        public static final String SCENIC_ID = "scenicId";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        /**
         * Schema: four TEXT columns plus the BaseColumns _ID used by getLoader.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(RELIC_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(SCENIC_ID, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);

    }
	
	/**
	 * Writes relicId and JSON only. update4 therefore leaves status and scenicId as stored, and
	 * rows from insert6 get no scenicId.
	 */
	private ContentValues toValues(Relic relic) {
		ContentValues values = new ContentValues();
		values.put(MyRelicsColumns.RELIC_ID, relic.relicId);
		values.put(MyRelicsColumns.JSON, relic.toJson());
		return values;
	}
	
	/**
	 * Returns the first row for relicId, or null when none matches or the query throws; the cursor
	 * is closed in finally.
	 */
	public Relic findById(String relicId) {
		Relic relic = null;
		Cursor cursor=null;
        try {
            cursor = query2(null,
            		MyRelicsColumns.RELIC_ID + "= ?",
                    new String[]{relicId}, null);
            if(cursor.moveToFirst()) {
            	relic = Relic.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return relic;
	}

    /**
     * Collects every row tagged with scenicId and closes the cursor before returning; with no
     * match the list is empty.
     */
    public ArrayList<Relic> findByScenicId(String scenicId) {
        Cursor cursor = query2(null, MyRelicsColumns.SCENIC_ID + "=?", new String[]{scenicId}, null);
        ArrayList<Relic> list = new ArrayList<Relic>();
        while (cursor.moveToNext()) {
            list.add(Relic.fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Status is applied only when update4 changed no row. A relic that already exists keeps its
     * stored status, and the status argument is then unused. For a new relic, insert6 runs first
     * so that updateStatus has a row to match.
     */
    public void upsert(Relic relic, String status){
        if(update4(relic)==0){
            insert6(relic);
            updateStatus(relic.relicId, status);
        }
    }

    /**
     * Returns rows changed; 0 means no row has that relicId, which upsert uses to decide whether
     * to insert.
     */
    public int update4(Relic relic){
        return update2(toValues(relic), MyRelicsColumns.RELIC_ID + "=?", new String[]{relic.relicId});
    }

    /**
     * Touches only the status column of rows with that relicId; returns rows changed.
     */
    public int updateStatus(String id, String status){
        return update2(toStatusValues(status), MyRelicsColumns.RELIC_ID + "=?", new String[]{id});
    }

	private ContentValues toStatusValues(String status) {
		ContentValues values = new ContentValues();
		values.put(MyRelicsColumns.STATUS, status);
		return values;
	}
	
	public Uri insert6(Relic relic) {
    	return insert2(toValues(relic));
    }
    
    /**
     * Each row gets the same scenicId, so findByScenicId(scenicId) returns this batch. An empty
     * list passes a zero-length array.
     */
    public void insertAll(List<Relic> relics, String scenicId) {
    	List<ContentValues> list = new ArrayList<ContentValues>();
        for (Relic relic : relics) {
            list.add(toValues(relic, scenicId));
        }
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
    }

	private ContentValues toValues(Relic relic, String scenicId) {
		ContentValues values = new ContentValues();
		values.put(MyRelicsColumns.RELIC_ID, relic.relicId);
        values.put(MyRelicsColumns.SCENIC_ID, scenicId);
		values.put(MyRelicsColumns.JSON, relic.toJson());
		return values;
	}

    
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper()
            		.getWritableDatabase()
            		.delete(MyRelicsColumns.TABLE_NAME, null, null);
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
}

/*
 * Stores MagazineDetail objects in the periodMagazine table, one row per periodMagazineId with the
 * whole object kept as JSON. Writes turn each object into ContentValues through toValues and hand
 * them to the inherited insert2, update2 or bulkInsert2. Reads go through query2 and
 * MagazineDetail.fromCursor. The two delete methods skip the content URI and work on the
 * provider's writable database directly while holding BaseProvider.LOCK.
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
import cn.wellerel.model.MagazineDetail;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MagazineDetailHelper extends BaseHelper {

	public MagazineDetailHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" +
				BaseProvider.authority + "periodMagazine");
	}

	public static final class MagazineDetailColumns implements BaseColumns {
        private MagazineDetailColumns() {}

        public static final String TABLE_NAME = "periodMagazine";
        public static final String PERIOD_MAGAZINE_ID = "periodMagazineId";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        /**
         * Schema for the table: three TEXT columns; the _ID used for loader ordering is the
         * BaseColumns constant.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(PERIOD_MAGAZINE_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }
	
	/**
	 * Fills only the id and JSON columns, so this helper never writes STATUS and an update leaves
	 * it as stored.
	 */
	private ContentValues toValues(MagazineDetail magazineDetail) {
		ContentValues values = new ContentValues();
		values.put(MagazineDetailColumns.PERIOD_MAGAZINE_ID, magazineDetail.periodMagazineId);
		values.put(MagazineDetailColumns.JSON, magazineDetail.toJson());
		return values;
	}
	
	/**
	 * Matches rows by periodMagazineId and overwrites their id and JSON columns; returns the
	 * number of rows changed, 0 when no row has that id.
	 */
	public int update3(MagazineDetail magazineDetail, String status) {
		return update2(toValues(magazineDetail), 
				MagazineDetailColumns.PERIOD_MAGAZINE_ID + "=?",
				new String[]{magazineDetail.periodMagazineId});
	}
	
	/**
	 * Returns the first matching row, or null when none matches or the query throws; the exception
	 * is printed and swallowed, and the finally block closes the cursor on every path.
	 */
	public MagazineDetail findById(String periodMagazineId) {
		MagazineDetail magazine = null;
		Cursor cursor=null;
        try {
            cursor = query2(null,
                    MagazineDetailColumns.PERIOD_MAGAZINE_ID + "= ?",
                    new String[]{periodMagazineId}, null);
            if(cursor.moveToFirst()) {
            	magazine = MagazineDetail.fromCursor(cursor);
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
	
	public void insertAll(List<MagazineDetail> magazineDetails) {
		List<ContentValues> list = new ArrayList<ContentValues>();
        for (MagazineDetail magazineDetail : magazineDetails) {
            list.add(toValues(magazineDetail));
        }
        // One bulk call for the whole list; an empty list passes a zero-length array. Nothing
        // checks for duplicate ids, so an id inserted twice gives two rows.
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
	}
	
	public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper()
            		.getWritableDatabase()
            		.delete(MagazineDetailColumns.TABLE_NAME, null, null);
        }
    }

    public Uri insert3(MagazineDetail magazineDetail) {
    	return insert2(toValues(magazineDetail));
    }

    /**
     * Same direct path as deleteAll, limited to one periodMagazineId; returns rows removed, 0 if
     * none matched.
     */
    public int deleteById(String PeriodMagazineId) {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper().getWritableDatabase()
                .delete(MagazineDetailColumns.TABLE_NAME,
                    MagazineDetailColumns.PERIOD_MAGAZINE_ID + "= ?", new String[]{PeriodMagazineId});
        }
    }

    /**
     * All columns of all rows through the content URI, ordered by _ID ascending.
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

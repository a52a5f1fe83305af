/*
 * Persists relics as rows that hold the relic id, a caller-supplied status string and the relic as
 * JSON, using the base helper's content-URI operations. save acts as an upsert: it runs update
 * first and inserts only when update reports that no row changed. updateStatus rewrites only the
 * status column and leaves the JSON as it is. saveAll bulk inserts without checking for existing
 * ids. Reads rebuild a Relic from the cursor, and deleteAll deletes directly on the provider
 * database under BaseProvider.DB_LOCK.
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

/**
 * 文物
 */

public class RelicsHelper extends BaseHelper {

    /** Content path of this table */
    static final String TABLE_USER_PATH = "relic";


    public RelicsHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + BaseProvider.AUTHORITY + TABLE_USER_PATH);
    }


    /**
     * Schema: id, status and JSON as TEXT, with the _ID name from BaseColumns used for loader
     * ordering.
     */
    public static final class RelicsColumns implements BaseColumns {
        public static final String TABLE_NAME = "relic";
        public static final String RELIC_ID = "relicId";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        public static final SQLiteTable TABLE =
                new SQLiteTable(TABLE_NAME)
                        .addColumn(RELIC_ID, Column.DataType.TEXT)
                        .addColumn(STATUS, Column.DataType.TEXT)
                        .addColumn(JSON, Column.DataType.TEXT);

        private RelicsColumns() {
        }
    }

    /**
     * Status is kept beside the JSON rather than inside it, so updateStatus can change it without
     * rewriting the serialized relic.
     */
    private ContentValues toContentValues(Relic item, String status) {
        ContentValues values = new ContentValues();
        values.put(RelicsColumns.RELIC_ID, item.relicId);
        values.put(RelicsColumns.JSON, item.toJson());
        values.put(RelicsColumns.STATUS, status);

        return values;
    }

    /**
     * Matches on the relicId column; returns the first row, or null when none matches or the query
     * throws (the exception is printed).
     */
    public Relic findById(String scenicId) {
        Relic result = null;
        Cursor cursor = null;
        try {
            cursor = query(null, RelicsColumns.RELIC_ID + "= ?", new String[]{scenicId}, null);
            if (cursor.moveToFirst()) {
                result = Relic.fromCursor(cursor);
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
     * For example, relic "A" with no stored row: update returns 0, so insert adds it; a second
     * call updates 1 row and inserts nothing.
     */
    public void save(Relic item, String status) {
        if (update(item, status) == 0) {
            insert(item, status);
        }
    }

    /**
     * Rewrites id, JSON and status on every row with the same relicId; save depends on the
     * returned count of changed rows.
     */
    public int update(Relic item, String status) {
        return update(toContentValues(item, status), RelicsColumns.RELIC_ID + "=?",
                new String[]{item.relicId});
    }

    /**
     * Only the status is in the values, so id and JSON stay untouched; an unknown id changes 0
     * rows and nothing is inserted.
     */
    public int updateStatus(String id, String status) {
        ContentValues values = statusValues(status);
        return update(values, RelicsColumns.RELIC_ID + "=?",
                new String[]{id});
    }

    private ContentValues statusValues(String status) {
        ContentValues values = new ContentValues();
        values.put(RelicsColumns.STATUS, status);
        return values;
    }

    /**
     * Returns whatever URI the base insert reports for the new row.
     */
    public Uri insert(Relic item, String status) {
        return insert(toContentValues(item, status));
    }

    /**
     * Every relic in the list gets the same status, and no existing row is checked, unlike save.
     */
    public void saveAll(List<Relic> items, String status) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (Relic item : items) {
            list.add(toContentValues(item, status));
        }
        bulkInsert(list.toArray(new ContentValues[list.size()]));
    }

    /**
     * Returns the count of deleted rows, taken under the shared provider lock.
     */
    public int deleteAll() {
        synchronized (BaseProvider.DB_LOCK) {
            return BaseProvider.getDbHelper().getWritableDatabase()
                    .delete(RelicsColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Loads the whole table through the content URI in ascending _ID order.
     */
    public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, null, null, RelicsColumns._ID
                + " ASC");
    }
}

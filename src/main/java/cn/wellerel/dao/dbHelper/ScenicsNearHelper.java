/*
 * Caches Scenic records in the "scenicsNear" table, one row per scenic holding its scenicId and
 * its JSON form. Reads and inserts go through the query2 and bulkInsert2 methods inherited from
 * BaseHelper, against a URI built from BaseProvider.authority and the table name. deleteAll skips
 * that URI and writes to the provider's SQLiteDatabase directly under BaseProvider.LOCK.
 * createLoader gives a CursorLoader over the same URI for asynchronous display.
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
import cn.wellerel.model.Scenic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ScenicsNearHelper extends BaseHelper {

    public ScenicsNearHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse(
                "content://" + BaseProvider.authority + ScenicsNearColumns.TABLE_NAME);
    }

    /**
     * Only SCENIC_ID and JSON are filled, so the STATUS column declared below stays unset on every
     * row inserted here.
     */
    private ContentValues toContentValues(Scenic scenic) {
        ContentValues values = new ContentValues();
        values.put(ScenicsNearColumns.SCENIC_ID, scenic.scenicId);
        values.put(ScenicsNearColumns.JSON, scenic.toJson());
        return values;
    }

    /**
     * finds a scenic instance in the db by the given scenicId
     *
     * @param scenicId the scenicId of the scenic
     * @return the scenic found in the db, or null
     */
    public Scenic findByScenicId(String scenicId) {
        Cursor cursor = null;
        Scenic scenic = null;
        try {
            // Only the first matching row is read. The method returns null both when nothing
            // matches and when the query throws, because the exception is printed and swallowed;
            // the finally block closes the cursor on every path.
            cursor = query2(null, ScenicsNearColumns.SCENIC_ID + "= ?",
                    new String[]{scenicId}, null);
            if (cursor.moveToFirst()) {
                scenic = Scenic.fromCursor(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return scenic;
    }

    public void insertScenics(List<Scenic> scenicList) {
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (Scenic scenic : scenicList) {
            ContentValues values = toContentValues(scenic);
            valuesList.add(values);
        }
        // All rows go to a single bulkInsert2 call. Existing rows are not removed here; deleteAll
        // does that separately.
        bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    public int deleteAll() {
        // Holding BaseProvider.LOCK keeps this delete from interleaving with other writes that
        // take the same lock. Passing a null where clause removes every row, and the return value
        // is the number of rows deleted.
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
            return db.delete(ScenicsNearColumns.TABLE_NAME, null, null);
        }
    }

    public CursorLoader createLoader() {
        // The CursorLoader runs its query through the content URI, returning all columns and all
        // rows sorted by _ID ascending.
        return new CursorLoader(getContext(), getContentUri(), null, null,
                null, BaseColumns._ID + " ASC");
    }

    public static final class ScenicsNearColumns implements BaseColumns {
        public static final String TABLE_NAME = "scenicsNear";

        public static final String SCENIC_ID = "scenicId";

        public static final String STATUS = "status";

        public static final String JSON = "json";

        private ScenicsNearColumns() {
        }

        /**
         * Table definition using the column names above, with every column stored as TEXT.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(SCENIC_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }
}

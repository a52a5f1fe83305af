/*
 * Stores Hot records in the "hot" table, one row per record, with its contentId in its own column
 * and the whole object serialized into the json column. Reads, inserts and bulk inserts go through
 * the BaseHelper calls against the content URI built here, and rows are turned back into objects
 * with Hot.fromCursor. deleteAll does not use that path: it deletes directly on the provider's
 * writable database while holding BaseProvider.LOCK. getCursorLoader offers the same table to a
 * loader, sorted by _ID.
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
import cn.wellerel.model.Hot;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class HotHelper extends BaseHelper {
    public HotHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The provider authority is followed directly by the table name, and the inherited query,
        // insert and bulkInsert calls, as well as the loader, address this table through the
        // resulting URI.
        return Uri.parse("content://" + BaseProvider.authority + HotColumns.TABLE_NAME);
    }

    public static final class HotColumns implements BaseColumns {
        /**
         * The table for this class.
         */
        public static final String TABLE_NAME = "hot";

        // column names

        public static final String CONTENT_ID = "contentId";
        public static final String JSON = "json";

        private HotColumns() {
        }

        /**
         * contentId and json are the only columns added here, and both are TEXT; the loader below
         * sorts on BaseColumns._ID.
         */
        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(CONTENT_ID, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param hot
     * @return
     */
    private ContentValues toContentValues(Hot hot) {
        ContentValues values = new ContentValues();
        values.put(HotColumns.CONTENT_ID, hot.contentId);
        // The json column holds the full object that the read methods hand to Hot.fromCursor,
        // while contentId is kept in its own column so that rows can be matched in SQL.
        values.put(HotColumns.JSON, hot.toJson());
        return values;
    }

    /**
     * Only the first row whose contentId matches is returned; the result is null when nothing
     * matches or the query throws, and the finally block closes the cursor on either path.
     */
    public Hot queryByContentId(String contentId) {
        Hot hot = null;
        Cursor cursor = null;
        try {
            cursor = query(null, HotColumns.CONTENT_ID + "= ?",
                    new String[]{contentId}, null);
            if (cursor.moveToFirst()) {
                hot = Hot.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return hot;
    }

    public ArrayList<Hot> queryAll() {
        Cursor cursor = null;
        ArrayList<Hot> hots = new ArrayList<Hot>();
        try {
            // Null projection, selection and sort order read every column of every row, in
            // whatever order the database returns them.
            cursor = query(null, null, null, null);
            while (cursor.moveToNext()) {
                hots.add(Hot.fromCursor(cursor));
            }
        } catch (Exception e) {
            // A failure is only logged, so the caller gets the rows added before it, which may be
            // an empty list.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return hots;
    }

    /**
     * Every record is converted first and all of them go in one bulkInsert call. Nothing checks
     * for existing contentIds, and an empty list leads to a bulkInsert with a zero-length array.
     */
    public void insertAll(List<Hot> hots) {
        List<ContentValues> contentValueses = new ArrayList<ContentValues>();
        for (Hot hot : hots) {
            contentValueses.add(toContentValues(hot));
        }
        ContentValues[] values = contentValueses.toArray(new ContentValues[contentValueses.size()]);
        bulkInsert(values);
    }


    public int deleteAll() {
        // Every row is removed directly on the writable database while BaseProvider.LOCK is held,
        // and the method returns what SQLiteDatabase.delete reports.
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            return database.delete(HotColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Creates a new {@link CursorLoader} for this helper's table.
     *
     * @return A loader that will query this table's data.
     */
    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(),
                getContentUri(),
                null, // projection -- all
                null, // selection -- none
                null, // selection args -- none
                HotColumns._ID + " ASC");
    }
}

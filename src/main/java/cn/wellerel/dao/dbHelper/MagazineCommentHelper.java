/*
 * Caches magazine comments in the magazineComment table, one row per comment, holding its cmtId,
 * the id of the period magazine it belongs to and the whole comment as json. insertAll tags every
 * comment with one caller-supplied periodMagazineId and bulk-inserts them all. The query methods
 * rebuild MagazineComment objects with fromCursor, by period, by cmtId or for the whole table. The
 * three delete methods work directly on the provider's writable database while BaseProvider.LOCK
 * is held. MagazineCommentNewHelper declares the same table name and columns.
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
import cn.wellerel.model.MagazineComment;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MagazineCommentHelper extends BaseHelper {
    public MagazineCommentHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The provider authority is followed directly by the table name; the inherited query and
        // bulkInsert calls and the loader use this URI.
        return Uri.parse("content://" + BaseProvider.authority + MagazineCommentColumns.TABLE_NAME);
    }

    /**
     * table magazineComment column
     */
    public static final class MagazineCommentColumns implements BaseColumns {
        /**
         * The table for this class.
         */
        public static final String TABLE_NAME = "magazineComment";

        // column names

        public static final String CMT_ID = "cmtId";
        public static final String PERIOD_MAGAZINE_ID = "periodMagazineId";
        public static final String JSON = "json";

        private MagazineCommentColumns() {
        }

        /**
         * periodMagazineId is not taken from the comment object: the caller supplies it and it is
         * stored beside the comment so that comments can be grouped by period.
         */
        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(CMT_ID, Column.DataType.TEXT)
                .addColumn(PERIOD_MAGAZINE_ID, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param magazineComment
     * @param periodMagazineId
     * @return
     */
    private ContentValues toContentValues(MagazineComment magazineComment, String periodMagazineId) {
        ContentValues values = new ContentValues();
        values.put(MagazineCommentColumns.CMT_ID, magazineComment.cmtId);
        values.put(MagazineCommentColumns.PERIOD_MAGAZINE_ID, periodMagazineId);
        values.put(MagazineCommentColumns.JSON, magazineComment.toJson());
        return values;
    }

    /**
     * Rows are sorted by the stored cmtId values in descending order; if those are text, "9" sorts
     * ahead of "10". There is no try block here, so an exception from query or fromCursor reaches
     * the caller.
     */
    public ArrayList<MagazineComment> queryByPeriodMagazineId(String periodMagazineId) {
        Cursor cursor = query(null, MagazineCommentColumns.PERIOD_MAGAZINE_ID + "=? ",
                new String[]{periodMagazineId}, MagazineCommentColumns.CMT_ID + " DESC");
        ArrayList<MagazineComment> cmts = new ArrayList<MagazineComment>();
        while (cursor.moveToNext()) {
            cmts.add(MagazineComment.fromCursor(cursor));
        }
        cursor.close();
        return cmts;
    }

    /**
     * 根据cmtId从数据库返回MagazineComment
     *
     * @param cmtId
     * @return
     */
    public MagazineComment queryByCmtId(String cmtId) {
        // The same cmtId can be stored under several periods; only the first matching row is
        // returned. The result is null when nothing matches or the query throws.
        MagazineComment comment = null;
        Cursor cursor = null;
        try {
            cursor = query(null, MagazineCommentColumns.CMT_ID + "= ?",
                    new String[]{cmtId}, null);
            if (cursor.moveToFirst()) {
                comment = MagazineComment.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return comment;
    }

    public ArrayList<MagazineComment> queryAll() {
        Cursor cursor = null;
        ArrayList<MagazineComment> comments = new ArrayList<MagazineComment>();
        try {
            // Reads every row across all periods, in whatever order the database returns them; on
            // failure the list holds only the rows read so far.
            cursor = query(null, null, null, null);
            while (cursor.moveToNext()) {
                comments.add(MagazineComment.fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return comments;
    }

    /**
     * Every comment in the list is stored under the same periodMagazineId, and all of them go in
     * one bulkInsert. No existing cmtId is checked, and an empty list sends a zero-length array.
     */
    public void insertAll(List<MagazineComment> magazineComments, String periodMagazineId) {
        List<ContentValues> contentValueses = new ArrayList<ContentValues>();
        for (MagazineComment content : magazineComments) {
            contentValueses.add(toContentValues(content, periodMagazineId));
        }
        ContentValues[] values = contentValueses.toArray(new ContentValues[contentValueses.size()]);
        bulkInsert(values);
    }

    public int deleteByCmtIdAndPeriod(String cmtId, String periodMagazineId) {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();

            // Both the comment id and the period must match, so the same comment stored under
            // another period stays.
            return database.delete(MagazineCommentColumns.TABLE_NAME, MagazineCommentColumns.CMT_ID + "=? and " + MagazineCommentColumns.PERIOD_MAGAZINE_ID + "=?", new String[]{cmtId, periodMagazineId});
        }
    }

    public int deleteByCmtId(String cmtId) {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();

            // Removes the comment under every period it was stored for.
            return database.delete(MagazineCommentColumns.TABLE_NAME, MagazineCommentColumns.CMT_ID + "=?", new String[]{cmtId});
        }
    }

    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            // Clears every period's comments while BaseProvider.LOCK is held and returns what
            // SQLiteDatabase.delete reports.
            return database.delete(MagazineCommentColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Creates a new {@link CursorLoader} for this helper's table.
     *
     * @return A loader that will query this table's data.
     */
    public CursorLoader getCursorLoader() {
        // Uses the same descending cmtId order as queryByPeriodMagazineId, but with no period
        // filter, so comments from all periods are mixed.
        return new CursorLoader(getContext(),
                getContentUri(),
                null, // projection -- all
                null, // selection -- none
                null, // selection args -- none
                MagazineCommentColumns.CMT_ID + " DESC");
    }

}

/*
 * Stores MagazineComment.MagazineCommentNew objects in the same magazineComment table, with the
 * same columns, that MagazineCommentHelper uses, so the two helpers read and delete the same rows.
 * Here the cmtId and the period magazine id are passed in by the caller rather than read from the
 * object. saveComment writes one comment at a time: it updates the row matching both ids and
 * inserts only when the update returns 0. Reads rebuild objects with
 * MagazineCommentNew.fromCursor, and deletes run directly on the provider's writable database
 * while BaseProvider.LOCK is held.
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

public class MagazineCommentNewHelper extends BaseHelper {
    public MagazineCommentNewHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // Resolves to the same URI as MagazineCommentHelper, because the table name is identical.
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
         * Declares the same table name and columns as
         * MagazineCommentHelper.MagazineCommentColumns.
         */
        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(CMT_ID, Column.DataType.TEXT)
                .addColumn(PERIOD_MAGAZINE_ID, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param magazineComment  评论对象
     * @param cmtId            评论ID
     * @param periodMagazineId 期刊ID
     * @return
     */
    private ContentValues toContentValues(MagazineComment.MagazineCommentNew magazineComment, String cmtId, String periodMagazineId) {
        // Only the json comes from the object; both ids come from the arguments, so the row is
        // stored under whatever ids the caller passes.
        ContentValues values = new ContentValues();
        values.put(MagazineCommentColumns.CMT_ID, cmtId);
        values.put(MagazineCommentColumns.PERIOD_MAGAZINE_ID, periodMagazineId);
        values.put(MagazineCommentColumns.JSON, magazineComment.toJson());
        return values;
    }

    /**
     * 根据期刊id查询数据库该期刊所有评论对象
     *
     * @param periodMagazineId 期刊ID
     * @return
     */
    public ArrayList<MagazineComment.MagazineCommentNew> queryByPeriodMagazineId(String periodMagazineId) {
        // No sort order is passed, so rows come back in whatever order the database returns them.
        // There is no try block, so an exception from query or fromCursor reaches the caller.
        Cursor cursor = query(null, MagazineCommentColumns.PERIOD_MAGAZINE_ID + "=? ",
                new String[]{periodMagazineId}, null);
        ArrayList<MagazineComment.MagazineCommentNew> cmts = new ArrayList<MagazineComment.MagazineCommentNew>();
        while (cursor.moveToNext()) {
            cmts.add(MagazineComment.MagazineCommentNew.fromCursor(cursor));
        }
        cursor.close();
        return cmts;
    }

    /**
     * Example: saving comment "c1" for period "p1" twice inserts a row the first time, when the
     * update matches nothing, and the second time updates that row in place.
     */
    public void saveComment(MagazineComment.MagazineCommentNew comment, String cmtId, String periodMagazineId) {
        if (updateComment(comment, cmtId, periodMagazineId) == 0) {
            insertComment(comment, cmtId, periodMagazineId);
        }
    }

    public int updateComment(MagazineComment.MagazineCommentNew comment, String cmtId, String periodMagazineId) {
        ContentValues values = toContentValues(comment, cmtId, periodMagazineId);
        // The match needs both the period and the cmtId, the same pair deleteByCmtIdAndPeriod
        // uses, so the same cmtId under another period keeps its own row.
        int id = update(values, MagazineCommentColumns.PERIOD_MAGAZINE_ID + "=? and " + MagazineCommentColumns.CMT_ID + "=?",
                new String[]{periodMagazineId, cmtId});
        return id;
    }

    /**
     * Inserts without checking for an existing row with the same ids; saveComment is the path that
     * tries an update first.
     */
    public Uri insertComment(MagazineComment.MagazineCommentNew comment, String cmtId, String periodMagazineId) {
        return insert(toContentValues(comment, cmtId, periodMagazineId));
    }

    /**
     * 根据cmtId从数据库返回MagazineComment
     *
     * @param cmtId
     * @return
     */
    public MagazineComment.MagazineCommentNew queryByCmtId(String cmtId) {
        MagazineComment.MagazineCommentNew comment = null;
        Cursor cursor = null;
        try {
            // Matches the cmtId under any period and returns only the first matching row. The
            // result is null when nothing matches or the query throws.
            cursor = query(null, MagazineCommentColumns.CMT_ID + "= ?",
                    new String[]{cmtId}, null);
            if (cursor.moveToFirst()) {
                comment = MagazineComment.MagazineCommentNew.fromCursor(cursor);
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

    /**
     * 删除某个评论
     *
     * @param cmtId
     * @param periodMagazineId
     * @return
     */
    public int deleteByCmtIdAndPeriod(String cmtId, String periodMagazineId) {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();

            // Both ids must match, so the same comment under other periods is kept.
            return database.delete(MagazineCommentColumns.TABLE_NAME, MagazineCommentColumns.CMT_ID + "=? and " + MagazineCommentColumns.PERIOD_MAGAZINE_ID + "=?", new String[]{cmtId, periodMagazineId});
        }
    }

    /**
     * 删除某个评论
     *
     * @param cmtId
     * @return
     */
    public int deleteByCmtId(String cmtId) {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();

            // Removes the comment under every period it was stored for, whichever helper wrote it.
            return database.delete(MagazineCommentColumns.TABLE_NAME, MagazineCommentColumns.CMT_ID + "=?", new String[]{cmtId});
        }
    }

    /**
     * 删除全部
     *
     * @return
     */
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            // Clears the whole shared table, including rows written through MagazineCommentHelper,
            // and returns what SQLiteDatabase.delete reports.
            return database.delete(MagazineCommentColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Creates a new {@link CursorLoader} for this helper's table.
     *
     * @return A loader that will query this table's data.
     */
    public CursorLoader getCursorLoader() {
        // Sorted by cmtId descending with no period filter, unlike queryByPeriodMagazineId here,
        // which passes no sort order.
        return new CursorLoader(getContext(),
                getContentUri(),
                null, // projection -- all
                null, // selection -- none
                null, // selection args -- none
                MagazineCommentColumns.CMT_ID + " DESC");
    }

}

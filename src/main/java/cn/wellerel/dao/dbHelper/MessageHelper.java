/*
 * Reads and writes Explainer records in the message table through the provider's content URI,
 * looking them up by user_id. Rows are mapped back with Explainer.fromCursor, either singly
 * through findByUserId or as a full list through queryAll. delete3 removes by user_id through the
 * content URI, while deleteAll clears the table directly on the provider's writable database under
 * BaseProvider.LOCK. replaceAll chains deleteAll and insertAll to swap the stored set.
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
import cn.wellerel.model.Explainer;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageHelper extends BaseHelper {

    public MessageHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" +
                BaseProvider.authority + "message");
    }


    /**
     * Column names and schema of the message table: seven TEXT columns plus the BaseColumns _ID.
     */
    public static final class FollowsColumns implements BaseColumns {
        private FollowsColumns() {
        }

        public static final String TABLE_NAME = "message";
        public static final String MESSAGE_COLUMN = "message";
        public static final String IS_COMING = "is_coming";
        public static final String USER_ID = "user_id";
        public static final String ICON = "icon";
        public static final String NICKNAME = "nickname";
        public static final String READED = "readed";
        public static final String DATE = "date";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(MESSAGE_COLUMN, Column.DataType.TEXT)
                .addColumn(IS_COMING, Column.DataType.TEXT)
                .addColumn(USER_ID, Column.DataType.TEXT)
                .addColumn(ICON, Column.DataType.TEXT)
                .addColumn(NICKNAME, Column.DataType.TEXT)
                .addColumn(READED, Column.DataType.TEXT)
                .addColumn(DATE, Column.DataType.TEXT);

    }

    private ContentValues toValues(Explainer explainer) {
        return new ContentValues();
    }

    /**
     * Returns the first row whose user_id equals explainerId, or null when none matches or the
     * query throws; the cursor is closed in finally either way.
     */
    public Explainer findByUserId(String explainerId) {
        Explainer mgzList = null;
        Cursor cursor = null;
        try {
            cursor = query2(null,
                    FollowsColumns.USER_ID + "= ?",
                    new String[]{explainerId}, null);
            if (cursor.moveToFirst()) {
                mgzList = Explainer.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return mgzList;
    }

    /**
     * Builds a fresh list of every row in cursor order. On an exception it returns the rows read
     * so far, possibly none, and never null.
     */
    public List<Explainer> queryAll() {
        Cursor cursor = null;
        List<Explainer> list = new ArrayList<Explainer>();
        try {
            cursor = query2(null, null, null, null);
            while (cursor.moveToNext()) {
                Explainer e = Explainer.fromCursor(cursor);
                list.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    public Uri insert5(Explainer explainer) {
        System.out.println(this.getClass().getName() + "insert:" + explainer.toString());
        return insert2(toValues(explainer));
    }

    /**
     * Matches on explainer.explainerId against the user_id column and goes through the content
     * URI, unlike deleteAll. The count is only printed, not returned.
     */
    public void delete3(Explainer explainer) {
        String where = FollowsColumns.USER_ID + "=?";
        String[] whereArgs = new String[]{explainer.explainerId};
        int result = delete2(getContentUri(), where, whereArgs);
        System.out.println("delete:" + explainer.toString() + ",result:" + result);
    }

    public void insertAll(List<Explainer> explainer) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (Explainer mgzList : explainer) {
            list.add(toValues(mgzList));
        }
        // One bulk call for the whole list; an empty list passes a zero-length array.
        bulkInsert2((ContentValues[]) list.toArray(new ContentValues[list.size()]));
    }

    /**
     * Clears first and then inserts, so the table ends holding only the given list. The two steps
     * are separate calls, and only deleteAll takes BaseProvider.LOCK.
     */
    public void replaceAll(List<Explainer> explainer) {
        deleteAll();
        insertAll(explainer);
    }

    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            return BaseProvider.getDbHelper()
                    .getWritableDatabase()
                    .delete(FollowsColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Loader over all rows through the content URI, ordered by _ID ascending.
     */
    public CursorLoader getLoader() {
        return new CursorLoader(getContext(),
                getContentUri(),
                null,
                null,
                null,
                FollowsColumns._ID + " ASC");
    }
}

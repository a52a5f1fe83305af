/*
 * Caches route lines as JSON in the line table, keyed by EP_ROUTES_ID, which joins a line's scenic
 * id and explainer id as strings. buildValues writes that key and the JSON, and puts the userId
 * argument into the STATUS column. saveLine upserts by updating on the key and inserting when
 * nothing matched, while saveAll bulk-inserts without that check. Reads use query2 or
 * CursorLoaders on the provider URI, and deleteAll calls the database directly under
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
import cn.wellerel.model.EpLine;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * lines table helper.
 */
public class EpLineHelper extends BaseHelper {

    public static final class EpLineColumns implements BaseColumns {
        private EpLineColumns() {
        }

        public static final String TABLE_NAME = "line";

        public static final String EP_ROUTES_ID = "ep_routes_id";

        public static final String STATUS = "status";

        public static final String JSON = "json";

        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(EP_ROUTES_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    public EpLineHelper(Context ctx) {
        super(ctx);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + BaseProvider.authority + EpLineColumns.TABLE_NAME);
    }

    private ContentValues buildValues(EpLine line,String userId) {
        ContentValues values = new ContentValues();
        // The key is plain concatenation with no separator, so scenicId 12 and explainerId 3 give
        // "123"; findByScenicExplainer and updateLine build it the same way.
        values.put(EpLineColumns.EP_ROUTES_ID,line.scenicId+""+line.explainerId);
        values.put(EpLineColumns.JSON,line.toJson());
        values.put(EpLineColumns.STATUS,userId);
        return values;
    }

    //查询一条数据
    public EpLine findByScenicExplainer(String id_s,String id_r) {
        // The caller passes the two parts separately and they are concatenated here to match the
        // stored key; the result is the first matching row or null.
        Cursor ckc = query2(null, EpLineColumns.EP_ROUTES_ID + "= ?",
                new String[]{id_s+id_r}, null);
        EpLine epline = null;
        if (ckc.moveToFirst()) {
            epline =EpLine.fromCursor(ckc);
        }
        ckc.close();
        return epline;
    }

    //保存一条数据（数据库中没有则插入）
    public void saveLine(EpLine line,String userId) {
        // update2 returns how many rows changed; zero means the key is not stored yet, so the line
        // is inserted.
        if (updateLine(line,userId) == 0) {
            insertLine(line,userId);
        }
    }

    //更新一条数据
    public int updateLine(EpLine line,String userId) {
        return update2(buildValues(line,userId), EpLineColumns.EP_ROUTES_ID+"=?",
                new String[]{line.scenicId+""+line.explainerId});
    }

    //更新状态信息
    public int updateStatus(String id,String status) {
        // Changes only STATUS for rows with the given key and returns the number updated; the key
        // must already be in its concatenated form.
        return update2(buildStatusValues(status), EpLineColumns.EP_ROUTES_ID+"=?",
                new String[]{id});
    }
    private ContentValues buildStatusValues(String id) {
        ContentValues values = new ContentValues();
        values.put(EpLineColumns.STATUS, id);
        return values;
    }
    //插入一条数据
    public Uri insertLine(EpLine line,String userId) {
        return insert2(buildValues(line,userId));
    }

    //批量插入数据
    public void saveAll(List<EpLine> lines,String userId) {
        List<ContentValues> contentValuesList
                = new ArrayList<>();
        for (EpLine line : lines) {
        	contentValuesList.add(buildValues(line,userId));
        }
        // One bulk call that does not check keys, so a line already stored gains another row with
        // the same EP_ROUTES_ID, and findByScenicExplainer then returns whichever row the cursor
        // yields first.
        bulkInsert2(contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }

    //删除所有数据
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            // Removes every line directly through the database helper under the shared lock and
            // returns the count removed.
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().delete(EpLineColumns.TABLE_NAME, null, null);
            return deleted;
        }
    }

    public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                null, null, BaseColumns._ID + " ASC");
    }
    /**
     * Loader limited to one EP_ROUTES_ID, so the key has to be passed already joined as scenic id
     * followed by explainer id.
     */
    public CursorLoader createLoaderByKey(String key) {
    	return new CursorLoader(getContext(), getContentUri(), null,
    			EpLineColumns.EP_ROUTES_ID + "=?", new String[]{key}, BaseColumns._ID + " ASC");
    }
}

/*
 * Keeps expert entries as JSON rows in the expert table, each tagged with its content id and the
 * relic id it belongs to. buildValues writes those three columns; updateExpert rewrites rows by
 * content id, saveAll bulk-inserts a relic's list, and findByContentId and listByRelic rebuild
 * Expert objects from cursors. Status is set apart from the rest, only through updateStatus. The
 * three delete methods call the writable database directly while holding BaseProvider.LOCK.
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
import cn.wellerel.model.Expert;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * expert table helper.
 */
public class ExpertHelper extends BaseHelper {

    public static final class ExpertColumns implements BaseColumns {
        private ExpertColumns() {
        }

        public static final String TABLE_NAME = "expert";

        public static final String EXPERT_CONTENT_ID = "expertContentId";

        public static final String RELIC_ID = "relicId";

        public static final String STATUS = "status";

        public static final String JSON = "json";

        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(EXPERT_CONTENT_ID, Column.DataType.TEXT)
                .addColumn(RELIC_ID, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    public ExpertHelper(Context ctx) {
        super(ctx);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + BaseProvider.authority + ExpertColumns.TABLE_NAME);
    }

    /**
     * STATUS is not written here, so a full update keeps an existing status and a bulk insert
     * leaves it unset.
     */
    private ContentValues buildValues(Expert expert, String relicId) {
        ContentValues values = new ContentValues();
        values.put(ExpertColumns.EXPERT_CONTENT_ID, expert.expertContentId);
        values.put(ExpertColumns.RELIC_ID, relicId);
        values.put(ExpertColumns.JSON, expert.toJson());
        return values;
    }

    //更新一条数据
    public int updateExpert(Expert expert, String userId) {
        // The second argument is stored in RELIC_ID; returns how many rows had this expert's
        // content id.
        return update2(buildValues(expert,userId), ExpertColumns.EXPERT_CONTENT_ID+"=?",
                new String[]{expert.expertContentId});
    }
    //更新状态信息
    public int updateStatus(String id,String status) {
        // Only STATUS changes; the status argument reaches buildStatusValues as its parameter
        // named id.
        return update2(buildStatusValues(status), ExpertColumns.EXPERT_CONTENT_ID+"=?",
                new String[]{id});
    }
    //status的构造器
    private ContentValues buildStatusValues(String id) {
        ContentValues values = new ContentValues();
        values.put(ExpertColumns.STATUS, id);
        return values;
    }

    /**
     *
     * function:(查询一条数据)
     * @param ExpertId
     *
     */

    public Expert findByContentId(String ExpertId) {
        // Returns the first row for the content id, or null; there is no catch, so query errors
        // reach the caller.
        Cursor cursor = query2(null, ExpertColumns.EXPERT_CONTENT_ID + "= ?",
                new String[]{ExpertId}, null);
        Expert expert = null;
        if (cursor.moveToFirst()) {
            expert = Expert.fromCursor(cursor);
        }
        cursor.close();
        return expert;
    }
    
    /**
     * Returns all experts of the relic; on an exception it prints it and returns what was
     * collected so far, possibly empty.
     */
    public ArrayList<Expert> listByRelic(String relicId){
    	Cursor cursor = null;
        ArrayList<Expert> experts = new ArrayList<>();
        try {
    	cursor = query2(null, ExpertColumns.RELIC_ID + "=?", new String[]{relicId}, null);
    	
        while(cursor.moveToNext()) {
        	experts.add(Expert.fromCursor(cursor));
        }
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
    		// Skipped when query2 itself threw and the cursor was never assigned.
    		if (cursor != null) {
                cursor.close();
            }
    	}
    	return experts;
    }

    //批量插入数据
    public void saveAll(List<Expert> list, String relicId) {
        List<ContentValues> contentValuesList
                = new ArrayList<>();
        for (Expert expert : list) {
        	contentValuesList.add(buildValues(expert, relicId));
        }
        // Nothing is removed first, so calling this twice for the same relic stores each expert
        // twice unless deleteByRelic runs in between.
        bulkInsert2(contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }

    /**
     * Removes every expert row of one relic under the shared lock and returns the count removed.
     */
    public int deleteByRelic(String relicId) {
        synchronized (BaseProvider.LOCK) {
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().
            		delete(ExpertColumns.TABLE_NAME, ExpertColumns.RELIC_ID+"=?", new String[] {relicId});
            return deleted;
        }
    }
    
    /**
     * Removes rows by content id across all relics; returns 0 when none match.
     */
    public int deleteByContentId(String contentId) {
        synchronized (BaseProvider.LOCK) {
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().
                    delete(ExpertColumns.TABLE_NAME, ExpertColumns.EXPERT_CONTENT_ID+"=?"
            		, new String[] {contentId});
            return deleted;
        }
    }
    //删除所有数据
    public int deleteAll() {
        // Clears the whole table regardless of relic.
        synchronized (BaseProvider.LOCK) {
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().
            		delete(ExpertColumns.TABLE_NAME, null, null);
            return deleted;
        }
    }

    /**
     * Unfiltered loader over all experts, smallest _ID first.
     */
    public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                null, null, BaseColumns._ID + " ASC");
    }
}

/*
 * Stores and reads download records in the downloadInfo table, with the columns declared in
 * DownloadColumns.SCHEMA, and returns them as DownLoadInfo objects built from cursor rows.
 * Queries, updates and inserts go through the inherited query2, update2, insert2 and bulkInsert2
 * on the content URI made from BaseProvider.authority and the table name. The delete methods
 * instead call the provider's writable database directly while holding BaseProvider.LOCK.
 * buildValues maps a DownLoadInfo and a user id to a full row, and saveDownload turns that into an
 * upsert by updating first and inserting only when no row changed.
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
import cn.wellerel.model.DownLoadInfo;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class DownloadDaoHelper extends BaseHelper {

    public static final class DownloadColumns implements BaseColumns {
        private DownloadColumns() {
        }

        public static final String TABLE_NAME = "downloadInfo";

        public static final String DOWN_ID = "downId";
        public static final String URL = "url";
        public static final String STATUS = "status";
        public static final String SIZE = "size";
        public static final String SCENIC_NAME = "scenicName";
        public static final String EXPLAINER_NAME = "explainerName";
        public static final String SCENIC_PIC = "scenicPic";
        public static final String SEX = "sex";
        public static final String USER_PIC = "userPic";
        public static final String DOWNLOAD_PATH = "downloadpath";
        public static final String TYPE = "type";
        public static final String DOWN_BYTES = "downbytes";
        public static final String PROGRESS = "progress";
        public static final String USER_ID = "userId";

        /**
         * Status, downbytes and progress are stored as INTEGER and every other added column as
         * TEXT; USER_ID comes second here but is filled from the userId argument, not from the
         * DownLoadInfo.
         */
        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(DOWN_ID, Column.DataType.TEXT)
                .addColumn(USER_ID, Column.DataType.TEXT)
                .addColumn(URL, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.INTEGER)
                .addColumn(SIZE, Column.DataType.TEXT)
                .addColumn(SCENIC_NAME, Column.DataType.TEXT)
                .addColumn(EXPLAINER_NAME, Column.DataType.TEXT)
                .addColumn(SCENIC_PIC, Column.DataType.TEXT)
                .addColumn(SEX, Column.DataType.TEXT)
                .addColumn(USER_PIC, Column.DataType.TEXT)
                .addColumn(DOWNLOAD_PATH, Column.DataType.TEXT)
                .addColumn(TYPE, Column.DataType.TEXT)
                .addColumn(DOWN_BYTES, Column.DataType.INTEGER)
                .addColumn(PROGRESS, Column.DataType.INTEGER)
        ;

    }

    public DownloadDaoHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The table name is appended right after the authority with no '/' added here, so any
        // separator has to come from BaseProvider.authority itself.
        return Uri.parse("content://" + BaseProvider.authority + DownloadColumns.TABLE_NAME);
    }

    /**
     * Fills all fourteen schema columns, thirteen from the DownLoadInfo fields and USER_ID from
     * the argument, so an update with these values rewrites the whole row.
     */
    private ContentValues buildValues(DownLoadInfo linfo,String userId) {
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.DOWN_ID, linfo.id);
        values.put(DownloadColumns.URL, linfo.offlineUrl);
        values.put(DownloadColumns.STATUS, linfo.status);
        values.put(DownloadColumns.SIZE, linfo.offlineDownloadSize);
        values.put(DownloadColumns.SCENIC_NAME, linfo.scenicName);
        values.put(DownloadColumns.EXPLAINER_NAME, linfo.explainerName);
        values.put(DownloadColumns.SCENIC_PIC, linfo.scenicPic);
        values.put(DownloadColumns.SEX, linfo.sex);
        values.put(DownloadColumns.USER_PIC, linfo.userPic);
        values.put(DownloadColumns.DOWNLOAD_PATH, linfo.downloadpath);
        values.put(DownloadColumns.TYPE, linfo.updateTime);
        values.put(DownloadColumns.DOWN_BYTES, linfo.downbytes);
        values.put(DownloadColumns.PROGRESS, linfo.progress);
        values.put(DownloadColumns.USER_ID, userId);
        return values;
    }

    /**
     * Returns the first row matching download id, user id and status together, or null; status is
     * bound as its decimal string, so 2 is matched as "2".
     */
    public DownLoadInfo findDownload(String downId, String userId, int status) {
        DownLoadInfo downLoadInfo = null;
        Cursor cursor = null;
        try {
            cursor = query2(null, DownloadColumns.DOWN_ID + "= ? and " + DownloadColumns.USER_ID + "= ? and "
                            + DownloadColumns.STATUS + "= ?",
                    new String[]{downId, userId, status + ""}, null);
            if (cursor.moveToFirst()) {
                downLoadInfo = DownLoadInfo.fromCursor(cursor);
            }
        } catch (Exception e) {
            // The error is only printed, so callers get null both when nothing matches and when
            // the query fails.
            e.printStackTrace();
        } finally {
            // The cursor is still null if query2 itself threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downLoadInfo;
    }
    /**
     * Returns every row for the user with the given status, or an empty list when none match;
     * there is no catch here, so query errors reach the caller.
     */
    public ArrayList<DownLoadInfo> listByUserStatus(String userId,int status){
    	Cursor cursor =   query2(null, DownloadColumns.USER_ID+"= ? and "
    			+ DownloadColumns.STATUS + "= ?",new String[]{userId,status + ""}, null);
    	ArrayList<DownLoadInfo> downloads = new ArrayList<>();
    	// The cursor starts before the first row, so moveToNext alone visits each row once without
    	// a moveToFirst.
    	while(cursor.moveToNext()) {
    		final DownLoadInfo infoitem = DownLoadInfo.fromCursor(cursor);
    		downloads.add(infoitem);
    	}
    	cursor.close();
    	return downloads;
    }
    
    /**
     * Upsert: updateDownload matches on DOWN_ID only, so a row with that id is overwritten
     * whatever its user; an insert happens only when zero rows changed.
     */
    public void saveDownload(DownLoadInfo info,String userId) {

        if (updateDownload(info,userId) == 0) {
        	insertDownload(info,userId);
        }
    }

    public int updateDownload(DownLoadInfo info,String userId) {
        return update2(buildValues(info,userId), DownloadColumns.DOWN_ID+"=?", new String[]{info.id});
    }

    public int updateStatus(String status,String id) {
        return update2(buildStatusValues(id), DownloadColumns.DOWN_ID+"=?", new String[]{status});
    }
    public int updateProgress(String id,String userId,int status,long downBytes) {
    	return update2(buildProgressValues(id, status, downBytes), DownloadColumns.DOWN_ID+"=?"
    			+" and "+DownloadColumns.USER_ID+"=?", new String[]{userId,id});
    }
    private ContentValues buildProgressValues(String userId,int status,long downBytes) {
    	ContentValues values = new ContentValues();
    	values.put(DownloadColumns.STATUS, status);
    	values.put(DownloadColumns.DOWN_BYTES,downBytes);
    	values.put(DownloadColumns.USER_ID, userId);
    	return values;
    }
    private ContentValues buildStatusValues(String id) {
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.STATUS, id);
        return values;
    }
    /**
     * Inserts a full row without checking for an existing DOWN_ID and returns the Uri that insert2
     * reports.
     */
    public Uri insertDownload(DownLoadInfo info,String userId) {
        return insert2(buildValues(info,userId));
    }

    public void saveAll(List<DownLoadInfo> list,String userId,String status) {
        List<ContentValues> contentValuesList
                = new ArrayList<>();
        for (DownLoadInfo linfo : list) {
            contentValuesList.add(buildValues(linfo,status));
        }
        // All rows go to the provider in one bulkInsert2 call; an empty list yields an empty
        // array.
        bulkInsert2(contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }
    
    /**
     * Same as listByUserStatus but without the status filter, so every download of the user is
     * returned.
     */
    public ArrayList<DownLoadInfo> listByUser(String userId){
    	Cursor cursor =   query2(null, DownloadColumns.USER_ID+"= ?",new String[]{userId}, null);
    	ArrayList<DownLoadInfo> downloads = new ArrayList<>();
    	while(cursor.moveToNext()) {
    		final DownLoadInfo infoitem = DownLoadInfo.fromCursor(cursor);
    		downloads.add(infoitem);
    	}
    	cursor.close();
    	return downloads;
    }
    
    /**
     * Deletes through the database helper rather than the content URI, holding BaseProvider.LOCK;
     * returns the number of rows removed, 0 when that id and user pair is absent.
     */
    public int deleteByIdUser(String userId,String downId) {
    	synchronized (BaseProvider.LOCK) {
    		int deleted = BaseProvider.getDbHelper().getWritableDatabase().delete(DownloadColumns.TABLE_NAME,
    				DownloadColumns.DOWN_ID+"=? and "+DownloadColumns.USER_ID+"=?",new String[]{downId,userId});
    		return deleted;
    	}
    }
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            // A null where clause makes SQLiteDatabase.delete remove all rows of every user and
            // return how many there were.
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().delete(DownloadColumns.TABLE_NAME, null, null);
            return deleted;
        }
    }
    /**
     * Unfiltered loader over the whole table, smallest _ID first.
     */
    public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                null, null, BaseColumns._ID + " ASC");
    }
}

/*
 * Stores explained scenic spots as JSON rows keyed by scenic id in the explainedscenic table. A
 * single save is wrapped in a one-element list and goes through the same bulk insert as saveAll,
 * so no save here updates an existing row. findByScenicId reads the first matching row back
 * through ExplainedScenic.fromCursor_2. deleteByScenicId deletes through the inherited delete on
 * the content URI, while deleteAll uses the database directly under BaseProvider.LOCK.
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
import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ExplainedScenicHelper extends BaseHelper {

    public static final class ExplainedScenicColumns implements BaseColumns {
        private ExplainedScenicColumns() {
        }

        public static final String TABLE_NAME = "explainedscenic";

        public static final String SCENIC_ID = "scenicId";
        public static final String JSON = "json";

        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(SCENIC_ID, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    public ExplainedScenicHelper(Context ctx) {
        super(ctx);
    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + BaseProvider.authority + ExplainedScenicColumns.TABLE_NAME);
    }
    /**
     * Deletes all rows for the scenic id through the content URI, unlike deleteAll, which bypasses
     * the provider.
     */
    public void deleteByScenicId(String id){
    	Uri uri = getContentUri();
    	String where = ExplainedScenicColumns.SCENIC_ID+"=?";
    	String [] selectionArgs = {id};
    	delete(uri, where, selectionArgs);
    }
    private ContentValues buildValues(ExplainedScenic scenic) {
        ContentValues values = new ContentValues();
        values.put(ExplainedScenicColumns.SCENIC_ID, scenic.scenicId);
        values.put(ExplainedScenicColumns.JSON, scenic.toJson());
        return values;
    }
 
    /**
     * Returns null when nothing matches or the query throws; with several rows for one scenic id,
     * the first row the cursor yields wins.
     */
    public ExplainedScenic findByScenicId(String scenicId) {
    	ExplainedScenic scenic = null;
    	Cursor cursor = null;
    	try {
    		cursor = query2(null, ExplainedScenicColumns.SCENIC_ID + "= ?", new String[]{scenicId}, null);
    		if (cursor.moveToFirst()) {
    			scenic = ExplainedScenic.fromCursor_2(cursor);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
        return scenic;
    }

    //接收一条数据
    public void saveScenic(ExplainedScenic scenics) {
    	// Wrapping the item reuses the bulk path; since that path only inserts, saving a scenic
    	// already stored adds a second row for it.
    	List<ExplainedScenic> scenic = new ArrayList<>();
    	scenic.add(scenics);
    	saveAll(scenic);
        
    }

    //批量插入数据
    public void saveAll(List<ExplainedScenic> scenics) {
    	// Prints the list's toString to standard output before the rows are built.
    	System.out.println("insert:"+scenics.toString());
        List<ContentValues> contentValuesList
                = new ArrayList<>();
        for (ExplainedScenic scenic : scenics) {
            contentValuesList.add(buildValues(scenic));
        }
        // One bulkInsert2 call for the whole list; an empty list yields an empty array.
        bulkInsert2(contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
    }
  //删除所有数据
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            int deleted = BaseProvider.getDbHelper().getWritableDatabase().delete(ExplainedScenicColumns.TABLE_NAME, null, null);
            return deleted;
        }
    }

    public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                null, null, BaseColumns._ID + " ASC");
    }
}

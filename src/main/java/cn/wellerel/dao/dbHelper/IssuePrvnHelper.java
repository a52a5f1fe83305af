/*
 * Caches Province records in the IssueProvince table, keyed by prvnCode, with the whole record
 * serialized into the json column. Inserts and queries go through the BaseHelper calls against
 * this table's content URI, and rows are rebuilt with Province.fromCursor. deleteAll deletes
 * directly on the provider's writable database while BaseProvider.LOCK is held. insertAll only
 * appends, so existing rows stay unless deleteAll runs first.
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
import cn.wellerel.model.Province;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class IssuePrvnHelper extends BaseHelper {
    public IssuePrvnHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // The provider authority is followed directly by the table name; the inherited query and
        // bulkInsert calls and the loader all use this URI.
        return Uri.parse("content://" + BaseProvider.authority + IssueProvinceColumns.TABLE_NAME);
    }

    public static final class IssueProvinceColumns implements BaseColumns {
        /**
         * The table for this class.
         */
        public static final String TABLE_NAME = "IssueProvince";

        // column names

        public static final String PRVN_CODE = "prvnCode";
        public static final String JSON = "json";

        private IssueProvinceColumns() {
        }

        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(PRVN_CODE, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param province
     * @return
     */
    private ContentValues toContentValues(Province province) {
        ContentValues values = new ContentValues();
        // prvnCode gets its own column so that queryByPrvnCode can match in SQL; everything else
        // is read back from the json column.
        values.put(IssueProvinceColumns.PRVN_CODE, province.prvnCode);
        values.put(IssueProvinceColumns.JSON, province.toJson());
        return values;
    }

    /**
     * Only the first row whose prvnCode matches is used. The result is null when nothing matches
     * or the query throws, and the finally block closes the cursor.
     */
    public Province queryByPrvnCode(String prvnCode) {
        Province province = null;
        Cursor cursor = null;
        try {
            cursor = query(null, IssueProvinceColumns.PRVN_CODE + "= ?",
                    new String[]{prvnCode}, null);
            if (cursor.moveToFirst()) {
                province = Province.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return province;
    }

    public List<Province> queryAll() {
        Cursor cursor = null;
        List<Province> provinces = new ArrayList<Province>();
        try {
            // Null projection, selection and sort order read every row and column, in whatever
            // order the database returns them.
            cursor = query(null, null, null, null);
            while (cursor.moveToNext()) {
                provinces.add(Province.fromCursor(cursor));
            }
        } catch (Exception e) {
            // A failure is only logged, so the caller gets the provinces read before it, possibly
            // an empty list.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return provinces;
    }

    /**
     * All provinces are converted first and sent in one bulkInsert. No existing prvnCode is
     * checked, and an empty list sends a zero-length array.
     */
    public void insertAll(List<Province> provinces) {
        List<ContentValues> contentValueses = new ArrayList<ContentValues>();
        for (Province province : provinces) {
            contentValueses.add(toContentValues(province));
        }
        ContentValues[] values = contentValueses.toArray(new ContentValues[contentValueses.size()]);
        bulkInsert(values);
    }


    public int deleteAll() {
        // Deletes every row directly on the writable database under BaseProvider.LOCK and returns
        // what SQLiteDatabase.delete reports.
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            return database.delete(IssueProvinceColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Creates a new {@link CursorLoader} for this helper's table.
     *
     * @return A loader that will query this table's data.
     */
    public CursorLoader getCursorLoader() {
        // Rows are ordered by _ID ascending rather than by prvnCode.
        return new CursorLoader(getContext(),
                getContentUri(),
                null, // projection -- all
                null, // selection -- none
                null, // selection args -- none
                IssueProvinceColumns._ID + " ASC");
    }
}

/*
 * Stores ScenicsSpotLocation objects as JSON rows grouped by a province code string in the
 * "scenicsspotlocation" table. replaceByPrvnCode swaps a province's whole set: it reads the
 * current rows, deletes them if any exist, then bulk-inserts the new list under the same code.
 * Reads use the inherited query2 and decode each row's json column. Deletes run directly on the
 * provider database under BaseProvider.LOCK. Column names are string literals here, so the query,
 * delete and insert code must keep them identical.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.model.ScenicsSpotLocation;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenicsSpotLocationHelper extends BaseHelper {

    public ScenicsSpotLocationHelper(Context context) {
        super(context);

    }

    @Override
    protected Uri getContentUri() {
        return Uri.parse("content://" + BaseProvider.authority
                + "scenicsspotlocation");
    }

    public void replaceByPrvnCode(ArrayList<ScenicsSpotLocation> scenicsList, String prcnCode) {
        // The lookup only decides whether a delete is needed. An empty result skips the delete,
        // including the empty list returned after a swallowed query error. The delete and the
        // insert are separate calls, with no transaction joining them here.
        List<ScenicsSpotLocation> dbList = findByPrvnCode(prcnCode);
        if (dbList.size() > 0) {
            deleteByPrvnCode(prcnCode);
        }
        insertForPrvnCode(scenicsList, prcnCode);

    }

    public void insertForPrvnCode(List<ScenicsSpotLocation> scenicsList, String prcnCode) {
        // A null list inserts nothing, while an empty list passes an empty array to bulkInsert2.
        if (scenicsList != null) {
            List<ContentValues> valuesList = new ArrayList<ContentValues>();
            for (ScenicsSpotLocation scenics : scenicsList) {
                ContentValues values = toContentValues(scenics, prcnCode);
                valuesList.add(values);
            }
            bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
        }
    }

    public List<ScenicsSpotLocation> findByPrvnCode(String prcnCode) {

        Cursor cursor = null;
        List<ScenicsSpotLocation> list = new ArrayList<ScenicsSpotLocation>();
        try {
            // Only the json column is selected, so index 0 below refers to it. Rows come back in
            // _ID ascending order.
            cursor = query2(new String[]{"json"}, "prvnCode" + "=?", new String[]{prcnCode}, BaseColumns._ID + " ASC");
            list = new ArrayList<ScenicsSpotLocation>(cursor.getCount());
            while (cursor.moveToNext()) {
                ScenicsSpotLocation company = ScenicsSpotLocation.fromJson(cursor.getString(0));
                list.add(company);
            }

        } catch (Exception e) {
            // On any failure the partly filled list is discarded and an empty one is returned, so
            // callers never receive null.
            LogUtil.getInstance().logException(e);
            list = new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
            return db.delete("scenicsspotlocation", null, null);
        }
    }

    public int deleteByPrvnCode(String prcnCode) {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
            return db.delete("scenicsspotlocation", "prvnCode" + "=?"
                    , new String[]{prcnCode});
        }
    }

    private ContentValues toContentValues(ScenicsSpotLocation location, String prcnCode) {
        ContentValues values = new ContentValues();

        // prvnCode comes from the argument, not from the location object, so every row of one
        // insert shares the same code.
        values.put("prvnCode", prcnCode);
        values.put("json", location.toJson());

        return values;
    }

}

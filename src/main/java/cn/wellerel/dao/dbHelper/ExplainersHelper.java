/*
 * Keeps explainer profiles as JSON rows in the explainer table keyed by explainer id.
 * saveExplainer upserts by updating on the id and inserting when no row matched, while saveAll
 * bulk-inserts without that check. Status has its own column and only updateStatus writes it,
 * because buildValues fills just the id and the JSON. Lookups return Explainer objects through
 * query2 or CursorLoaders on the provider URI, and deleteAll calls the database directly under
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
import cn.wellerel.model.Explainer;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class ExplainersHelper extends BaseHelper{

	public ExplainersHelper(Context context) {
		super(context);
	}
	
	public static final class ExplainersColumns implements BaseColumns {
		private ExplainersColumns() {
		}

		public static final String TABLE_NAME = "explainer";

		public static final String EXPLAINER_ID = "explainerId";

		public static final String STATUS = "status";

		public static final String JSON = "json";

		public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
				.addColumn(EXPLAINER_ID, Column.DataType.TEXT)
				.addColumn(STATUS, Column.DataType.TEXT)
				.addColumn(JSON, Column.DataType.TEXT);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority + ExplainersColumns.TABLE_NAME);
	}
	
	public void saveExplainer(Explainer explainer) {
		// Zero updated rows means the explainer id is not stored yet, so one insert follows;
		// otherwise the existing rows are rewritten in place.
		if (updateExplainer(explainer) == 0) {
			insertExplainer(explainer);
		}
	}

	// 更新一条数据
	public int updateExplainer(Explainer explainer) {
		return update2(buildValues(explainer), ExplainersColumns.EXPLAINER_ID+ "=?",new String[] { explainer.explainerId });
	}

	// 更新状态信息
    public int updateStatus(String id,String status) {
        // Changes only STATUS for rows with the given explainer id and returns the number updated.
        return update2(buildStatusValues(status), ExplainersColumns.EXPLAINER_ID+"=?",
                new String[]{id});
    }
    
    //更新一条数据
    public int updateByExplainer(Explainer explainer,String status) {
    	return update2(buildValues(explainer), ExplainersColumns.EXPLAINER_ID+"=?",new String[]{explainer.explainerId});
    }

	// 插入一条数据
	public Uri insertExplainer(Explainer explainer) {
		return insert2(buildValues(explainer));
	}

	//status的构造器
    private ContentValues buildStatusValues(String id) {
        ContentValues values = new ContentValues();
        values.put(ExplainersColumns.STATUS, id);
        return values;
    }
	//explainer的构造器
	private ContentValues buildValues(Explainer explainer) {
		ContentValues values = new ContentValues();
		values.put(ExplainersColumns.EXPLAINER_ID, explainer.explainerId);
		values.put(ExplainersColumns.JSON, explainer.toJson());
		return values;
	}
	
	// 查询
	public Explainer findById(String id) {
		Explainer explainer = null;
		Cursor cursor = null;
		try {
			cursor = query2(null, ExplainersColumns.EXPLAINER_ID + "= ?",new String[] { id }, null);

			if (cursor.moveToFirst()) {
				explainer = Explainer.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is still null if query2 threw before assigning it.
			if (cursor != null) {
				cursor.close();
			}
		}
		return explainer;
	}

	public void saveAll(List<Explainer> list) {

		List<ContentValues> contentValuesList = new ArrayList<>();
		for (Explainer explainer: list) {
			contentValuesList.add(buildValues(explainer));
		}
		// Inserts every explainer without checking ids, so already-stored explainers gain
		// duplicate rows and findById returns the first one.
		bulkInsert2(contentValuesList.toArray(new ContentValues[contentValuesList
				.size()]));
	}

	// 删除所有数据
	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			int deleted = BaseProvider.getDbHelper().getWritableDatabase()
					.delete(ExplainersColumns.TABLE_NAME, null, null);
			return deleted;
		}
	}

	public CursorLoader createLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                null, null, BaseColumns._ID + " ASC");
    }

    /**
     * Loader limited to one explainer id, smallest _ID first.
     */
    public CursorLoader createLoaderById(String id) {
        return new CursorLoader(getContext(), getContentUri(), null,
        		ExplainersColumns.EXPLAINER_ID + "=?", new String[]{id}, BaseColumns._ID + " ASC");
    }

}

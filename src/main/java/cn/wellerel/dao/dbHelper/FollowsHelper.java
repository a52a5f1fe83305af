/*
 * Keeps followed explainers in a "follow" table keyed by explainerId, with the object stored as
 * JSON and rebuilt by Explainer.fromCursor. Single inserts and deletes go through insert2 and
 * delete2 on the content URI, bulk saves through bulkInsert2, and deleteAll works on the writable
 * database under BaseProvider.LOCK. replaceAll chains deleteAll and saveAll so the table mirrors a
 * given list. Lookups catch exceptions and close their cursor, returning null or an empty list.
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
import cn.wellerel.model.Explainer;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class FollowsHelper extends BaseHelper {

	public FollowsHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority + "follow");
	}
	
	private ContentValues toContentValues(Explainer explainer) {
		ContentValues values = new ContentValues();
		values.put(FollowsColumns.explainerIdColumn, explainer.explainerId);
		values.put(FollowsColumns.jsonColumn, explainer.toJson());
		return values;
	}
	/**
	 * 通过讲解员id找到相应的讲解员
	 */
	public Explainer getByExplainerId(String explainerId) {
		Explainer relic = null;
		Cursor cursor = null;
		try {
			cursor = query2(null, FollowsColumns.explainerIdColumn + "= ?",
					new String[] { explainerId }, null);
			if (cursor.moveToFirst()) {
				relic = Explainer.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return relic;
	}

	/**
	 * 列举出所有讲解员
	 */
	public List<Explainer> listAll() {
		List<Explainer> follows = new ArrayList<Explainer>();
		Cursor cursor = null;
		try {
			// Every row is read, with no selection and no sort order passed.
			cursor = query2(null, null, null, null);
			while (cursor.moveToNext()) {
				Explainer explainer = Explainer.fromCursor(cursor);
				follows.add(explainer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return follows;
	}
	/**
	 * 插入单个讲解员
	 */
	public Uri insertExplainer(Explainer follow) {
		// Logs the class name and explainer to standard output, then returns the URI that insert2
		// gives back.
		System.out.println(getClass().getName() +"insert:"+follow.toString());
		return insert2(toContentValues(follow));
	}
	/**
	 * 删除所对应id的讲解员
	 */
	public void deleteExplainer(Explainer explainer) {
		// Removes every row carrying this explainerId, so duplicates inserted earlier go too; the
		// count is only printed.
		String[] selectArgs = new String[] { explainer.explainerId };
		Uri uri = getContentUri();
		String selection = FollowsColumns.explainerIdColumn + "=?";
		int result = delete2(uri, selection, selectArgs);
		System.out.println("delete:" + explainer.toString() + ",result:" + result);
	}
	/**
	 * 插入整个讲解员列表
	 */
	public void saveAll(List<Explainer> list) {
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		// Rows are added as given; nothing here checks for an explainerId already stored, so
		// saveAll on its own can create duplicates.
		for (Explainer explainer : list) {
			valueList.add(toContentValues(explainer));
		}
		ContentValues[] values = new ContentValues[valueList.size()];
		valueList.toArray(values);
		bulkInsert2(values);
	}

	public void replaceAll(List<Explainer> list) {
		// The delete must come first: run after saveAll it would wipe the rows just saved. An
		// empty list leaves the table empty.
		deleteAll();
		saveAll(list);
	}

	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			// Returns the number of rows removed.
			return db.delete(FollowsColumns.tableName, null, null);
		}
	}

	public CursorLoader newCursorLoader() {
		Context context = getContext();
		return new CursorLoader(context, getContentUri(), null, null, null,
				FollowsColumns._ID + " ASC");
	}
	
	public static final class FollowsColumns implements BaseColumns {
		/**
		 * tableName:follow
		 */
		public static final String tableName = "follow";
		
		/**
		 * explainerId:讲解员id
		 */
		public static final String explainerIdColumn = "explainerId";

		/**
		 * json JSON数据
		 */
		public static final String jsonColumn = "json";

		public static final SQLiteTable table;
		static {
			table = new SQLiteTable(tableName).addColumn(explainerIdColumn, Column.DataType.TEXT)
					.addColumn(jsonColumn, Column.DataType.TEXT);
		}

		private FollowsColumns() {
		}
	}
}

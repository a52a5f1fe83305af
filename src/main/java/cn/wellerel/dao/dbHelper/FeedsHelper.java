/*
 * Caches feed items in a "feeds" table split by a category fixed at construction. Every row
 * written gets that category, and the single-row lookup, deleteAll and the CursorLoader all filter
 * on it, so helpers built with different categories share the table without touching each other's
 * rows. Each row keeps the feed id and the feed as JSON, rebuilt with Feed.fromCursor.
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
import cn.wellerel.model.Feed;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class FeedsHelper extends BaseHelper {
	
	/**
	 * Scope for every read, write and delete of this instance; String.valueOf turns a null
	 * category into the text "null".
	 */
	private String category;

	public FeedsHelper(Context context, String category) {
		super(context);
		this.category = category;
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority + "feeds");
	}

	private ContentValues toContentValues(Feed feed) {
		ContentValues values = new ContentValues();
		values.put(FeedsColumns.idColumn, feed.id);
		values.put(FeedsColumns.categoryColumn, category);
		values.put(FeedsColumns.jsonColumn, feed.toJson());
		return values;
	}

	public Feed getFeed(long id) {
		Feed feed = null;
		// Both category and id must match, so the same id saved under two categories stays as two
		// separate rows.
		Cursor cursor = query2(null, FeedsColumns.categoryColumn + "=? AND " + FeedsColumns.idColumn + "= ?",
				new String[] { String.valueOf(category), String.valueOf(id) }, null);
		// Only the first matching row is read; with no match the method returns null.
		if (cursor.moveToFirst()) {
			feed = Feed.fromCursor(cursor);
		}
		cursor.close();
		return feed;
	}

	public void saveAll(List<Feed> feedList) {
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		for (Feed feed : feedList) {
			valueList.add(toContentValues(feed));
		}
		ContentValues[] values = new ContentValues[valueList.size()];
		valueList.toArray(values);
		bulkInsert2(values);
	}

	public int deleteAll() {
		// Removes only this category's rows, so the count returned covers that category alone.
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int rows = db.delete(FeedsColumns.tableName, FeedsColumns.categoryColumn + "=?",
					new String[] { String.valueOf(category) });
			return rows;
		}
	}

	public CursorLoader newCursorLoader() {
		Context context = getContext();
		// The loader's selection mirrors deleteAll, so it watches only this category, ordered by
		// _ID ascending.
		return new CursorLoader(context, getContentUri(), null, 
				FeedsColumns.categoryColumn + "=?",
				new String[] { String.valueOf(category) },
				FeedsColumns._ID + " ASC");
	}
	
	
	public static final class FeedsColumns implements BaseColumns {
		/**
		 * tableName:feeds
		 */
		public static final String tableName = "feeds";
		
		/**
		 * id,动态id的索引
		 */
		public static final String idColumn = "id";
		
		/**
		 * category,动态分类的id索引
		 */
		public static final String categoryColumn = "category";
		
		/**
		 * json,json数据
		 */
		public static final String jsonColumn = "json";

		public static final SQLiteTable table;
		static {
			// id and category are declared INTEGER, json as TEXT.
			table = new SQLiteTable(tableName)
					.addColumn(idColumn, Column.DataType.INTEGER)
					.addColumn(categoryColumn, Column.DataType.INTEGER)
					.addColumn(jsonColumn, Column.DataType.TEXT);
		}

		private FeedsColumns() {
		}
	}
}

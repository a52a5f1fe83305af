/*
 * Stores fan records in a "fans" table, one row per fan holding the owner's userId, the fansId and
 * the whole object as JSON. Writes and reads go through the base class helpers against the content
 * URI, while deleteAll opens the writable database directly under BaseProvider.LOCK. Reads rebuild
 * each Fans with Fans.fromCursor and close the cursor in a finally block, so a failed query yields
 * null or an empty list rather than an exception.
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
import cn.wellerel.model.Fans;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class FansHelper extends BaseHelper {

	public FansHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		// No separator is added here, so "fans" is appended straight after BaseProvider.authority.
		return Uri.parse("content://" + BaseProvider.authority + "fans");
	}
	
	private ContentValues toContentValues(Fans fans) {
		ContentValues values = new ContentValues();
		values.put(FansColumns.userIdColumn, fans.userId);
		values.put(FansColumns.fansIdColumn, fans.fansId);
		values.put(FansColumns.jsonColumn, fans.toJson());
		return values;
	}
	
	/**
	 * Matches the same userId rows as listByUserId but keeps only the first; with three fans for
	 * one user, the other two are ignored. Any exception, including one from a null cursor, is
	 * printed and null is returned.
	 */
	public Fans getByUserId(String userId) {
		Fans user = null;
		Cursor cursor = null;
		try {
			cursor = query2(null, FansColumns.userIdColumn + "= ?",
					new String[] { userId }, null);
			if (cursor.moveToFirst()) {
				user = Fans.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * 通过id查找好友所有的粉丝
	 */
	public List<Fans> listByUserId(String userId) {
		List<Fans> users = new ArrayList<Fans>();
		Cursor cursor = null;
		try {
			cursor = query2(null, FansColumns.userIdColumn + "= ?",
					new String[] { userId }, null);
			// moveToNext starts from before the first row, so every match is visited; no matching
			// rows leaves the list empty.
			while (cursor.moveToNext()) {
				Fans user = Fans.fromCursor(cursor);
				users.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return users;
	}
	
	public void saveAll(List<Fans> userList) {
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		for (Fans user : userList) {
			valueList.add(toContentValues(user));
		}
		// An empty input list gives a zero-length array, while a null list throws in the loop
		// above before any insert.
		ContentValues[] values = new ContentValues[valueList.size()];
		valueList.toArray(values);
		bulkInsert2(values);
	}

	public int deleteAll() {
		// Deletes every row whatever its userId and returns how many were removed.
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			int rows = db.delete(FansColumns.tableName, null, null);
			return rows;
		}
	}
	
	public CursorLoader newCursorLoader() {
		Context context = getContext();
		return new CursorLoader(context, getContentUri(), null, null, null, FansColumns._ID + " ASC");
	}

	public static final class FansColumns implements BaseColumns {

		/**
		 * tableName:fans
		 */
		public static final String tableName = "fans";

		/**
		 * userId,用户Id的索引
		 */
		public static final String userIdColumn = "userId";

		/**
		 * fansId,粉丝Id的索引
		 */
		public static final String fansIdColumn = "fansId";

		/**
		 * json,json数据
		 */
		public static final String jsonColumn = "json";

		public static final SQLiteTable table;
		static {
			// Schema for the table: all three columns are TEXT, and _ID comes from BaseColumns.
			table = new SQLiteTable(tableName).addColumn(userIdColumn, Column.DataType.TEXT)
					.addColumn(fansIdColumn, Column.DataType.TEXT).addColumn(jsonColumn, Column.DataType.TEXT);
		}

		private FansColumns() {
		}
	}
}

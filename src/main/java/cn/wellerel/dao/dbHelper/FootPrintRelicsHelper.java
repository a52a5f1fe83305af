/*
 * Caches relics in a "FootprintRelic" table, one row per relic with its relicId, scenicId, a
 * status and the object as JSON rebuilt by Relic.fromCursor. Reads and writes go through the base
 * class query2, update2, insert2 and bulkInsert2 on the content URI, while the three deletes run
 * on the writable database under BaseProvider.LOCK. saveRelic updates by relicId and inserts only
 * when no row matched; getScenicIds builds on listAll to collect the distinct scenic ids present.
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
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FootPrintRelicsHelper extends BaseHelper {

	public FootPrintRelicsHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority + "FootprintRelic");
	}
	
	/**
	 * status is not put here, so an update with these values keeps the stored status and an insert
	 * leaves that column out.
	 */
	private ContentValues toContentValues(Relic relic) {
		ContentValues values = new ContentValues();
		values.put(RelicsColumns.relicIdColumn, relic.relicId);
		values.put(RelicsColumns.scenicIdColumn, relic.scenicId);
		values.put(RelicsColumns.jsonColumn, relic.toJson());
		return values;
	}

	/**
	 * Returns the first row with that relicId, or null when none matches or the query fails.
	 */
	public Relic getByRelicId(String relicId) {
		Relic relic = null;
		Cursor cursor = null;
		try {
			cursor = query2(null, RelicsColumns.relicIdColumn + "= ?",
					new String[] { relicId }, null);
			if (cursor.moveToFirst()) {
				relic = Relic.fromCursor(cursor);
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
	 * Every relic of one scenic spot; an exception mid-loop leaves the list empty or partly
	 * filled.
	 */
	public List<Relic> listByScenicId(String scenicId) {
		List<Relic> relics = new ArrayList<Relic>();
		Cursor cursor = null;
		try {
			cursor = query2(null, RelicsColumns.scenicIdColumn + "= ?",
					new String[] { scenicId }, null);
			while (cursor.moveToNext()) {
				Relic relic = Relic.fromCursor(cursor);
				relics.add(relic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return relics;
	}

	public List<Relic> listAll() {
		List<Relic> relics = new ArrayList<Relic>();
		Cursor cursor = null;
		try {
			cursor = query2(null, null, null, null);
			while (cursor.moveToNext()) {
				Relic relic = Relic.fromCursor(cursor);
				relics.add(relic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return relics;
	}
	
	public void saveRelic(Relic relic) {
		// For a relic "r1" already stored, updateRelic returns 1 and no insert happens; for a new
		// relic it returns 0 and insertRelic adds the row.
		if (updateRelic(relic) == 0) {
			insertRelic(relic);
		}
	}

	public int updateRelic(Relic relic) {
		return update2(toContentValues(relic), RelicsColumns.relicIdColumn + "=?", 
				new String[] { relic.relicId });
	}

	/**
	 * Touches only the status column of rows with that relicId; no row is created when none match.
	 */
	public int updateStatus(String relicId, String status) {
		return update2(toStatusContentValues(status), RelicsColumns.relicIdColumn + "=?", 
				new String[] { relicId });
	}

	private ContentValues toStatusContentValues(String status) {
		ContentValues values = new ContentValues();
		values.put(RelicsColumns.statusColumn, status);
		return values;
	}

	public Uri insertRelic(Relic relic) {
		return insert2( toContentValues(relic));
	}
	
	public void saveAll(List<Relic> list) {
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		for (Relic relic : list) {
			// Unlike saveRelic, this does not look for existing rows first.
			valueList.add(toContentValues(relic));
		}
		ContentValues[] values = new ContentValues[valueList.size()];
		valueList.toArray(values);
		bulkInsert2(values);
	}

	public int deleteByRelicId(String relicId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			return db.delete(RelicsColumns.tableName,
					RelicsColumns.relicIdColumn + "=? ", new String[] { relicId });
		}
	}
	
	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			return db.delete(RelicsColumns.tableName, null, null);
		}
	}

	/**
	 * Drops every relic of one scenic spot, the write-side counterpart of listByScenicId; returns
	 * the count removed.
	 */
	public int deleteByScenicId(String scenicId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			return db.delete(RelicsColumns.tableName,
					RelicsColumns.scenicIdColumn + "=?", new String[] { scenicId });
		}
	}
	
	public CursorLoader newCursorLoaderByScenicId(String scenicId) {
		Context context = getContext();
		// Same filter as listByScenicId, sorted by _ID ascending.
		return new CursorLoader(context, getContentUri(), null,
				RelicsColumns.scenicIdColumn + "=?",
				new String[] { scenicId },
				RelicsColumns._ID + " ASC");
	}

	public Set<String> getScenicIds() {
		// A HashSet keeps each scenicId once: relics in spots A, A and B give {A, B}. Every row is
		// parsed in full to read this one field.
		Set<String> ids = new HashSet<String>();
		for(Relic relic : listAll()){
			ids.add(relic.scenicId);
		}
		return ids;
	}
	
	public static final class RelicsColumns implements BaseColumns {
		/**
		 * tableName:FootprintRelic
		 */
		public static final String tableName = "FootprintRelic";
		
		/**
		 * scenicId:景点id
		 */
		public static final String scenicIdColumn = "scenicId";
		
		/**
		 * relicId:RelicId
		 */
		public static final String relicIdColumn = "relicId";
		
		/**
		 * statusColumn:状态
		 */
		public static final String statusColumn = "status";
		
		/**
		 * jsonColumn:json
		 */
		public static final String jsonColumn = "json";
		
		public static final SQLiteTable table;
		static {
			// All four columns are TEXT.
			table = new SQLiteTable(tableName).addColumn(RelicsColumns.relicIdColumn, Column.DataType.TEXT)
					.addColumn(scenicIdColumn, Column.DataType.TEXT)
					.addColumn(statusColumn, Column.DataType.TEXT)
					.addColumn(jsonColumn, Column.DataType.TEXT);
					
		}

		private RelicsColumns() {
		}
	}
}

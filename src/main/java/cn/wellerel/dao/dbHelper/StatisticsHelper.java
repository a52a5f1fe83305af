/*
 * Accumulates usage statistics per (dataId, dataType) pair in the "statistics" table. save is the
 * per-event entry point: it looks up the pair, inserts a new row with clickTimes set to 1 when
 * none exists, and otherwise adds the incoming duration to the stored row and rewrites it through
 * update6. insertAll writes lists in bulk, and replaceAll clears the table before such a bulk
 * insert. Queries, inserts and updates go through BaseHelper's query2, insert2, update2 and
 * bulkInsert2 on the content URI. Deletes run directly on the provider database under
 * BaseProvider.LOCK.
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
import cn.wellerel.model.Statistics;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class StatisticsHelper extends BaseHelper {
	public StatisticsHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority
				+ StatisticsColumns.TABLE_NAME);
	}

	/**
	 * otherId is stored in the column named RES1. Every field is written, so update6 overwrites
	 * all of a matching row's columns with this object's values.
	 */
	private ContentValues toContentValues(Statistics t) {
		ContentValues values = new ContentValues();

		values.put(StatisticsColumns.DATA_ID, t.dataId);
		values.put(StatisticsColumns.EXPLAINER_ID, t.explainerId);
		values.put(StatisticsColumns.RES1, t.otherId);
		values.put(StatisticsColumns.DATA_TYPE, t.dataType);
		values.put(StatisticsColumns.CLICK_TIMES, t.clickTimes);
		values.put(StatisticsColumns.DURATION, t.duration);

		return values;
	}

	public Statistics findFirst() {
		Cursor cursor = null;
		Statistics statistics = null;
		try {
			// The query has no filter and no order, so "first" is whichever row the query returns
			// first. The result is null when the table is empty or the query throws.
			cursor = query2(null, null, null, null);
			if (cursor.moveToFirst()) {
				statistics = Statistics.fromCursor(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return statistics;
	}

	public Statistics findByDataIdAndType(String dataId, String dataType) {
		Cursor cursor = null;
		Statistics statistics = null;
		try {
			// dataType is bound as text. Because the column is INTEGER, SQLite applies numeric
			// affinity to the bound text, so "2" matches a stored 2.
			cursor = query2(null, StatisticsColumns.DATA_ID + "= ?" + " and "
					+ StatisticsColumns.DATA_TYPE + "= ?", new String[] {
					dataId, dataType }, null);
			if (cursor.moveToFirst()) {
				statistics = Statistics.fromCursor(cursor);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return statistics;

	}

	public List<Statistics> findAll() {
		Cursor cursor = null;
		List<Statistics> statisticsList = new ArrayList<Statistics>();

		try {
			cursor = query2(null, null, null, null);
			while (cursor.moveToNext()) {
				Statistics statistics = Statistics.fromCursor(cursor);
				statisticsList.add(statistics);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return statisticsList;
	}

	public void save(Statistics statistics) {
		// Prepending "" turns the numeric dataType into the string form that findByDataIdAndType
		// binds.
		Statistics sta = findByDataIdAndType(statistics.dataId,
				"" + statistics.dataType);
		if (sta == null) {
			// The caller's clickTimes is replaced, so the first save of a pair always records 1.
			statistics.clickTimes = 1;
			insertStatistics(statistics);
		} else {
			// Only duration is accumulated; the stored clickTimes and other fields are written
			// back unchanged. For example, a stored duration of 30 and an incoming 12 leave a row
			// with 42.
			sta.duration += statistics.duration;
			update6(sta);
		}
	}

	public int update6(Statistics statistics) {
		// Matches on the same dataId and dataType pair that findByDataIdAndType uses. Every
		// matching row receives the same values, and the return value is the number of rows
		// changed.
		return update2(
				toContentValues(statistics),
				StatisticsColumns.DATA_ID + "= ?" + " and "
						+ StatisticsColumns.DATA_TYPE + "= ?",
				new String[] { statistics.dataId, "" + statistics.dataType });
	}

	/**
	 * 插入数据库
	 */
	public Uri insertStatistics(Statistics statistics) {
		// Each single insert is printed to standard output before it is written.
		System.out.println(getClass().getName() + "insert:"
				+ statistics.toString());
		return insert2(toContentValues(statistics));
	}

	public void onInserted(Statistics statistics) {

	}

	public void insertAll(List<Statistics> statisticsList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (Statistics statistics : statisticsList) {
			ContentValues values = toContentValues(statistics);
			valuesList.add(values);
		}
		// Rows are appended as given, with no clickTimes reset and no check for an existing pair.
		bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	public void replaceAll(List<Statistics> statisticsList) {
		// deleteAll finishes before insertAll starts, so between the two calls the table is empty.
		deleteAll();
		insertAll(statisticsList);
	}

	/**
	 * deletes all records from the table
	 * 
	 * @return the number of deleted records
	 */
	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper()
					.getWritableDatabase();
			return db.delete(StatisticsColumns.TABLE_NAME, null, null);
		}
	}

	public CursorLoader createLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, BaseColumns._ID + " ASC");
	}

	public static final class StatisticsColumns implements BaseColumns {
		public static final String TABLE_NAME = "statistics";
		public static final String DATA_ID = "dataId";
		public static final String EXPLAINER_ID = "explainerId";
		public static final String RES1 = "res1";
		public static final String DATA_TYPE = "dataType";// 类型
		public static final String CLICK_TIMES = "clickTimes";// 次数
		public static final String DURATION = "duration";// 时长

		private StatisticsColumns() {
		}

		/**
		 * The id columns are TEXT, while DATA_TYPE, CLICK_TIMES and DURATION are INTEGER to hold
		 * the numeric fields.
		 */
		public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
				.addColumn(DATA_ID, Column.DataType.TEXT)
				.addColumn(EXPLAINER_ID, Column.DataType.TEXT)
				.addColumn(RES1, Column.DataType.TEXT)
				.addColumn(DATA_TYPE, Column.DataType.INTEGER)
				.addColumn(CLICK_TIMES, Column.DataType.INTEGER)
				.addColumn(DURATION, Column.DataType.INTEGER);
	}
}

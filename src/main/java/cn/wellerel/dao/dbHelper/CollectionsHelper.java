/*
 * Keeps a local collections table of Relic objects, with each row holding the relic id and its
 * JSON. saveOrRemoveRelic is the toggle entry point. It checks getRelic before inserting, so that
 * path stores a relic at most once, and otherwise deletes by relic id. Reads and inserts go
 * through BaseHelper's query2 and bulkInsert2 on this table's content URI.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.dao.Column.DataType;
import cn.wellerel.dao.SQLiteTable;
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class CollectionsHelper extends BaseHelper
{

	public CollectionsHelper(Context context)
	{
		super(context);
	}

	public static final class CollectionsColumns implements BaseColumns
	{
		public static final String		TABLE_NAME			= "collections";
		public static final String		RELIC_ID				= "relicId";
		public static final String		JSON					= "json";
		public static final SQLiteTable	TABLE				= new SQLiteTable(TABLE_NAME).addColumn(RELIC_ID, DataType.TEXT).addColumn(JSON, DataType.TEXT);

		private CollectionsColumns()
		{
		}
	}

	@Override
	protected Uri getContentUri()
	{
		return Uri.parse("content://" + BaseProvider.authority + CollectionsColumns.TABLE_NAME);
	}

	private ContentValues toContentValues(Relic relic)
	{
		ContentValues values = new ContentValues();
		values.put(CollectionsColumns.RELIC_ID, relic.relicId);
		values.put(CollectionsColumns.JSON, relic.toJson());
		return values;
	}

	
	public void saveOrRemoveRelic(Relic relic, String status)
	{
		if (relic == null)
			return;
		if (TextUtils.isEmpty(status))
			return;
		// Status "1" saves the relic only if it is not yet stored. Any other non-empty value, such
		// as "0", deletes the rows with that relicId.
		if ("1".equals(status))
		{
			if (getRelic(relic.relicId) == null)
				saveRelic(relic);
		} else
		{
			deleteRelic(relic.relicId);
		}
	}
	

	
	
	public void deleteRelic(String relicId)
	{
		String[] selectionArgs = new String[] { relicId };
		// Removes every row carrying this relic id, not just the first one.
		delete2(getContentUri(), CollectionsColumns.RELIC_ID + "=?", selectionArgs);
	}
	

	
	public Relic getRelic(String relicId)
	{
		Relic ret = null;
		Cursor c = null;
		try
		{
			// Returns the first match. Exceptions are printed and yield null, which
			// saveOrRemoveRelic then treats as not stored.
			c = query2(null, CollectionsColumns.RELIC_ID + "= ?", new String[] { relicId }, null);
			if (c.moveToFirst())
			{
				ret = Relic.fromCursor(c);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (c != null)
				c.close();
		}
		return ret;
	}
	
	
	public void saveRelic(Relic relic)
	{
		List<Relic> relics = new ArrayList<Relic>();
		relics.add(relic);
		// Puts the single relic in a list so it shares saveRelics' bulk-insert path.
		saveRelics(relics);
	}

	public void saveRelics(List<Relic> relics)
	{
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (Relic dt : relics)
		{
			valuesList.add(toContentValues(dt));
		}
		// saveRelics makes no existence check itself. Only saveOrRemoveRelic guards against
		// storing a relic twice.
		bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	public int deleteAll()
	{
		synchronized (BaseProvider.LOCK)
		{
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(CollectionsColumns.TABLE_NAME, null, null);
		}
	}

	/**
	 * Create cursor loader over the table, ordered by _id
	 * 
	 * @return
	 */
	public CursorLoader createLoader()
	{
		return new CursorLoader(getContext(), getContentUri(), null, null, null,
				CollectionsColumns._ID + " ASC");
	}

}

/*
 * Stores Banner objects in a banner table that keeps each banner's id beside its JSON form. Reads
 * and bulk inserts go through BaseHelper's query2 and bulkInsert2 against this table's content
 * URI. Deleting the whole table goes straight to the database under BaseProvider.LOCK.
 * createLoader exposes the rows ordered by _id.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.dao.Column.DataType;
import cn.wellerel.dao.SQLiteTable;
import cn.wellerel.model.Banner;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper extends BaseHelper
{

	public BannerHelper(Context context)
	{
		super(context);
	}

	public static final class BannerColumns implements BaseColumns
	{
		public static final String		TABLE_NAME	= "banner";
		public static final String		BANNER_ID		= "bannerId";
		public static final String		JSON			= "json";
		/**
		 * bannerId and json are both TEXT, and _id comes from BaseColumns.
		 */
		public static final SQLiteTable	TABLE		= new SQLiteTable(TABLE_NAME).addColumn(BANNER_ID, DataType.TEXT).addColumn(JSON, DataType.TEXT);

		private BannerColumns()
		{
		}
	}

	@Override
	protected Uri getContentUri()
	{
		// The table name is appended directly after the authority string, with no separator added
		// here.
		return Uri.parse("content://" + BaseProvider.authority + BannerColumns.TABLE_NAME);
	}

	private ContentValues toContentValues(Banner banner)
	{
		ContentValues values = new ContentValues();
		values.put(BannerColumns.BANNER_ID, banner.bannerId);
		values.put(BannerColumns.JSON, banner.toJson());
		return values;
	}

	public Banner getBanner(String bannerId)
	{
		Banner ret = null;
		Cursor c = null;
		try
		{
			// Only the first matching row is used. Any exception is printed, and the method then
			// returns null.
			c = query2(null, BannerColumns.BANNER_ID + "= ?", new String[] { bannerId }, null);
			if (c.moveToFirst())
			{
				ret = Banner.fromCursor(c);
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
	
	
	
	public ArrayList<Banner> getAllBanners(){
		
		Cursor c = null;
		ArrayList<Banner> ret = new ArrayList<Banner>();
		try
		{
			c = query2(null, null, null, null);
			// A failure partway through keeps the banners already added, so the list may be
			// partial. An empty table gives an empty list.
			while (c.moveToNext())
			{
				ret.add(Banner.fromCursor(c));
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

	public void saveBanners(List<Banner> banners)
	{
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (Banner dt : banners)
		{
			valuesList.add(toContentValues(dt));
		}
		// Makes no check for an existing bannerId, and a null list throws before any insert.
		bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	

	

	public int deleteAll()
	{
		synchronized (BaseProvider.LOCK)
		{
			// Skips the content URI and deletes on the writable database directly, returning the
			// number of rows removed.
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(BannerColumns.TABLE_NAME, null, null);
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
				BannerColumns._ID + " ASC");
	}

}

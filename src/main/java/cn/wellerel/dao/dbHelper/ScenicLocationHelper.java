/*
 * Keeps the list of locations that belong to one scenic spot; each row holds the spot id and one
 * location as JSON. replaceAll is the main write path: it reads the spot's current rows, deletes
 * them if any exist, then bulk inserts the new list. Reads select only the json column and parse
 * each value with ScenicLocation.fromJson. Deletes go straight to the provider database under
 * BaseProvider.DB_LOCK, with the table and column names written as literals.
 */
package cn.wellerel.dao.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.model.ScenicLocation;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenicLocationHelper extends BaseHelper {

	/** Content path of this table */
	static final String TABLE_USER_PATH = "ScenicLocation";

	public ScenicLocationHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.AUTHORITY + TABLE_USER_PATH);
	}

	/**
	 * The delete and insert are separate calls; if items is null the old rows are still deleted
	 * and nothing is inserted, leaving the spot with no locations.
	 */
	public void replaceAll(ArrayList<ScenicLocation> items,String scenicSpotId) {
		List<ScenicLocation> values = findBySpotId(scenicSpotId);
		if (values.size() > 0) {
			deleteBySpotId(scenicSpotId);
		}
		saveAll(items,scenicSpotId);
	}

	/**
	 * A null list is ignored; an empty list still reaches bulkInsert as a zero-length array.
	 */
	public void saveAll(List<ScenicLocation> items,String scenicSpotId) {
		if (items != null){
			List<ContentValues> list = new ArrayList<ContentValues>();
			for (ScenicLocation item : items) {
				list.add(toContentValues(item, scenicSpotId));
			}
			bulkInsert(list.toArray(new ContentValues[list.size()]));
		}
	}

	/**
	 * Never returns null: a failed query or parse yields an empty list, and rows already parsed
	 * are discarded.
	 */
	public List<ScenicLocation> findBySpotId(String scenicspotId) {
		Cursor c = null;
		List<ScenicLocation> newlist= null;
		try {
			c = query(new String[]{"json"},
					"scenicspotId=?",
					new String[]{ scenicspotId },
					"_id ASC");
			// Sized from the cursor's row count so the list does not regrow while filling.
			newlist = new ArrayList<ScenicLocation>(c.getCount());
			while (c.moveToNext()){
				// Column 0 is json because the projection names only that column.
				newlist.add(ScenicLocation.fromJson(c.getString(0)));
			}
		} catch (Exception e) {
			LogUtil.getInstance().logException(e);
			// on any failure an empty list is returned
			newlist = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if(newlist == null) {
			return new ArrayList<ScenicLocation>();
		}
		return newlist;
	}

	private ContentValues toContentValues(ScenicLocation item, String scenicspotid) {
		ContentValues values = new ContentValues();
		values.put("scenicspotId", scenicspotid);
		values.put("json", item.toJson());
		return values;
	}


	public int deleteAll() {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete("ScenicLocation", null, null);
		}
	}

	/**
	 * Returns how many rows the spot had; replaceAll calls it only after finding at least one row.
	 */
	public int deleteBySpotId(String scenicSpotId) {
		synchronized (BaseProvider.DB_LOCK){
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete("ScenicLocation",
							"scenicspotId=?", new String[] { scenicSpotId });
		}
	}
}

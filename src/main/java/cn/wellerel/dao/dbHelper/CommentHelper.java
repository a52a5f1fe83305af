/*
 * Caches comments per relic and explainer in the comment table. Each row holds the comment id, the
 * relic and explainer it belongs to, a status, and the comment's JSON. Lists are written with
 * saveComments and read back by the same relic/explainer pair, while single rows are found,
 * updated or deleted by comment id. Queries, updates and inserts go through BaseHelper's query2,
 * update2 and bulkInsert2; deletions run directly on the writable database under
 * BaseProvider.LOCK. CommentNewHelper declares the same table name and columns, so both helpers
 * act on the same rows.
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
import cn.wellerel.model.Comment;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class CommentHelper extends BaseHelper
{

	public CommentHelper(Context context)
	{
		super(context);
	}

	public static final class CommentColumns implements BaseColumns
	{
		public static final String		TABLE_NAME			= "comment";
		public static final String		CMT_ID				= "cmtId";
		public static final String		RELIC_ID				= "relicId";
		public static final String		EXPLAINER_ID			= "explainerId";
		public static final String		STATUS				= "status";
		public static final String		JSON					= "json";
		/**
		 * All five added columns are TEXT, and _id comes from BaseColumns.
		 */
		public static final SQLiteTable	TABLE				= new SQLiteTable(TABLE_NAME)
																		.addColumn(CMT_ID, DataType.TEXT).addColumn(RELIC_ID, DataType.TEXT)
																		.addColumn(EXPLAINER_ID, DataType.TEXT).addColumn(STATUS, DataType.TEXT)
																		.addColumn(JSON, DataType.TEXT);

		private CommentColumns()
		{
		}
	}

	@Override
	protected Uri getContentUri()
	{
		return Uri.parse("content://" + BaseProvider.authority + CommentColumns.TABLE_NAME);
	}

	private ContentValues toContentValues(Comment cmt, String relicId, String explainerId)
	{
		ContentValues values = new ContentValues();
		values.put(CommentColumns.CMT_ID, cmt.cmtId);
		values.put(CommentColumns.RELIC_ID, relicId);
		values.put(CommentColumns.EXPLAINER_ID, explainerId);
		// STATUS is not written here. updateComment therefore leaves an existing status as it is,
		// and saveComments puts no status value.
		values.put(CommentColumns.JSON, cmt.toJson());
		return values;
	}

	private ContentValues toStatusValues(String status)
	{
		ContentValues values = new ContentValues();
		values.put(CommentColumns.STATUS, status);
		return values;
	}

	public int updateComment(Comment cmt, String relicId, String explainerId)
	{
		String selection = CommentColumns.CMT_ID + "=?";
		String[] args = new String[] { cmt.cmtId };
		ContentValues values = toContentValues(cmt, relicId, explainerId);
		// Rewrites every row with this cmtId, including its relic and explainer ids, and returns
		// the count that update2 gives back.
		return update2(values, selection, args);
	}

	public int updateStatus(String cmtId, String status)
	{
		String selection = CommentColumns.CMT_ID + "=?";
		String[] args = new String[] { cmtId };
		ContentValues values = toStatusValues(status);
		// Changes only the STATUS column of the rows matching cmtId.
		return update2(values, selection, args);
	}

	/**
	 * Returns the first comment with the given id, or null
	 * 
	 * @param cmtId
	 * @return
	 */
	public Comment getComment(String cmtId)
	{
		Comment ret = null;
		// There is no try/finally here, so exceptions from query2 or fromCursor reach the caller.
		// Only the first matching row is used.
		Cursor c = query2(null, CommentColumns.CMT_ID + "= ?", new String[] { cmtId }, null);
		if (c.moveToFirst())
		{
			ret = Comment.fromCursor(c);
		}
		c.close();
		return ret;
	}

	public ArrayList<Comment> getComments(String relicId, String explainerId)
	{
		// Both ids are bound as arguments, so rows saved under another relic or explainer are not
		// returned.
		Cursor c = query2(null, CommentColumns.RELIC_ID + "=? and " + CommentColumns.EXPLAINER_ID
				+ "=?", new String[] { relicId, explainerId }, null);
		ArrayList<Comment> ret = new ArrayList<Comment>();
		while (c.moveToNext())
		{
			ret.add(Comment.fromCursor(c));
		}
		c.close();
		return ret;
	}

	public void saveComments(List<Comment> cmts, String relicId, String explainerId)
	{
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (Comment cmt : cmts)
		{
			valuesList.add(toContentValues(cmt, relicId, explainerId));
		}
		// Rows already stored for the pair are left in place; this method only adds rows.
		bulkInsert2(valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	public int deleteComments(String relicId, String explainerId)
	{
		synchronized (BaseProvider.LOCK)
		{
			// Deletes on the writable database under BaseProvider.LOCK and returns the number of
			// rows removed.
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(CommentColumns.TABLE_NAME, 
							CommentColumns.RELIC_ID + "=? and " + CommentColumns.EXPLAINER_ID
							+ "=?", new String[] { relicId, explainerId });
		}
	}

	public int deleteComment(String cmtId)
	{
		synchronized (BaseProvider.LOCK)
		{
			// Removes every row with this cmtId, whatever relic or explainer it belongs to.
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(CommentColumns.TABLE_NAME, 
							CommentColumns.CMT_ID + "=?", new String[] {cmtId});
		}
	}


	public int deleteAll()
	{
		synchronized (BaseProvider.LOCK)
		{
			// Empties the whole comment table, including rows written through CommentNewHelper.
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(CommentColumns.TABLE_NAME, null, null);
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
				CommentColumns._ID + " ASC");
	}

}

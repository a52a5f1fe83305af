/*
 * Keeps one comment record per relic and explainer pair, in the CommentDataNew form, in the same
 * comment table that CommentHelper declares. saveComment first tries updateComment on the pair and
 * falls back to insertComment when nothing matched. Repeated saves for a pair therefore rewrite
 * its row instead of adding another. Rows written here carry no cmtId, so they are found only by
 * relicId and explainerId.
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

public class CommentNewHelper extends BaseHelper
{

	public CommentNewHelper(Context context)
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

	private ContentValues toContentValues(Comment.CommentDataNew cmt, String relicId, String explainerId)
	{
		ContentValues values = new ContentValues();
		values.put(CommentColumns.RELIC_ID, relicId);
		values.put(CommentColumns.EXPLAINER_ID, explainerId);
		// CMT_ID and STATUS are not set, so an update keeps any status already in the row.
		values.put(CommentColumns.JSON, cmt.toJson());
		return values;
	}

	private ContentValues toStatusValues(String status)
	{
		ContentValues values = new ContentValues();
		values.put(CommentColumns.STATUS, status);
		return values;
	}

	public void saveComment(Comment.CommentDataNew cmt, String relicId, String explainerId){
		
		// Depends on update2 returning the number of rows changed. A result of 0 means no row for
		// the pair exists yet, so a new one is inserted.
		if(updateComment(cmt, relicId, explainerId)==0){
			insertComment(cmt, relicId, explainerId);
		}
		
	}

	public Comment.CommentDataNew getComment(String relicId, String explainerId)
	{
		Comment.CommentDataNew ret = null;
		Cursor c = null;
		try
		{
			c = query2(null, CommentColumns.RELIC_ID + "=? and " + CommentColumns.EXPLAINER_ID
					+ "=?", new String[] { relicId, explainerId }, null);
			// If several rows share the pair, only the first is returned. Query failures are
			// printed and give null.
			if (c.moveToFirst())
			{
				ret = Comment.CommentDataNew.fromCursor(c);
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

	public int updateComment(Comment.CommentDataNew cmt, String relicId, String explainerId)
	{
		// Matches on the relic/explainer pair, not on a comment id, and returns how many rows were
		// rewritten.
		String selection = CommentColumns.RELIC_ID + "=? and " + CommentColumns.EXPLAINER_ID + "=?";
		String[] args = new String[] { relicId, explainerId };
		ContentValues values = toContentValues(cmt, relicId, explainerId);
		return update2(values, selection, args);
	}

	public Uri insertComment(Comment.CommentDataNew cmt, String relicId, String explainerId)
	{
		ContentValues values = toContentValues(cmt, relicId, explainerId);
		// Adds a row without checking for an existing one. saveComment calls it only after an
		// update matched nothing.
		return insert2(values);
	}

	public int deleteComments(String relicId, String explainerId)
	{
		synchronized (BaseProvider.LOCK)
		{
			// Deletes on the writable database under BaseProvider.LOCK and returns the removed row
			// count.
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
			// Matches cmtId, which this class never writes, so it reaches only rows given an id by
			// CommentHelper in the shared table.
			return BaseProvider.getDbHelper().getWritableDatabase()
					.delete(CommentColumns.TABLE_NAME, 
							CommentColumns.CMT_ID + "=?", new String[] {cmtId});
		}
	}


	public int deleteAll()
	{
		synchronized (BaseProvider.LOCK)
		{
			// Empties the whole comment table, including rows written through CommentHelper.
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

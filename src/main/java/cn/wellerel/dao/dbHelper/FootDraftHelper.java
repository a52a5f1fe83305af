/*
 * Stores drafts in a "footDraft" table keyed by draftId, holding image path, audio path, title,
 * text, a status and the full object as JSON. Three builders produce full, image-only or
 * audio-only values; each upsert first tries an update by draftId and inserts only when no row
 * matched, so callers can save the audio and image parts separately onto one row. saveRelics
 * writes Relic objects into the same table, with relicId as draftId plus a status. Deletes use the
 * writable database under BaseProvider.LOCK, other writes go through the base class helpers.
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
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class FootDraftHelper extends BaseHelper {

	public FootDraftHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return Uri.parse("content://" + BaseProvider.authority + "footDraft");
	}
	
	/**
	 * Sets every content column at once; the key is the draft's contentId.
	 */
	private ContentValues toFullContentValues(Content draft) {
		ContentValues values = new ContentValues();
		values.put(FootDraftColumns.draftIdColumn, draft.contentId);
		values.put(FootDraftColumns.imagePathColumn, draft.contentPic);
		values.put(FootDraftColumns.audioPathColumn, draft.contentAudio);
		values.put(FootDraftColumns.titleColumn, draft.contentName);
		values.put(FootDraftColumns.contentColumn, draft.contentText);
		values.put(FootDraftColumns.jsonColumn, draft.toJson());
		return values;
	}

	/**
	 * Carries no audio path, title or text, so an update with these values leaves those columns as
	 * they were while the JSON is replaced.
	 */
	private ContentValues toImageContentValues(Content draft) {
		ContentValues values = new ContentValues();
		values.put(FootDraftColumns.draftIdColumn, draft.contentId);
		values.put(FootDraftColumns.imagePathColumn, draft.contentPic);
		values.put(FootDraftColumns.jsonColumn, draft.toJson());
		return values;
	}

	/**
	 * Mirror of the image builder: key, audio path and JSON only.
	 */
	private ContentValues toAudioContentValues(Content draft) {
		ContentValues values = new ContentValues();
		values.put(FootDraftColumns.draftIdColumn, draft.contentId);
		values.put(FootDraftColumns.audioPathColumn, draft.contentAudio);
		values.put(FootDraftColumns.jsonColumn, draft.toJson());
		return values;
	}
	
	/**
	 * The first row with that draftId is turned back into Content; a missing row or any exception
	 * gives null.
	 */
	public Content getByDraftId(String draftId) {
		Content draft = null;
		Cursor cursor = null;
		try {
			cursor = query2(null, FootDraftColumns.draftIdColumn + "= ?",
					new String[] { draftId }, null);
			if (cursor.moveToFirst()) {
				draft = Content.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return draft;
	}
	
	public void saveDraft(Content draft) {
		// Upserts the audio part: for a contentId "d1" with no row, updateAudioPath returns 0 and
		// insertAudioDraft adds a row holding only draftId, audio path and JSON.
		if (updateAudioPath(draft) == 0) {
			insertAudioDraft(draft);
		}
	}

	public void upsertImageDraft(Content draft) {
		if (updateImagePath(draft) == 0) {
			insertImageDraft(draft);
		}
	}

	public void upsertFullDraft(Content draft) {
		// Same update-then-insert order; inserting first would add a second row for the same
		// draftId.
		if (updateFullDraft(draft) == 0) {
			insertFullDraft(draft);
		}
	}

	public int updateAudioPath(Content draft) {
		return update2(toAudioContentValues(draft), FootDraftColumns.draftIdColumn + "=?", 
				new String[] { draft.contentId });
	}

	public int updateImagePath(Content draft) {
		return update2(toImageContentValues(draft), FootDraftColumns.draftIdColumn + "=?", 
				new String[] { draft.contentId });
	}

	public int updateFullDraft(Content draft) {
		return update2(toFullContentValues(draft), FootDraftColumns.draftIdColumn + "=?", 
				new String[] { draft.contentId });
	}

	/**
	 * Changes only the status column; returns 0 and inserts nothing when no row has that draftId.
	 */
	public int updateStatus(String draftId,String status) {
		return update2(toStatusContentValues(status), FootDraftColumns.draftIdColumn + "=?", 
				new String[] { draftId });
	}
	/**
	 * 删除所需要删除的动态主键id的草稿
	 */
	public void deleteDraft(String discussId) {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			// The argument is matched against the draftId column, and the count of removed rows is
			// dropped.
			db.delete(FootDraftColumns.tableName, FootDraftColumns.draftIdColumn + "=?", new String[] { discussId });
		}
	}

	private ContentValues toStatusContentValues(String status) {
		ContentValues values = new ContentValues();
		values.put(FootDraftColumns.statusColumn, status);
		return values;
	}
	
	public Uri insertFullDraft(Content draft) {
		return insert2(toFullContentValues(draft));
	}
	
	public Uri insertAudioDraft(Content draft) {
		return insert2(toAudioContentValues(draft));
	}
	
	public Uri insertImageDraft(Content draft) {
		return insert2(toImageContentValues(draft));
	}
	
	/**
	 * Relics go into this draft table rather than a relic table, each tagged with the same status.
	 */
	public void saveRelics(List<Relic> list,String status){
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		for (Relic relic : list) {
			valueList.add(toRelicContentValues(relic,status));
		}
		ContentValues[] values = new ContentValues[valueList.size()];
		valueList.toArray(values);
		bulkInsert2(values);
	}

	private ContentValues toRelicContentValues(Relic relic, String status) {
		ContentValues values = new ContentValues();
		// relicId fills the draftId key, so getByDraftId, updateStatus and deleteDraft can find
		// these rows too.
		values.put(FootDraftColumns.draftIdColumn, relic.relicId);
		values.put(FootDraftColumns.statusColumn, status);
		values.put(FootDraftColumns.jsonColumn, relic.toJson());
		return values;
	}
	public int deleteAll() {
		synchronized (BaseProvider.LOCK) {
			SQLiteDatabase db = BaseProvider.getDbHelper().getWritableDatabase();
			// Clears every row, drafts and saved relics alike, and returns the count.
			return db.delete(FootDraftColumns.tableName, null, null);
		}
	}

	public CursorLoader newCursorLoader() {
		Context context = getContext();
		return new CursorLoader(context, getContentUri(), null, null, null,
				FootDraftColumns._ID + " ASC");
	}
	
	public static final class FootDraftColumns implements BaseColumns {
		/**
		 * tableName:footDraft
		 */
		public static final String tableName = "footDraft";

		/**
		 * draftId:动态主键id
		 */
		public static final String draftIdColumn = "draftId";

		
		public static final String imagePathColumn = "mImagePath";
		
		public static final String audioPathColumn = "mAudioPath";
		
		public static final String titleColumn = "tilte";
		
		public static final String contentColumn = "content";
		
		/**
		 * status:状态
		 */
		public static final String statusColumn = "status";

		public static final String jsonColumn = "json";

		public static final SQLiteTable table;
		static {
			// Every column, status included, is TEXT.
			table = new SQLiteTable(tableName)
					.addColumn(draftIdColumn, Column.DataType.TEXT)
					.addColumn(imagePathColumn, Column.DataType.TEXT)
					.addColumn(audioPathColumn, Column.DataType.TEXT)
					.addColumn(titleColumn, Column.DataType.TEXT)
					.addColumn(contentColumn, Column.DataType.TEXT)
					.addColumn(statusColumn, Column.DataType.TEXT)
					.addColumn(jsonColumn, Column.DataType.TEXT);
		}

		private FootDraftColumns() {
		}
	}
}

/*
 * Keeps upload drafts in the issueDraft table, each row found by its draftId and carrying an image
 * path, an audio path, a title, text, a status and the whole Content as json. The save methods
 * first update the rows whose draftId equals content.contentId, and they insert only when that
 * update returns 0. The audio, image and full variants each write a different subset of columns,
 * and status is written only by updateStatus. Relic annotations are bulk-inserted as extra rows,
 * and the delete methods skip the BaseHelper path, writing directly to the provider database under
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
import cn.wellerel.model.Content;
import cn.wellerel.model.Relic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储上传草稿
 */

public class IssueDraftHelper extends BaseHelper {
    public IssueDraftHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // Uses the same authority-plus-table-name form as the other helpers; every inherited
        // insert, update and query call is sent to this URI.
        return Uri.parse("content://" + BaseProvider.authority + IssueDraftColumns.TABLE_NAME);
    }

    public static final class IssueDraftColumns implements BaseColumns {
        /**
         * The table for this class.
         */
        public static final String TABLE_NAME = "issueDraft";

        // column names

        public static final String DRAFT_ID = "draftId";
        public static final String IMAGE_PATH = "mImagePath";
        public static final String AUDIO_PATH = "mAudioPath";
        public static final String TITLE = "tilte";
        public static final String CONTENT = "content";
        public static final String STATUS = "status";
        public static final String JSON = "json";

        private IssueDraftColumns() {
        }

        /**
         * Every column is TEXT. Status is put only by toStatusContentValues, so none of the insert
         * paths sets it.
         */
        public static final SQLiteTable SCHEMA = new SQLiteTable(TABLE_NAME)
                .addColumn(DRAFT_ID, Column.DataType.TEXT)
                .addColumn(IMAGE_PATH, Column.DataType.TEXT)
                .addColumn(AUDIO_PATH, Column.DataType.TEXT)
                .addColumn(TITLE, Column.DataType.TEXT)
                .addColumn(CONTENT, Column.DataType.TEXT)
                .addColumn(STATUS, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param content
     * @return
     */
    private ContentValues toFullContentValues(Content content) {
        // Every draft column except status is filled, so a full update never overwrites a status
        // set earlier through updateStatus.
        ContentValues values = new ContentValues();
        values.put(IssueDraftColumns.DRAFT_ID, content.contentId);
        values.put(IssueDraftColumns.IMAGE_PATH, content.contentPic);
        values.put(IssueDraftColumns.AUDIO_PATH, content.contentAudio);
        values.put(IssueDraftColumns.TITLE, content.contentName);
        values.put(IssueDraftColumns.CONTENT, content.contentText);
        values.put(IssueDraftColumns.JSON, content.toJson());
        return values;
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param content
     * @return
     */
    private ContentValues toImageContentValues(Content content) {
        // Title, text, audio path and status are left out, so an image update keeps what those
        // columns already hold and an image insert leaves them unset.
        ContentValues values = new ContentValues();
        values.put(IssueDraftColumns.DRAFT_ID, content.contentId);
        values.put(IssueDraftColumns.IMAGE_PATH, content.contentPic);
        values.put(IssueDraftColumns.JSON, content.toJson());
        return values;
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param content
     * @return
     */
    private ContentValues toAudioContentValues(Content content) {
        // This mirrors the image builder: image path, title, text and status are left untouched on
        // update and unset on insert.
        ContentValues values = new ContentValues();
        values.put(IssueDraftColumns.DRAFT_ID, content.contentId);
        values.put(IssueDraftColumns.AUDIO_PATH, content.contentAudio);
        values.put(IssueDraftColumns.JSON, content.toJson());
        return values;
    }

    /**
     * 根据草稿ID, 从草稿箱获取草稿
     *
     * @param draftId
     * @return
     */
    public Content queryByDraftId(String draftId) {
        Content content = null;
        Cursor cursor = null;
        try {
            // When several rows share the draftId, only the first one the cursor returns is used.
            // The result is null when nothing matches or the query throws, and the finally block
            // closes the cursor.
            cursor = query(null, IssueDraftColumns.DRAFT_ID + "= ?",
                    new String[]{draftId}, null);
            if (cursor.moveToFirst()) {
                content = Content.fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * The result of the update is compared with 0, and only then is a new row inserted. Example:
     * the first save of draft "a" updates no row and inserts one; a second save updates that row
     * and inserts nothing.
     */
    public void saveAudioDraft(Content content) {
        if (updateAudioDraft(content) == 0) {
            insertAudioDraft(content);
        }
    }

    /**
     * Follows the same update-then-insert order as saveAudioDraft, but writes only the image
     * subset of columns.
     */
    public void saveImageDraft(Content content) {
        if (updateImageDraft(content) == 0) {
            insertImageDraft(content);
        }
    }

    /**
     * Follows the same order with the full column set; on an existing row the status is kept,
     * because toFullContentValues leaves it out.
     */
    public void saveDraft(Content content) {
        if (updateDraft(content) == 0) {
            insertFullDraft(content);
        }
    }

    public int updateAudioDraft(Content content) {

        ContentValues values = toAudioContentValues(content);
        // Rows are matched on the draft-id column using content.contentId, the same value the
        // builder writes into that column, so the update cannot move the row to another draft.
        int id = update(values, IssueDraftColumns.DRAFT_ID + "=?",
                new String[]{content.contentId});
        return id;
    }

    public int updateImageDraft(Content content) {

        ContentValues values = toImageContentValues(content);
        int id = update(values, IssueDraftColumns.DRAFT_ID + "=?",
                new String[]{content.contentId});
        return id;
    }

    public int updateDraft(Content content) {

        ContentValues values = toFullContentValues(content);
        int id = update(values, IssueDraftColumns.DRAFT_ID + "=?",
                new String[]{content.contentId});
        return id;
    }

    /**
     * 根据草稿ID,修改草稿状态
     *
     * @param draftId
     * @param status
     * @return
     */
    public int updateStatus(String draftId, String status) {
        // Only the status column is written, on every row whose draft-id column equals draftId.
        ContentValues values = toStatusContentValues(status);
        int id = update(values, IssueDraftColumns.DRAFT_ID + "=?",
                new String[]{draftId});
        return id;
    }

    /**
     * 根据草稿ID,删除草稿
     *
     * @param draftId
     */
    public void deleteByDraftId(String draftId) {
        // Every row with this draftId is removed directly on the writable database while
        // BaseProvider.LOCK is held, not through the inherited provider calls.
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            database.delete(IssueDraftColumns.TABLE_NAME,
                    IssueDraftColumns.DRAFT_ID + "=?",
                    new String[]{draftId});
        }
    }

    /**
     * 把表对应的DAO对象转换成对应的ContentValues对象
     *
     * @param status
     * @return
     */
    private ContentValues toStatusContentValues(String status) {
        ContentValues values = new ContentValues();
        values.put(IssueDraftColumns.STATUS, status);
        return values;
    }

    /**
     * 保存上传草稿
     *
     * @param content
     */
    public Uri insertFullDraft(Content content) {
        // Inserts without checking for a row that already has this draftId; saveDraft is the path
        // that tries an update first.
        return insert(toFullContentValues(content));
    }

    /**
     * 保存语音上传草稿
     *
     * @param content
     */
    public Uri insertAudioDraft(Content content) {
        return insert(toAudioContentValues(content));
    }

    /**
     * 保存图片上传草稿
     *
     * @param content
     */
    public Uri insertImageDraft(Content content) {
        return insert(toImageContentValues(content));
    }

    /**
     * 插入文保标注的草稿
     *
     * @param relics
     * @param draftId
     */
    public void insertRelicDrafts(List<Relic> relics, String draftId) {
        // Each relic becomes its own row in this table, with the relic's relicId in the draft-id
        // column and the relic's json. All rows go in a single bulkInsert, and an empty list sends
        // a zero-length array.
        List<ContentValues> contentValueses = new ArrayList<ContentValues>();
        for (Relic relic : relics) {
            contentValueses.add(toRelicContentValues(relic, draftId));
        }
        ContentValues[] values = contentValueses.toArray(new ContentValues[contentValueses.size()]);
        bulkInsert(values);
    }

    private ContentValues toRelicContentValues(Relic relic, String draftId) {
        ContentValues values = new ContentValues();
        values.put(IssueDraftColumns.DRAFT_ID, relic.relicId);
        values.put(IssueDraftColumns.JSON, relic.toJson());
        return values;
    }

    /**
     * Clears the whole table, including the relic rows, while BaseProvider.LOCK is held, and
     * returns what SQLiteDatabase.delete reports.
     */
    public int deleteAll() {
        synchronized (BaseProvider.LOCK) {
            SQLiteDatabase database = BaseProvider.getDbHelper().getWritableDatabase();
            return database.delete(IssueDraftColumns.TABLE_NAME, null, null);
        }
    }

    /**
     * Creates a new {@link CursorLoader} for this helper's table.
     *
     * @return A loader that will query this table's data.
     */
    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(),
                getContentUri(),
                null, // projection -- all
                null, // selection -- none
                null, // selection args -- none
                IssueDraftColumns._ID + " ASC");
    }
}

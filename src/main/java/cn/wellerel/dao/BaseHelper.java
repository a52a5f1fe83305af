package cn.wellerel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base for data helpers that work on the one content URI a subclass returns from `getContentUri`.
 * Each query, insert, bulk insert, update and delete goes through the content resolver of the
 * Context given to the constructor, and `createLoader` builds CursorLoaders on the same URI.
 * Subclasses supply only the URI and call these final helpers, so every access goes through that
 * provider.
 */
public abstract class BaseHelper {

	private Context context;

	public BaseHelper(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void notifyChanged() {
		// Passing a null observer notifies every observer registered on the URI, including
		// CursorLoaders, which then reload; call this after writes made outside the provider's own
		// notifications.
		context.getContentResolver().notifyChange(getContentUri(), null);
	}

	protected abstract Uri getContentUri();

	/**
	 * The only helper that queries a caller-given URI instead of `getContentUri()`.
	 */
	protected final Cursor queryUri(Uri contentUri, String[] columns,
			String selection, String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(contentUri, columns,
				selection, selectionArgs, sortOrder);
	}

	protected final Cursor query(String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(getContentUri(), columns,
				selection, selectionArgs, sortOrder);
	}

	protected final Uri insert(ContentValues values) {
		return context.getContentResolver().insert(getContentUri(), values);
	}

	/**
	 * Returns the number of rows the provider reports as inserted.
	 */
	protected final int bulkInsert(ContentValues[] values) {
		return context.getContentResolver().bulkInsert(getContentUri(), values);
	}

	protected final int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return context.getContentResolver().update(getContentUri(), values,
				selection, selectionArgs);
	}

	protected final int delete(Uri contentUri, String selection,
			String[] selectionArgs) {
		return context.getContentResolver().delete(getContentUri(), selection,
				selectionArgs);
	}

	/**
	 * These `...2` variants forward their arguments unchanged to the matching method above.
	 */
	protected final Cursor query2(String[] c, String s, String[] a, String o) { return query(c, s, a, o); }
	protected final Uri insert2(ContentValues values) { return insert(values); }
	protected final int bulkInsert2(ContentValues[] values) { return bulkInsert(values); }
	protected final int update2(ContentValues v, String s, String[] a) { return update(v, s, a); }
	protected final int delete2(Uri uri, String s, String[] a) { return delete(uri, s, a); }

	/**
	 * Same call as `query`; `sortFunction` is passed as the sort order.
	 */
	protected final Cursor queryContent(String[] projection, String selection,
			String[] selectionArgs, String sortFunction) {
		return context.getContentResolver().query(getContentUri(), projection,
				selection, selectionArgs, sortFunction);
	}

	public CursorLoader createLoader(Context context) {
		// Loads all columns and all rows in the provider's default order, since every argument is
		// null. The `context` parameter, not the stored one, is given to the loader.
		return createLoaderWithArgs(context, null, null, null, null);
	}

	protected final CursorLoader createLoaderWithArgs(Context context,
			String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		return new CursorLoader(context, getContentUri(), columns, selection,
				selectionArgs, sortOrder);
	}
}

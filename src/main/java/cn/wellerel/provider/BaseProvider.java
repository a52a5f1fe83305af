/*
 * Serves one SQLite database through Android's ContentProvider interface, using each URI's last
 * path segment as the table name. onCreate first lets the subclass build and register a DBConfig
 * through initDbConfig. It then copies the config's path into authority, derives typeDir from its
 * name and initializes the database through DBFactory. query, insert, update and delete each hold
 * the shared LOCK for their whole body and take the database from the lazily cached helper. The
 * three write methods run inside a transaction and then notify observers of the request URI.
 */
package cn.wellerel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import cn.wellerel.dao.DBConfig;
import cn.wellerel.dao.DBFactory;

/**
 * 通用的数据共享(适用于SQLITE数据库)
 *
 */
public abstract class BaseProvider extends ContentProvider {
    private final static String LOG_TAG = BaseProvider.class.getSimpleName();
    public static final String CONTENT_SCHEME = "content://";
    /**
     * Set in onCreate from the config's path. It is static, so every provider instance in the
     * process shares the last assigned value.
     */
    public static String authority;
    /**
     * getType returns this for every URI, whatever table it names.
     */
    public static String typeDir;
    private static DBFactory.DBOpenHelper dbHelper;

    /**
     * Every CRUD method below synchronizes on this object, so they run one at a time within the
     * process. DB_LOCK is the same object under a second name, so code locking either one excludes
     * the other.
     */
    public final static Object LOCK = new Object();
    public static final String AUTHORITY = "com.wellerel.provider/";
    public static final Object DB_LOCK = LOCK;

    /**
     * Fetches the factory's helper on the first call and keeps it in the static field. While the
     * factory's field is still null, the lookup is repeated on each call.
     */
    public static DBFactory.DBOpenHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DBFactory.getInstance().dbOpenHelper;
        }
        return dbHelper;
    }

    @Override
    public boolean onCreate() {
        Log.i(LOG_TAG, "contentprovider onCreate");
        // Must run before the config is read below. If the subclass leaves no config in DBFactory,
        // getConfig returns null and onCreate throws.
        initDbConfig();
        DBFactory dbFactory = DBFactory.getInstance();
        DBConfig dbConfig = DBFactory.getInstance().getConfig();
        if (dbConfig != null) {
            authority = dbConfig.path;
        } else {
            throw new RuntimeException("db factory not init");
        }
        // With WelleRelProvider's config this gives "vnd.android.cursor.dir/wellerel.db".
        typeDir = "vnd.android.cursor.dir/" + dbConfig.name;
        dbFactory.initDatabase();
        return true;
    }

    /**
     * init DBConfig
     */
    protected abstract void initDbConfig();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (LOCK) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String tableName = getTableName(uri);
            qb.setTables(tableName);
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            Cursor cursor = qb.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Ties the cursor to the request URI, so the notifyChange calls that insert, delete
            // and update make on that URI reach it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public String getType(Uri uri) {
        return typeDir;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (LOCK) {
            // Stays 0 if the insert throws. SQLiteDatabase.insert returns -1 when it fails, so
            // both cases fail the check below and end in the SQLException.
            long rowID = 0;
            String tableName = getTableName(uri);
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                rowID = db.insert(tableName, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
            if (rowID > 0) {
                Uri objUri = ContentUris.withAppendedId(uri, rowID);
                getContext().getContentResolver().notifyChange(uri, null);
                return objUri;
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    /**
     * 删除操作
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        synchronized (LOCK) {

            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            int result;

            String tableName = getTableName(uri);

            // There is no catch block, so an SQL error rolls back in endTransaction and
            // propagates, and notifyChange below is skipped.
            db.beginTransaction();
            try {
                result = db.delete(tableName, where, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Fires even when no row matched the where clause.
            getContext().getContentResolver().notifyChange(uri, null);

            return result;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] selectionArgs) {
        synchronized (LOCK) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            // Despite its name, this holds the number of updated rows, not a row id.
            int rowID = 0;
            String tableName = getTableName(uri);
            db.beginTransaction();
            try {
                rowID = db.update(tableName, values, where, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return rowID;
        }
    }

    /**
     * 返回表名
     *
     * @param uri Content uri
     * @return table name
     */
    private String getTableName(Uri uri) {
        String tableName;
        DBConfig dbConfig = DBFactory.getInstance().getConfig();
        if (dbConfig != null) {
            tableName = uri.getLastPathSegment();
            // The segment is accepted only when dbConfig.createSqls contains it; any other value
            // throws IllegalArgumentException.
            if (dbConfig.createSqls.contains(tableName)) {
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            throw new RuntimeException("db factory not init");
        }
        return tableName;
    }
}

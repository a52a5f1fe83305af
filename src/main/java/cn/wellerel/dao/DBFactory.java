package cn.wellerel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工厂: holds the DBConfig and the open helper built from it.
 * 
 */
public class DBFactory {

	private static DBFactory instance;

	private final Context context;
	private final DBConfig config;

	public DBOpenHelper dbOpenHelper;

	private DBFactory(Context context, DBConfig config) {
		this.context = context;
		this.config = config;
	}

	public static void init(Context context, DBConfig config) {
		instance = new DBFactory(context, config);
	}

	public static DBFactory getInstance() {
		return instance;
	}

	public DBConfig getConfig() {
		return config;
	}

	public void initDatabase() {
		dbOpenHelper = new DBOpenHelper(context, config);
	}

	/**
	 * Creates every table of the config; on a version change drops and re-creates them.
	 */
	public static class DBOpenHelper extends SQLiteOpenHelper {

		private final DBConfig config;

		public DBOpenHelper(Context context, DBConfig config) {
			super(context, config.name, null, config.version);
			this.config = config;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (SQLiteTable table : config.tables) {
				table.create(db);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (SQLiteTable table : config.tables) {
				table.drop(db);
			}
			onCreate(db);
		}
	}
}

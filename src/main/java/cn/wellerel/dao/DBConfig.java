/*
 * Describes a database by name, version, path and its tables, built through the nested `Builder`.
 * The constructor also derives `createSqls`, which holds each table's name in the order the tables
 * were added.
 */
package cn.wellerel.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库配置
 * 
 */
public class DBConfig {

	public final String name;
	public final int version;
	public final String path;
	public final ArrayList<SQLiteTable> tables;
	public final List<String> createSqls;

	private DBConfig(Builder builder) {
		// The builder's own list is kept, not a copy. A later `addTable` on the same builder also
		// appears in `tables` but not in `createSqls`.
		tables = builder.tables;
		name = builder.name;
		version = builder.version;
		path = builder.path;

		createSqls = new ArrayList<String>();
		for (SQLiteTable table : tables) {
			createSqls.add(table.getTableName());
		}
	}

	/**
	 * 构造
	 * 
	 */
	public static class Builder {

		private String name;
		private int version;
		private String path;
		private ArrayList<SQLiteTable> tables;

		/**
		 * Fields that are not set keep their defaults: name and path null, and version 0.
		 */
		public Builder() {
			tables = new ArrayList<SQLiteTable>();
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setVersion(int version) {
			this.version = version;
			return this;
		}

		public Builder addTable(SQLiteTable table) {
			this.tables.add(table);
			return this;
		}

		public Builder setPath(String path) {
			this.path = path;
			return this;
		}

		public DBConfig build() {
			return new DBConfig(this);
		}
	}
}

/*
 * Describes one table as a name plus an ordered column list and turns it into CREATE TABLE and
 * DROP TABLE statements. Callers build it with the chained `addColumn` overloads, then call
 * `create` or `drop` on an open database.
 */
package cn.wellerel.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表
 * 
 */
public class SQLiteTable {

	private List<Column> columns;

	private String tableName;

	public SQLiteTable(String tableName) {
		columns = new ArrayList<Column>();
		this.tableName = tableName;
		// Every table starts with an INTEGER "_id" column using the primary-key constraint, so it
		// comes first in the generated statement.
		columns.add(new Column("_id", Column.Constraint.PRIMARY_KEY, Column.DataType.INTEGER));
	}

	public String getTableName() {
		return tableName;
	}

	public SQLiteTable addColumn(Column c) {
		columns.add(c);
		return this;
	}

	public SQLiteTable addColumn(String name, Column.DataType type) {
		// A null constraint makes `create` write no constraint text for this column.
		columns.add(new Column(name, null, type));
		return this;
	}

	public SQLiteTable addColumn(String name, Column.Constraint constraint,
			Column.DataType type) {
		columns.add(new Column(name, constraint, type));
		return this;
	}

	/**
	 * Writes each column as its name, its type's enum name and, when present, its constraint's
	 * `toString()`. `count` adds a comma after every column but the last, so two columns give "(a
	 * TYPE,b TYPE);". Because of IF NOT EXISTS, an existing table keeps its old columns; `drop`
	 * must run first to apply a changed column list.
	 */
	public void create(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		int size = columns.size();
		int count = 0;
		for (Column c : columns) {
			sql.append(c.getName()).append(String.format(" %s", c.getType().name()));
			Column.Constraint constraint = c.getConstraint();
			if (constraint != null) {
				sql.append(String.format(" %s", constraint.toString()));
			}
			if (count < size - 1) {
				sql.append(",");
			}
			count++;
		}
		sql.append(");");
		db.execSQL(sql.toString());
	}

	public void drop(SQLiteDatabase db) {
		// IF EXISTS avoids an error when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}

package cn.wellerel.dao;

/**
 * 数据库表的列
 * 
 */
public class Column {

	/**
	 * Column types; name() is written into the CREATE TABLE statement.
	 */
	public enum DataType {
		NULL, INTEGER, REAL, TEXT, BLOB
	}

	/**
	 * Column constraints; toString() gives the SQL text.
	 */
	public enum Constraint {
		PRIMARY_KEY("PRIMARY KEY AUTOINCREMENT"), UNIQUE("UNIQUE"), NOT_NULL("NOT NULL");

		private final String value;

		Constraint(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	private final String name;
	private final Constraint constraint;
	private final DataType type;

	public Column(String name, Constraint constraint, DataType type) {
		this.name = name;
		this.constraint = constraint;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Constraint getConstraint() {
		return constraint;
	}

	public DataType getType() {
		return type;
	}
}

/*
 * Contract for a type that reports its table name and its column names.
 */
package cn.wellerel.dao.dbHelper;

import java.util.List;

public interface BaseTableInteface {
	
	public String getTableName();
	
	public List<String> getColumns();
}

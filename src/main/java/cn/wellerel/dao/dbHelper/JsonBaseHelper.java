/*
 * Builds an SQLiteTable from a supplied table description, taking the table name and column names
 * from the BaseTableInteface instance and making every column TEXT. No content URI is defined, so
 * getContentUri returns null.
 */
package cn.wellerel.dao.dbHelper;

import android.content.Context;
import android.net.Uri;

import cn.wellerel.dao.BaseHelper;
import cn.wellerel.dao.Column;
import cn.wellerel.dao.SQLiteTable;

public class JsonBaseHelper <T extends BaseTableInteface> extends BaseHelper {
    private T tableInterface;
    public JsonBaseHelper(Context context, T tableInterface) {
        super(context);
        this.tableInterface = tableInterface;
    }

    @Override
    protected Uri getContentUri() {
        return null;
    }

    public SQLiteTable createTable(){
        // Without a table description nothing can be built and null is returned, so callers must
        // check for it.
        if (tableInterface!=null){
            SQLiteTable schema = new SQLiteTable(tableInterface.getTableName());
            for (String column : tableInterface.getColumns()) {
                schema.addColumn(column, Column.DataType.TEXT);
            }
            return schema;
        }
        return null;
    }
}

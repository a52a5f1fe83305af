/*
 * A BaseHelper subclass that passes the context to BaseHelper and returns a null content URI.
 */
package cn.wellerel.dao.dbHelper;

import android.content.Context;
import android.net.Uri;

import cn.wellerel.dao.BaseHelper;

public class NoJsonBaseHelper extends BaseHelper {

    public NoJsonBaseHelper(Context context) {
        super(context);
    }


    @Override
    protected Uri getContentUri() {
        return null;
    }
}

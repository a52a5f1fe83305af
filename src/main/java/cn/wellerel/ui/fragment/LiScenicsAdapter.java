/*
 * Cursor-backed list adapter that starts with no cursor, so rows appear only after one is
 * supplied.
 */
package cn.wellerel.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LiScenicsAdapter extends CursorAdapter {

    public LiScenicsAdapter(Context context) {
        // A null cursor and autoRequery false: data must be given later through swapCursor or
        // changeCursor.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return null;
    }

}

/*
 * Binds SearchActivity's search field, city and address labels and its two grids. It also wires
 * the title back view to onBackClicked. reset nulls the five view fields.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class SearchActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source)
    {
        target.mGridViewDown = (GridView)finder.findRequiredView(source, R.id.gridview_down, "field 'mGridViewDown'");
        target.mCity = (TextView)finder.findRequiredView(source, R.id.city, "field 'mCity'");
        target.mSsearchEt = (EditText)finder.findRequiredView(source, R.id.search_edit, "field 'mSsearchEt'");
        target.mAdd = (TextView)finder.findRequiredView(source, R.id.addr_tv, "field 'mAdd'");
        target.mGridViewUp = (GridView)finder.findRequiredView(source, R.id.gridview_up, "field 'mGridViewUp'");
        // The back view is not stored in a field. It only receives a click listener that calls
        // target.onBackClicked.
        finder.findRequiredView(source, R.id.title_left_back, "method 'back'")
            .setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    target.onBackClicked();
                }
            });
    }

    /**
     * Only the five fields are cleared. The click listener set in inject stays on the back view.
     */
    public static void reset(SearchActivity target)
    {
        target.mGridViewDown = null;
        target.mCity = null;
        target.mSsearchEt = null;
        target.mAdd = null;
        target.mGridViewUp = null;
    }
}

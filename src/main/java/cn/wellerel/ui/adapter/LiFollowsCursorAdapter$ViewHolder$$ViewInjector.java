/*
 * Fills and clears the four view fields of LiFollowsCursorAdapter.ViewHolder, finding each view by
 * its resource id in the given source through the ButterKnife finder.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiFollowsCursorAdapter$ViewHolder$$ViewInjector {
    /**
     * Every lookup is required: a missing id fails and reports the quoted field name, and a wrong
     * view type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, LiFollowsCursorAdapter.ViewHolder target, Object source) {
        target.scenic_num = (TextView) finder.findRequiredView(source, R.id.scenic_num, "field 'scenic_num'");
        target.explainer_selfintro = (TextView) finder.findRequiredView(source, R.id.explainer_selfintro, "field 'explainer_selfintro'");
        target.explainer_pic = (ImageView) finder.findRequiredView(source, R.id.explainer_pic, "field 'explainer_pic'");
        target.explainer_name = (TextView) finder.findRequiredView(source, R.id.explainer_name, "field 'explainer_name'");
    }

    /**
     * Nulls all four fields, so the holder no longer references the row's views.
     */
    public static void reset(LiFollowsCursorAdapter.ViewHolder target) {
        target.scenic_num = null;
        target.explainer_selfintro = null;
        target.explainer_pic = null;
        target.explainer_name = null;
    }
}

/*
 * Binds the name, scenic-count, self-introduction and picture views of a FollowsAdapter.ViewHolder
 * by resource id through the finder, and reset sets the same four fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class FollowsAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error quoting the field name when the id is missing from the
   * row view.
   */
  public static void inject(ButterKnife.Finder finder, final FollowsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.explainer_selfintro, "field 'explainer_selfintro'");
    target.explainer_selfintro = (TextView)view;
    view = finder.findRequiredView(source, R.id.explainer_name, "field 'explainer_name'");
    target.explainer_name = (TextView)view;
    view = finder.findRequiredView(source, R.id.scenic_num, "field 'scenic_num'");
    target.scenic_num = (TextView)view;
    view = finder.findRequiredView(source, R.id.explainer_pic, "field 'explainer_pic'");
    target.explainer_pic = (ImageView)view;
  }
  
  /**
   * Clears the four fields inject sets, dropping the holder's references to the row's views.
   */
  public static void reset(FollowsAdapter.ViewHolder target) {
    target.explainer_selfintro = null;
    target.explainer_name = null;
    target.scenic_num = null;
    target.explainer_pic = null;
  }
}

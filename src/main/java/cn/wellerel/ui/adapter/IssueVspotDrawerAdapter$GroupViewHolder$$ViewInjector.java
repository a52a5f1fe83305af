/*
 * Binds the group holder's name TextView to the view with id name and clears it in reset.
 * findRequiredView throws if that view is missing.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class IssueVspotDrawerAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IssueVspotDrawerAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
  }

  public static void reset(IssueVspotDrawerAdapter.GroupViewHolder target) {
    // Dropping the reference lets the group row's view be released while the holder still exists.
    target.name = null;
  }
}

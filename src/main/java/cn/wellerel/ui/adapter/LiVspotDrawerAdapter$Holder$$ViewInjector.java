/*
 * Binds the drawer row's CheckedTextView to Holder.name through ButterKnife's finder, and sets
 * that reference back to null on reset.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiVspotDrawerAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.LiVspotDrawerAdapter.Holder target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the layout has no R.id.name view, so name is
    // never left null.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (CheckedTextView) view;
  }

  public static void reset(cn.wellerel.ui.adapter.LiVspotDrawerAdapter.Holder target) {
    target.name = null;
  }
}

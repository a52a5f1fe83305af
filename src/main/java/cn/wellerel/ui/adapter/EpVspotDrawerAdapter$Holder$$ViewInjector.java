/*
 * Fills an EpVspotDrawerAdapter.Holder's checkable name view from the view with the matching id in
 * the source, which must exist; reset sets it back to null.
 */
package cn.wellerel.ui.adapter;

import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class EpVspotDrawerAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EpVspotDrawerAdapter.Holder target, Object source) {
    target.name = (CheckedTextView) finder.findRequiredView(source, R.id.name, "field 'name'");
  }

  public static void reset(EpVspotDrawerAdapter.Holder target) {
    target.name = null;
  }
}

package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LocationActivity$$ViewInjector {
  /**
   * Each title view gets its own listener, and both call back(). Tapping the title text therefore
   * goes back too.
   */
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.LocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new LocationActivity$$ViewInjector$1(
        target));
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = (TextView) view;
    view.setOnClickListener(
      new LocationActivity$$ViewInjector$2(
        target));
  }

  /**
   * Clears only the view fields. The click listeners stay on the views.
   */
  public static void reset(cn.wellerel.ui.LocationActivity target) {
    target.mBack = null;
    target.mTitleName = null;
  }
}

/*
 * Binds a LocationActivity's two title-bar text views into its fields and sends clicks on either
 * one to its back method, while reset clears both fields. inject looks each view up by id in
 * source, so it must run once the activity's views exist.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.LocationActivity target, Object source) {
    View view;
    // The description string names the field and method that need this view, for use in the error
    // raised when the id is absent.
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new BackClickListener(
        target));
    // The title text gets the same back action as the arrow, so tapping either one leaves the
    // screen.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = (TextView) view;
    view.setOnClickListener(
      new TitleBackClickListener(
        target));
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(cn.wellerel.ui.LocationActivity target) {
    target.mBack = null;
    target.mTitleName = null;
  }

  static final class BackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.LocationActivity activity;

    BackClickListener(cn.wellerel.ui.LocationActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(android.view.View view) {
      activity.back();
    }
  }

  static final class TitleBackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.LocationActivity activity;

    TitleBackClickListener(cn.wellerel.ui.LocationActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(android.view.View view) {
      activity.back();
    }
  }
}

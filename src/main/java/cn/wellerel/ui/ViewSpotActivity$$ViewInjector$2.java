package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

class ViewSpotActivity$$ViewInjector$2 implements View.OnClickListener {
  private final cn.wellerel.ui.ViewSpotActivity activity;

  ViewSpotActivity$$ViewInjector$2(cn.wellerel.ui.ViewSpotActivity activity) {
    this.activity = activity;
  }

  /**
   * Hands the tapped back view to onBackClick.
   */
  @Override public void onClick(View view) {
    activity.onBackClick((TextView) view);
  }
}

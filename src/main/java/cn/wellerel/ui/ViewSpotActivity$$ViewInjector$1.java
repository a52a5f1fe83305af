package cn.wellerel.ui;

import android.view.View;

class ViewSpotActivity$$ViewInjector$1 implements View.OnClickListener {
  private final cn.wellerel.ui.ViewSpotActivity activity;

  ViewSpotActivity$$ViewInjector$1(cn.wellerel.ui.ViewSpotActivity activity) {
    this.activity = activity;
  }

  /**
   * Hands the tapped title view to goBack.
   */
  @Override public void onClick(View view) {
    activity.goBack(view);
  }
}

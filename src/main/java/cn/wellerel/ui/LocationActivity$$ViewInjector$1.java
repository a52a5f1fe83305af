package cn.wellerel.ui;

import android.view.View;

class LocationActivity$$ViewInjector$1 implements View.OnClickListener {
  private final cn.wellerel.ui.LocationActivity activity;

  LocationActivity$$ViewInjector$1(cn.wellerel.ui.LocationActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends a tap on the back view to the activity's back().
   */
  @Override public void onClick(android.view.View view) {
    activity.back();
  }
}

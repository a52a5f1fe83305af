package cn.wellerel.ui;

import android.view.View;

class LocationActivity$$ViewInjector$2 implements View.OnClickListener {
  private final cn.wellerel.ui.LocationActivity activity;

  LocationActivity$$ViewInjector$2(cn.wellerel.ui.LocationActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends a tap on the title text to back(), the same as the back view.
   */
  @Override public void onClick(android.view.View view) {
    activity.back();
  }
}

package cn.wellerel.ui;

import android.view.View;

class MagazineDetailActivity$$ViewInjector$2 implements View.OnClickListener {
  private final cn.wellerel.ui.MagazineDetailActivity activity;

  MagazineDetailActivity$$ViewInjector$2(cn.wellerel.ui.MagazineDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends a tap on the back view to onBackClick; the view is ignored.
   */
  @Override public void onClick(View view) {
    activity.onBackClick();
  }
}

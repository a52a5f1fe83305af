package cn.wellerel.ui;

import android.view.View;

class MagazineDetailActivity$$ViewInjector$3 implements View.OnClickListener {
  private final cn.wellerel.ui.MagazineDetailActivity activity;

  MagazineDetailActivity$$ViewInjector$3(cn.wellerel.ui.MagazineDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Sends a tap on title_right_guide to onBackClick as well.
   */
  @Override public void onClick(View view) {
    activity.onBackClick();
  }
}

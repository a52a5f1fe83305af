package cn.wellerel.ui;

import android.view.View;

class MyFootPrintsActivity$$ViewInjector$2 implements View.OnClickListener {
  private final MyFootPrintsActivity activity;

  MyFootPrintsActivity$$ViewInjector$2(MyFootPrintsActivity activity) { this.activity = activity; }

  /**
   * A click on the back arrow goes to back().
   */
  @Override public void onClick(
    View view
  ) {
    activity.back();
  }
}

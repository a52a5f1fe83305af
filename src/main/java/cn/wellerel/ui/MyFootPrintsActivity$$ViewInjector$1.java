package cn.wellerel.ui;

import android.view.View;

class MyFootPrintsActivity$$ViewInjector$1 implements View.OnClickListener {
  private final MyFootPrintsActivity activity;

  MyFootPrintsActivity$$ViewInjector$1(MyFootPrintsActivity activity) { this.activity = activity; }

  /**
   * A click on the title text goes to goBack with the clicked view.
   */
  @Override public void onClick(
    View view
  ) {
    activity.goBack(view);
  }
}

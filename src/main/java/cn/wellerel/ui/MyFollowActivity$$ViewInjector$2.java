package cn.wellerel.ui;

import android.view.View;

class MyFollowActivity$$ViewInjector$2 implements View.OnClickListener {
  private final MyFollowActivity activity;

  MyFollowActivity$$ViewInjector$2(MyFollowActivity activity) { this.activity = activity; }

  /**
   * A click on the title text also goes to back().
   */
  @Override public void onClick(
    View view
  ) {
    activity.back();
  }
}

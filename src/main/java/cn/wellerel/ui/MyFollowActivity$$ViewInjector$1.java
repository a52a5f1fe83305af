package cn.wellerel.ui;

import android.view.View;

class MyFollowActivity$$ViewInjector$1 implements View.OnClickListener {
  private final MyFollowActivity activity;

  MyFollowActivity$$ViewInjector$1(MyFollowActivity activity) { this.activity = activity; }

  /**
   * A click on the back arrow goes to back(); the view is ignored.
   */
  @Override public void onClick(
    View view
  ) {
    activity.back();
  }
}

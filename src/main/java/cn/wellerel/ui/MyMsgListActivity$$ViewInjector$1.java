package cn.wellerel.ui;

import android.view.View;

class MyMsgListActivity$$ViewInjector$1 implements View.OnClickListener {
  private final MyMsgListActivity activity;

  MyMsgListActivity$$ViewInjector$1(MyMsgListActivity activity) { this.activity = activity; }

  /**
   * A click on the back arrow goes to back().
   */
  @Override public void onClick(
    View view
  ) {
    activity.back();
  }
}

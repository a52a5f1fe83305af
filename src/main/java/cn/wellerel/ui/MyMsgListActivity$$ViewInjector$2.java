package cn.wellerel.ui;

import android.view.View;

class MyMsgListActivity$$ViewInjector$2 implements View.OnClickListener {
  private final MyMsgListActivity activity;

  MyMsgListActivity$$ViewInjector$2(MyMsgListActivity activity) { this.activity = activity; }

  /**
   * A click on the title text also goes to back().
   */
  @Override public void onClick(
    View view
  ) {
    activity.back();
  }
}

package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a bt_feedback tap to onFeedbackClick on the held activity.
 */
final class SettingActivity$$ViewInjector$7
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$7(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onFeedbackClick();
  }
}

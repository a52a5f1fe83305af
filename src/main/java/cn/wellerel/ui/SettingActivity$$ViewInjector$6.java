package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a bt_update tap to onUpdateClick on the held activity.
 */
final class SettingActivity$$ViewInjector$6
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$6(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onUpdateClick();
  }
}

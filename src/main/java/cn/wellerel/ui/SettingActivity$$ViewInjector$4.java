package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a bt_about tap to onAboutClick on the held activity.
 */
final class SettingActivity$$ViewInjector$4
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$4(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onAboutClick();
  }
}

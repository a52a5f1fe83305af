package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a bt_unregist tap to onLogoutClick on the held activity.
 */
final class SettingActivity$$ViewInjector$2
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$2(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onLogoutClick();
  }
}

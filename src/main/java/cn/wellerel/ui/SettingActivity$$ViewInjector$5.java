package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a bt_loc tap to onLocDistanceClick on the held activity.
 */
final class SettingActivity$$ViewInjector$5
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$5(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onLocDistanceClick();
  }
}

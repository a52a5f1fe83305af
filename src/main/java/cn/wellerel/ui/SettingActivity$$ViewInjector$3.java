package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a title_left_back tap to onBackClick on the held activity.
 */
final class SettingActivity$$ViewInjector$3
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$3(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onBackClick();
  }
}

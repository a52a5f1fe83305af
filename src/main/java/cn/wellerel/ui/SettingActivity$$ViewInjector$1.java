package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a title_left tap to onTitleBackClick on the held activity.
 */
final class SettingActivity$$ViewInjector$1
  implements View.OnClickListener
{
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$1(SettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onTitleBackClick();
  }
}

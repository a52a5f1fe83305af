package cn.wellerel.ui;

import android.view.View;

/**
 * Forwards a title_left tap to onBackClick on the held activity.
 */
final class ShowPicActivity$$ViewInjector$2
  implements View.OnClickListener
{
  private final ShowPicActivity activity;

  ShowPicActivity$$ViewInjector$2(ShowPicActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onBackClick();
  }
}

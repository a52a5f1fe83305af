package cn.wellerel.ui;

import android.view.View;

/**
 * Click listener that forwards a tap to onBackClick on the held activity.
 */
final class SearchRstActivity$$ViewInjector$1
  implements View.OnClickListener
{
  private final SearchRstActivity activity;

  SearchRstActivity$$ViewInjector$1(SearchRstActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.onBackClick();
  }
}

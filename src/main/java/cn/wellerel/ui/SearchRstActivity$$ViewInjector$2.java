package cn.wellerel.ui;

import android.view.View;

/**
 * Click listener that forwards a tap, with its view, to goBack.
 */
final class SearchRstActivity$$ViewInjector$2
  implements View.OnClickListener
{
  private final SearchRstActivity activity;

  SearchRstActivity$$ViewInjector$2(SearchRstActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.goBack(view);
  }
}

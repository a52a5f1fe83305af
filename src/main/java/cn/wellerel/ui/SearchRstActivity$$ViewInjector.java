/*
 * Binds SearchRstActivity's views and clicks: inject stores the empty-state text and the list in
 * the activity's fields and attaches two listeners that forward back-icon and title taps to it.
 * reset clears both fields.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class SearchRstActivity$$ViewInjector
{
  /**
   * findRequiredView puts its description string in the error when source lacks an id, so a layout
   * missing any of these four ids fails here rather than leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, SearchRstActivity activity, Object source)
  {
    View emptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    activity.mEmpty = ((TextView)emptyView);
    View listView = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    activity.mListView = ((ListView)listView);
    View backView = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    BackClickListener backListener = new BackClickListener(activity);
    backView.setOnClickListener(backListener);
    View titleView = finder.findRequiredView(source, R.id.title_left, "method 'goBack'");
    TitleGoBackClickListener titleListener = new TitleGoBackClickListener(activity);
    titleView.setOnClickListener(titleListener);
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  public static void reset(SearchRstActivity activity)
  {
    activity.mEmpty = null;
    activity.mListView = null;
  }

  /**
   * Drops the clicked view and calls onBackClick.
   */
  static final class BackClickListener
    implements View.OnClickListener
  {
    private final SearchRstActivity activity;

    BackClickListener(SearchRstActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onBackClick();
    }
  }

  /**
   * Unlike the back listener, passes the clicked view on to goBack.
   */
  static final class TitleGoBackClickListener
    implements View.OnClickListener
  {
    private final SearchRstActivity activity;

    TitleGoBackClickListener(SearchRstActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.goBack(view);
    }
  }
}

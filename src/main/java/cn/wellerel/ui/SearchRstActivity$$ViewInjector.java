package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

/**
 * Binds the empty view, the list and two back controls of SearchRstActivity. Every lookup is
 * required.
 */
public class SearchRstActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SearchRstActivity activity, Object source)
  {
    View emptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    activity.mEmpty = ((TextView)emptyView);
    View listView = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    activity.mListView = ((ListView)listView);
    // Both title_left_back and title_left end in onBackPressed, through different methods.
    View backView = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    SearchRstActivity$$ViewInjector$1 backListener = new SearchRstActivity$$ViewInjector$1(activity);
    backView.setOnClickListener(backListener);
    View titleView = finder.findRequiredView(source, R.id.title_left, "method 'goBack'");
    SearchRstActivity$$ViewInjector$2 titleListener = new SearchRstActivity$$ViewInjector$2(activity);
    titleView.setOnClickListener(titleListener);
  }

  /**
   * Clears only the view fields; click listeners stay attached to their views.
   */
  public static void reset(SearchRstActivity activity)
  {
    activity.mEmpty = null;
    activity.mListView = null;
  }
}

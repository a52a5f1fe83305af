package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FootprintsListActivity$$ViewInjector {
  /**
   * Binds the title, the sticky list and the empty text; the title and the back arrow both go
   * back.
   */
  public static void inject(ButterKnife.Finder finder, final FootprintsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_stickylistheaders_listview, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTitleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'onBackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(FootprintsListActivity target) {
    target.mListView = null;
    target.mEmpty = null;
    target.mTitle = null;
  }
}

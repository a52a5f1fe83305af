/*
 * Binds MyDownloadActivity's title, empty-state image, right-hand title button, back view and
 * download list by id. No click listeners are set here; the activity attaches its own in
 * initViews. reset nulls the same five fields again, so the activity must not use them after that
 * call.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyDownloadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, cn.wellerel.ui.MyDownloadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide'");
    target.mRightGuide = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.download_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(cn.wellerel.ui.MyDownloadActivity target) {
    target.mTitle = null;
    target.mEmpty = null;
    target.mRightGuide = null;
    target.mBack = null;
    target.mListView = null;
  }
}

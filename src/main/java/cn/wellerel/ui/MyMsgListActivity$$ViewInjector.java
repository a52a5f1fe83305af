/*
 * Binds MyMsgListActivity's list and title views and routes taps on both the back arrow and the
 * title text to back(). reset() nulls the four bound fields but leaves the listeners on the views.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyMsgListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMsgListActivity target, Object source) {
    View view;
    // Every lookup is required: if the layout lacks an id, findRequiredView fails with the
    // description string instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.msg_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(new BackClickListener(target));
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'back'");
    target.mTitle = (TextView) view;
    // Two separate listener instances are created, one per view, though both end in the same
    // back() call.
    view.setOnClickListener(new TitleBackClickListener(target));
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide'");
    target.mRightGuide = (TextView) view;
  }

  public static void reset(MyMsgListActivity target) {
    target.mListView = null;
    target.mBack = null;
    target.mTitle = null;
    target.mRightGuide = null;
  }

  static final class BackClickListener implements View.OnClickListener {
    private final MyMsgListActivity activity;

    BackClickListener(MyMsgListActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      activity.back();
    }
  }

  static final class TitleBackClickListener implements View.OnClickListener {
    private final MyMsgListActivity activity;

    TitleBackClickListener(MyMsgListActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      activity.back();
    }
  }
}

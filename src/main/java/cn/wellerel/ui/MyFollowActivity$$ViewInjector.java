/*
 * Binds the follow screen's five views into MyFollowActivity's fields and wires both the back
 * arrow and the title text to its back() method; reset() clears the same five fields. inject()
 * needs the activity's layout to be in place, because every lookup goes through findRequiredView.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyFollowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFollowActivity target, Object source) {
    View view;
    // The description string is what findRequiredView reports when the id is absent from source,
    // so a missing view fails here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    // The listener goes on the same view just cast into mBack, so tapping the arrow calls back().
    view.setOnClickListener(new BackClickListener(target));
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'back'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(new TitleBackClickListener(target));
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide'");
    target.mRightGuide = (TextView) view;
    view = finder.findRequiredView(source, R.id.follow_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  /**
   * Only the field references are cleared; the listeners set in inject() stay attached to the
   * views.
   */
  public static void reset(MyFollowActivity target) {
    target.mBack = null;
    target.mEmpty = null;
    target.mTitle = null;
    target.mRightGuide = null;
    target.mListView = null;
  }

  /**
   * Keeps a strong reference to the activity for as long as the view holds this listener.
   */
  static final class BackClickListener implements View.OnClickListener {
    private final MyFollowActivity activity;

    BackClickListener(MyFollowActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      activity.back();
    }
  }

  static final class TitleBackClickListener implements View.OnClickListener {
    private final MyFollowActivity activity;

    TitleBackClickListener(MyFollowActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      activity.back();
    }
  }
}

/*
 * Binds MyFootPrintsActivity's title, description, list and empty views and attaches click
 * listeners to the two title views. The back arrow is bound only to back() and is not kept in a
 * field, so reset() clears just four fields.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyFootPrintsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFootPrintsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'goBack'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(new TitleGoBackClickListener(target));
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    // tv_des is declared as a plain View, so no cast is applied.
    target.tv_des = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (TextView) view;
    // This view is looked up only to attach a listener. Because the lookup is required, a missing
    // id still fails here.
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    view.setOnClickListener(new BackClickListener(target));
  }

  public static void reset(MyFootPrintsActivity target) {
    target.mTitle = null;
    target.tv_des = null;
    target.mListView = null;
    target.mEmpty = null;
  }

  static final class TitleGoBackClickListener implements View.OnClickListener {
    private final MyFootPrintsActivity activity;

    TitleGoBackClickListener(MyFootPrintsActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      // goBack receives the tapped view, while back() takes no argument.
      activity.goBack(view);
    }
  }

  static final class BackClickListener implements View.OnClickListener {
    private final MyFootPrintsActivity activity;

    BackClickListener(MyFootPrintsActivity activity) { this.activity = activity; }

    @Override public void onClick(
      View view
    ) {
      activity.back();
    }
  }
}

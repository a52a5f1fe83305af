/*
 * Binds MeListActivity's title view into mTitle and wires both the title and the back arrow to
 * handlers that call onBackPressed. The back arrow is not stored, so reset clears mTitle alone.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MeListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onTitleClick();
        }
      });
    // The quoted text only labels the error raised when the id is missing; the listener calls
    // onBackClick.
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(MeListActivity target) {
    target.mTitle = null;
  }
}

/*
 * Binds MagazineListActivity's five annotated view fields by looking up each id in the given
 * source, and makes both the title text and the back text call onBackClicked when tapped. reset
 * sets the same five fields back to null so the activity stops holding the views. inject needs the
 * layout to be in place, because findRequiredView fails with an error naming the field when an id
 * is missing.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MagazineListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.MagazineListActivity target, Object source) {
    View view;
    // The one view object is stored in mTitle and also given the click listener, so the title text
    // doubles as a back button.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'back'");
    target.mTitle = (TextView) view;
    // target is final so the anonymous listener can capture it; each click goes to onBackClicked,
    // which calls onBackPressed.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onBackClicked();
        }
      });
    target.mEmpty = (ImageView) finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.magazine_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onBackClicked();
        }
      });
    target.mRightGuide = (TextView) finder.findRequiredView(source, R.id.title_right_guide, "field 'mRightGuide'");
  }

  /**
   * Only drops the field references; the click listeners set in inject stay on the views.
   */
  public static void reset(cn.wellerel.ui.MagazineListActivity target) {
    target.mTitle = null;
    target.mEmpty = null;
    target.mListView = null;
    target.mBack = null;
    target.mRightGuide = null;
  }
}

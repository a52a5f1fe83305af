/*
 * Binds MyFansActivity's back arrow, title, fan grid and empty-state image by id. Clicks on both
 * the back arrow and the title go to onBackClick, so either one leaves the screen. reset nulls the
 * four view fields but leaves those click listeners in place.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.GridViewWithHeaderAndFooter;

public class MyFansActivity$$ViewInjector {
  /**
   * target is final so that both anonymous listeners can call onBackClick on it.
   */
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.MyFansActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_gv, "field 'mGridView'");
    target.mGridView = (GridViewWithHeaderAndFooter) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = (ImageView) view;
  }

  public static void reset(cn.wellerel.ui.MyFansActivity target) {
    target.mBack = null;
    target.mTitleName = null;
    target.mGridView = null;
    target.mEmpty = null;
  }
}

package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MagazineActivity$$ViewInjector {
  /**
   * Binds the title; the title and the back arrow both go back.
   */
  public static void inject(ButterKnife.Finder finder, final MagazineActivity target, Object source) {
    View view;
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

  public static void reset(MagazineActivity target) {
    target.mTitle = null;
  }
}

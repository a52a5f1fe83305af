package cn.wellerel.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class Activities$$ViewInjector {
  /**
   * Binds the web view and the title; the title and the back arrow both go back.
   */
  public static void inject(ButterKnife.Finder finder, final Activities target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webv, "field 'mWebView'");
    target.mWebView = (WebView) view;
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

  public static void reset(Activities target) {
    target.mWebView = null;
    target.mTitle = null;
  }
}

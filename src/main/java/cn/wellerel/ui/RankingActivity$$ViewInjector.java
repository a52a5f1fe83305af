/*
 * Binds the ranking WebView into RankingActivity.wv_ranking and clears it in reset(); no click
 * handlers are wired here.
 */
package cn.wellerel.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class RankingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RankingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_ranking, "field 'wv_ranking'");
    target.wv_ranking = (WebView) view;
  }

  public static void reset(RankingActivity target) {
    target.wv_ranking = null;
  }
}

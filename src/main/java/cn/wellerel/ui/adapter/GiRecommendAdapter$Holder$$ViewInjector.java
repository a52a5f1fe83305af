/*
 * Copies the four views of a hot recommendation row, relic name, scenic name, picture and listen
 * count, into a GiRecommendAdapter.Holder, and reset clears them. Each lookup is required, so the
 * layout must hold all four ids or inject fails and reports the quoted field name.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiRecommendAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiRecommendAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_tv_relic, "field 'hotRelicName'");
    target.hotRelicName = (TextView) view;
    view = finder.findRequiredView(source, R.id.hot_tv_scenic, "field 'hotScenicName'");
    target.hotScenicName = (TextView) view;
    view = finder.findRequiredView(source, R.id.hot_pic_iv, "field 'hotContentPic'");
    target.hotContentPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hot_tv_count, "field 'hotListenNum'");
    target.hotListenNum = (TextView) view;
  }

  /**
   * Nulls every reference so the holder keeps no row views.
   */
  public static void reset(GiRecommendAdapter.Holder target) {
    target.hotRelicName = null;
    target.hotScenicName = null;
    target.hotContentPic = null;
    target.hotListenNum = null;
  }
}

/*
 * Copies the picture and name views of a fans row into a GiFansAdapter.Holder, and reset clears
 * them again. Each lookup is required, so the row must contain both ids.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiFansAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiFansAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fans_img, "field 'fansImg'");
    target.fansImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fans_name, "field 'fansNameTv'");
    target.fansNameTv = (TextView) view;
  }

  /**
   * Nulls both references so the holder keeps no row views after reset.
   */
  public static void reset(GiFansAdapter.Holder target) {
    target.fansImg = null;
    target.fansNameTv = null;
  }
}

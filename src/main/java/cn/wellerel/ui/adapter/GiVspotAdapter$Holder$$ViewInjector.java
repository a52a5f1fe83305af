/*
 * Copies the description, click count, picture and name views of a relic row into a
 * GiVspotAdapter.Holder, and reset clears them. Each lookup is required, so the layout must
 * contain all four ids.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiVspotAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiVspotAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relic_dsc_tv, "field 'relicDsc'");
    target.relicDsc = (TextView) view;
    view = finder.findRequiredView(source, R.id.click_time_tv, "field 'clickTime'");
    target.clickTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.relic_pic_iv, "field 'relicPic'");
    target.relicPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.relic_name_tv, "field 'relicName'");
    target.relicName = (TextView) view;
  }

  /**
   * Nulls every reference so the holder keeps no row views.
   */
  public static void reset(GiVspotAdapter.Holder target) {
    target.relicDsc = null;
    target.clickTime = null;
    target.relicPic = null;
    target.relicName = null;
  }
}

/*
 * Assigns the four widget fields of LiRelicAdapter.Holder from a relic cell and nulls them in
 * reset. Each lookup goes through the Finder by resource id and casts to the field's type.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiRelicAdapter$Holder$$ViewInjector {
  /**
   * If any of the four ids is missing from source, findRequiredView fails with the quoted field
   * name in its message.
   */
  public static void inject(ButterKnife.Finder finder, final LiRelicAdapter.Holder target, Object source) {
      target.relicName = (TextView) finder.findRequiredView(source, R.id.relic_name_tv, "field 'relicName'");
      target.clickTime = (TextView) finder.findRequiredView(source, R.id.click_time_tv, "field 'clickTime'");
      target.relicDsc = (TextView) finder.findRequiredView(source, R.id.relic_dsc_tv, "field 'relicDsc'");
      target.relicPic = (ImageView) finder.findRequiredView(source, R.id.relic_pic_iv, "field 'relicPic'");
  }

  public static void reset(LiRelicAdapter.Holder target) {
      target.relicName = null;
      target.clickTime = null;
      target.relicDsc = null;
      target.relicPic = null;
  }
}

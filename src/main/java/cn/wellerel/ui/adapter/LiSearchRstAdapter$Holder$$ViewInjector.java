/*
 * Binds the seven widgets of LiSearchRstAdapter.Holder, including the explainer_layout
 * LinearLayout, from an inflated row, and nulls them again in reset. inject finds each id through
 * the ButterKnife Finder and casts it to the field's type.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class LiSearchRstAdapter$Holder$$ViewInjector {
  /**
   * LiSearchRstAdapter inflates li_scenic, so that layout must also contain explainer_layout;
   * otherwise findRequiredView fails for explainerLayout.
   */
  public static void inject(ButterKnife.Finder finder, final LiSearchRstAdapter.Holder target, Object source) {
      target.explainerLv = (HorizontalListView) finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
      target.scenicPicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
      target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
      target.scenicNameTv = (TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
      target.moreIv = (ImageView) finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
      target.scenicDscTv = (TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
      target.explainerLayout = (LinearLayout) finder.findRequiredView(source, R.id.explainer_layout, "field 'explainerLayout'");
  }

  /**
   * Clears the same fields that inject set, so the holder is unusable until the next inject.
   */
  public static void reset(LiSearchRstAdapter.Holder target) {
      target.explainerLv = null;
      target.scenicPicIv = null;
      target.rcmdTv = null;
      target.scenicNameTv = null;
      target.moreIv = null;
      target.scenicDscTv = null;
      target.explainerLayout = null;
  }
}

/*
 * Binds the seven view fields of LiNearScenicsAdapter.Holder to widgets in an inflated row, and
 * clears them again. inject looks up each id through the ButterKnife Finder and casts the result
 * to the field's declared type. reset nulls the same seven fields so the holder no longer
 * references the row's views.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class LiNearScenicsAdapter$Holder$$ViewInjector {
  /**
   * findRequiredView fails on any id missing from source and names the field in its message, so
   * the row layout must contain all seven ids; a widget of the wrong class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final LiNearScenicsAdapter.Holder target, Object source) {
      target.moreIv = (ImageView) finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
      target.explainerLv = (HorizontalListView) finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
      target.scenicNameTv = (TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
      target.scenicPicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
      target.scenicDscTv = (TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
      target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
      target.allExplainerTv = (TextView) finder.findRequiredView(source, R.id.all_explainer_tv, "field 'allExplainerTv'");
  }

  /**
   * After this call every field that bindView touches is null until inject runs again.
   */
  public static void reset(LiNearScenicsAdapter.Holder target) {
      target.moreIv = null;
      target.explainerLv = null;
      target.scenicNameTv = null;
      target.scenicPicIv = null;
      target.scenicDscTv = null;
      target.rcmdTv = null;
      target.allExplainerTv = null;
  }
}

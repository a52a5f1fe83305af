/*
 * Binds the seven view fields of the scenic row holder to their views by id, casting each to the
 * field's type. reset sets all seven to null. findRequiredView throws with the quoted field
 * description if the row lacks an id. A cast fails when the view at that id has a different type.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class LiAttScenicsNewAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiAttScenicsNewAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_explainer_tv, "field 'allExplainerTv'");
    target.allExplainerTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
    // The view at explainer_lv must be a HorizontalListView, or this cast throws.
    target.explainerLv = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.moreIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    target.rcmdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
    target.scenicPicIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
    target.scenicNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
    target.scenicDscTv = (TextView) view;
  }

  /**
   * Clears every field set by inject, so the holder keeps no references to the row's views.
   */
  public static void reset(LiAttScenicsNewAdapter.Holder target) {
    target.allExplainerTv = null;
    target.explainerLv = null;
    target.moreIv = null;
    target.rcmdTv = null;
    target.scenicPicIv = null;
    target.scenicNameTv = null;
    target.scenicDscTv = null;
  }
}

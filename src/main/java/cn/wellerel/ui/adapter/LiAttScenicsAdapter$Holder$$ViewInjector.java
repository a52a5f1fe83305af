/*
 * Binds the nine view fields of a scenic row holder to their views by id, casting each to the
 * field's type. reset sets all nine back to null. findRequiredView throws with the quoted field
 * description when an id is absent from the row. A cast fails if the view at that id has a
 * different type.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class LiAttScenicsAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiAttScenicsAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'distanceTv'");
    target.distanceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_explainer_tv, "field 'allExplainerTv'");
    target.allExplainerTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
    // The view at explainer_lv must be a HorizontalListView, or this cast throws
    // ClassCastException.
    target.explainerLv = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.moreIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
    target.scenicPicIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
    target.scenicNameTv = (TextView) view;
    // head_tv must exist in the row even though the adapter always hides it.
    view = finder.findRequiredView(source, R.id.head_tv, "field 'headTv'");
    target.headTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    target.rcmdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
    target.scenicDscTv = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the holder no longer refers to the row's views.
   */
  public static void reset(LiAttScenicsAdapter.Holder target) {
    target.distanceTv = null;
    target.allExplainerTv = null;
    target.explainerLv = null;
    target.moreIv = null;
    target.scenicPicIv = null;
    target.scenicNameTv = null;
    target.headTv = null;
    target.rcmdTv = null;
    target.scenicDscTv = null;
  }
}

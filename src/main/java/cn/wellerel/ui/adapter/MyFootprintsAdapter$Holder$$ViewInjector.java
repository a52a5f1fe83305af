/*
 * Binds the seven views of a scenic row to the fields of MyFootprintsAdapter.Holder by resource
 * id, casting each to its widget type, and reset sets all of them back to null so the holder keeps
 * no views.
 */
package cn.wellerel.ui.adapter;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyFootprintsAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.MyFootprintsAdapter.Holder target, Object source) {
    // Each lookup throws if the id is absent, so a row layout must contain all seven ids.
    target.moreIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.rcmdTv = (android.widget.TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    target.explainerLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.explainer_layout, "field 'explainerLayout'");
    target.scenicDscTv = (android.widget.TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
    target.scenicPicIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
    // The view with this id must be a HorizontalListView, or this cast fails.
    target.explainerLv = (cn.wellerel.ui.widget.HorizontalListView) finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
    target.scenicNameTv = (android.widget.TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
  }

  public static void reset(cn.wellerel.ui.adapter.MyFootprintsAdapter.Holder target) {
    target.moreIv = null;
    target.rcmdTv = null;
    target.explainerLayout = null;
    target.scenicDscTv = null;
    target.scenicPicIv = null;
    target.explainerLv = null;
    target.scenicNameTv = null;
  }
}

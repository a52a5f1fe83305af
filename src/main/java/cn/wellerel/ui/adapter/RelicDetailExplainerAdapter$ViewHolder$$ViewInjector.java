/*
 * Binds the five views of an explainer item to the fields of
 * RelicDetailExplainerAdapter.ViewHolder by resource id, and reset sets them all back to null.
 */
package cn.wellerel.ui.adapter;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class RelicDetailExplainerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.RelicDetailExplainerAdapter.ViewHolder target, Object source) {
    // Field names differ from the ids they take: eLevleTv comes from e_hearnum_tv and ePicIv from
    // e_pic_civ, so go by the id when the layout changes.
    target.eLevleTv = (android.widget.TextView) finder.findRequiredView(source, R.id.e_hearnum_tv, "field 'eLevleTv'");
    target.eNameIv = (android.widget.TextView) finder.findRequiredView(source, R.id.e_name_iv, "field 'eNameIv'");
    target.currentIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.e_current_iv, "field 'currentIv'");
    target.eLevleIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.e_levle_iv, "field 'eLevleIv'");
    target.ePicIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.e_pic_civ, "field 'ePicIv'");
  }

  public static void reset(cn.wellerel.ui.adapter.RelicDetailExplainerAdapter.ViewHolder target) {
    target.eLevleTv = null;
    target.eNameIv = null;
    target.currentIv = null;
    target.eLevleIv = null;
    target.ePicIv = null;
  }
}

/*
 * Copies four required row views, found by id in the given source, into the matching
 * SgAllExplainersAdapter.ViewHolder fields; reset sets all four back to null. Each cast assumes
 * that id is an ImageView or TextView in the layout.
 */
package cn.wellerel.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class SgAllExplainersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SgAllExplainersAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.hot_iv, "field 'eHotIv'");
    target.eHotIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.explainer_iv, "field 'explainerIv'");
    target.explainerIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.explainer_sign_tv, "field 'eSignTv'");
    target.eSignTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.explainer_name_tv, "field 'eNameTv'");
    target.eNameTv = (android.widget.TextView) view;
  }
  public static void reset(SgAllExplainersAdapter.ViewHolder target) {
    target.eHotIv = null;
    target.explainerIv = null;
    target.eSignTv = null;
    target.eNameTv = null;
  }
}

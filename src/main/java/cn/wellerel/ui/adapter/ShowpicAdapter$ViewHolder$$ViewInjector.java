/*
 * Copies the two required row views, found by id in the source, into ShowpicAdapter.ViewHolder's
 * markIv and eNameTv fields; reset sets both back to null.
 */
package cn.wellerel.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ShowpicAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowpicAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.markid_iv, "field 'markIv'");
    target.markIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.markname_tv, "field 'eNameTv'");
    target.eNameTv = (android.widget.TextView) view;
  }
  public static void reset(ShowpicAdapter.ViewHolder target) {
    target.markIv = null;
    target.eNameTv = null;
  }
}

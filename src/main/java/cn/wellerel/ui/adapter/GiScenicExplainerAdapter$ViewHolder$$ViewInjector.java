/*
 * Copies the picture, name, hot badge and listen count views of an explainer row into a
 * GiScenicExplainerAdapter.ViewHolder, and reset clears them. Each lookup is required, so the
 * layout must contain all four ids.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiScenicExplainerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiScenicExplainerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.e_pic_civ, "field 'ePicIv'");
    target.ePicIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.e_name_iv, "field 'eNameIv'");
    target.eNameIv = (TextView) view;
    view = finder.findRequiredView(source, R.id.e_hot_iv, "field 'eHotIv'");
    target.eHotIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.e_hearnum_iv, "field 'eHearnumIv'");
    target.eHearnumIv = (TextView) view;
  }

  /**
   * Nulls every reference so the holder keeps no row views.
   */
  public static void reset(GiScenicExplainerAdapter.ViewHolder target) {
    target.ePicIv = null;
    target.eNameIv = null;
    target.eHotIv = null;
    target.eHearnumIv = null;
  }
}

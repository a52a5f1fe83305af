/*
 * Wires the four widgets of an li_scenic_explainer row into LiScenicExplainerAdapter.ViewHolder
 * and clears them in reset. eHearnumIv and eNameIv are cast to TextView, and eHotIv and ePicIv to
 * ImageView, so the layout's widgets must have those types.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiScenicExplainerAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup fails if its id is absent from source. ePicIv is read from the id e_pic_civ.
   */
  public static void inject(ButterKnife.Finder finder, final LiScenicExplainerAdapter.ViewHolder target, Object source) {
      target.eHearnumIv = (TextView) finder.findRequiredView(source, R.id.e_hearnum_iv, "field 'eHearnumIv'");
      target.eNameIv = (TextView) finder.findRequiredView(source, R.id.e_name_iv, "field 'eNameIv'");
      target.eHotIv = (ImageView) finder.findRequiredView(source, R.id.e_hot_iv, "field 'eHotIv'");
      target.ePicIv = (ImageView) finder.findRequiredView(source, R.id.e_pic_civ, "field 'ePicIv'");
  }

  public static void reset(LiScenicExplainerAdapter.ViewHolder target) {
      target.eHearnumIv = null;
      target.eNameIv = null;
      target.eHotIv = null;
      target.ePicIv = null;
  }
}

/*
 * Copies the picture, name and hot badge views of an explainer row into a
 * GiVspotExplainerAdapter.ViewHolder, and reset clears them. All three lookups are required, and
 * no listen count view is looked up.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiVspotExplainerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiVspotExplainerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.e_pic_civ, "field 'ePicIv'");
    target.ePicIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.e_name_iv, "field 'eNameIv'");
    target.eNameIv = (TextView) view;
    view = finder.findRequiredView(source, R.id.e_hot_iv, "field 'eHotIv'");
    target.eHotIv = (ImageView) view;
  }

  /**
   * Nulls all three references so the holder keeps no row views.
   */
  public static void reset(GiVspotExplainerAdapter.ViewHolder target) {
    target.ePicIv = null;
    target.eNameIv = null;
    target.eHotIv = null;
  }
}

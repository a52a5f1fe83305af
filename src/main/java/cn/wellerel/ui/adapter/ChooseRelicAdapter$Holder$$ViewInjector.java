/*
 * Fills a ChooseRelicAdapter.Holder's image and name fields from the views with the matching ids
 * in the given source, each of which must exist; reset sets both fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ChooseRelicAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseRelicAdapter.Holder target, Object source) {
    target.fansImg = (ImageView) finder.findRequiredView(source, R.id.relic_img, "field 'fansImg'");
    target.fansNameTv = (TextView) finder.findRequiredView(source, R.id.relic_name, "field 'fansNameTv'");
  }

  public static void reset(ChooseRelicAdapter.Holder target) {
    target.fansImg = null;
    target.fansNameTv = null;
  }
}

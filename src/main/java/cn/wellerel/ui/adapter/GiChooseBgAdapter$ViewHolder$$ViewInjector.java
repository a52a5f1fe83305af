/*
 * Looks up bg, choose and bg_name in the source and assigns them to the ViewHolder's bg, choose
 * and bgName fields, each lookup failing when its view is missing; reset sets all three to null.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GiChooseBgAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiChooseBgAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.choose, "field 'choose'");
    target.choose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_name, "field 'bgName'");
    target.bgName = (TextView) view;
  }

  public static void reset(GiChooseBgAdapter.ViewHolder target) {
    target.bg = null;
    target.choose = null;
    target.bgName = null;
  }
}

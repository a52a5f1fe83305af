/*
 * Binds the seven views of a magazine list row into MagazineListAdapter.Holder: explainer, name,
 * play count, issue number, thumbnail, download button and creation time. reset nulls all seven
 * again.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MagazineListAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.MagazineListAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.magazine_explainer_tv, "field 'explainer'");
    target.explainer = (TextView) view;
    view = finder.findRequiredView(source, R.id.magazine_name_tv, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.magazine_time_tv, "field 'clickTime'");
    target.clickTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.magazine_period_tv, "field 'period'");
    target.period = (TextView) view;
    view = finder.findRequiredView(source, R.id.magazine_pic_iv, "field 'pic'");
    target.pic = (ImageView) view;
    // downBt is also a required lookup, so the row layout must contain down_bt even though getView
    // never touches it.
    view = finder.findRequiredView(source, R.id.down_bt, "field 'downBt'");
    target.downBt = (Button) view;
    view = finder.findRequiredView(source, R.id.magazine_createTime_tv, "field 'createTime'");
    target.createTime = (TextView) view;
  }

  /**
   * reset clears every reference so the holder stops holding the row's views.
   */
  public static void reset(cn.wellerel.ui.adapter.MagazineListAdapter.Holder target) {
    target.explainer = null;
    target.name = null;
    target.clickTime = null;
    target.period = null;
    target.pic = null;
    target.downBt = null;
    target.createTime = null;
  }
}

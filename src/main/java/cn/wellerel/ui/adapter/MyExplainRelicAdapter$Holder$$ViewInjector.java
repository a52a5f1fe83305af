/*
 * Binds the four views of a relic row to the fields of MyExplainRelicAdapter.Holder by resource
 * id, and reset sets those fields back to null.
 */
package cn.wellerel.ui.adapter;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MyExplainRelicAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.MyExplainRelicAdapter.Holder target, Object source) {
    // findRequiredView throws if the layout lacks the id, and the label names the field in that
    // error.
    target.name = (android.widget.TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.handle = (android.widget.ImageView) finder.findRequiredView(source, R.id.drag_handle, "field 'handle'");
    target.num = (android.widget.TextView) finder.findRequiredView(source, R.id.num, "field 'num'");
    target.img = (android.widget.ImageView) finder.findRequiredView(source, R.id.my_explain_image_iv, "field 'img'");
  }

  public static void reset(cn.wellerel.ui.adapter.MyExplainRelicAdapter.Holder target) {
    target.name = null;
    target.handle = null;
    target.num = null;
    target.img = null;
  }
}

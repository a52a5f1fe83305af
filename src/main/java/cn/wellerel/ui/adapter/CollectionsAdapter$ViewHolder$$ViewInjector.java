/*
 * Fills a CollectionsAdapter.ViewHolder's name text and picture fields from the views with
 * matching ids in the source, each required to exist; reset sets both fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class CollectionsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectionsAdapter.ViewHolder target, Object source) {
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.bg_pic = (ImageView) finder.findRequiredView(source, R.id.bg_pic, "field 'bg_pic'");
  }

  public static void reset(CollectionsAdapter.ViewHolder target) {
    target.tv_name = null;
    target.bg_pic = null;
  }
}

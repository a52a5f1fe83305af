/*
 * Fills a CollectionsCursorAdapter.ViewHolder's picture, click count, name and description fields
 * from the views with matching ids in the source, each required to exist; reset sets all four
 * fields back to null.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class CollectionsCursorAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectionsCursorAdapter.ViewHolder target, Object source) {
    target.relicPic = (ImageView) finder.findRequiredView(source, R.id.relic_pic_iv, "field 'relicPic'");
    target.clickTime = (TextView) finder.findRequiredView(source, R.id.click_time_tv, "field 'clickTime'");
    target.relicName = (TextView) finder.findRequiredView(source, R.id.relic_name_tv, "field 'relicName'");
    target.relicDsc = (TextView) finder.findRequiredView(source, R.id.relic_dsc_tv, "field 'relicDsc'");
  }

  public static void reset(CollectionsCursorAdapter.ViewHolder target) {
    target.relicPic = null;
    target.clickTime = null;
    target.relicName = null;
    target.relicDsc = null;
  }
}

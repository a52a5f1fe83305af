/*
 * Looks up the relic_gv GridView of a vspot row for LiVspotAdapter.Holder, failing if the id is
 * missing, and nulls that one field in reset.
 */
package cn.wellerel.ui.adapter;

import android.widget.GridView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiVspotAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiVspotAdapter.Holder target, Object source) {
      target.relicGridview = (GridView) finder.findRequiredView(source, R.id.relic_gv, "field 'relicGridview'");
  }

  public static void reset(LiVspotAdapter.Holder target) {
      target.relicGridview = null;
  }
}

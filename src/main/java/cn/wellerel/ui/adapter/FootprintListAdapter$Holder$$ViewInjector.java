/*
 * Binds FootprintListAdapter.Holder's relicGridview to the relic_gv view found in the source,
 * failing when that view is missing; reset clears the field again.
 */
package cn.wellerel.ui.adapter;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class FootprintListAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FootprintListAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relic_gv, "field 'relicGridview'");
    target.relicGridview = (ListView) view;
  }

  public static void reset(FootprintListAdapter.Holder target) {
    target.relicGridview = null;
  }
}

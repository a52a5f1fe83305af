/*
 * Fills the group-row holder's grid and name fields by looking up required view ids in a source
 * through a ButterKnife finder, which throws if an id is missing; reset nulls both fields so the
 * holder stops referencing those views.
 */
package cn.wellerel.ui.adapter;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ExbandLiRouteVspotAdapter$ExpandableGroupHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter.ExpandableGroupHolder target, Object source) {
        target.connentGridview = (GridView) finder.findRequiredView(source, R.id.relic_gv, "field 'connentGridview'");
        target.relicNameTv = (TextView) finder.findRequiredView(source, R.id.vspot_name_tv, "field 'relicNameTv'");
    }

    public static void reset(cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter.ExpandableGroupHolder target) {
        target.connentGridview = null;
        target.relicNameTv = null;
    }
}

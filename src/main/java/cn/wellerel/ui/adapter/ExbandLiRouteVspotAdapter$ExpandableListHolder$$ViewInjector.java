/*
 * Binds the five views of a child-row holder (description, loading bar, picture, play button and
 * name) by looking up required ids in a source through a ButterKnife finder, and reset nulls them
 * all. The adapter reads these fields only after the holder's constructor has run inject.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ExbandLiRouteVspotAdapter$ExpandableListHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter.ExpandableListHolder target, Object source) {
        target.relicDsc = (TextView) finder.findRequiredView(source, R.id.relic_dsc_tv, "field 'relicDsc'");
        target.loadingBtn = (ProgressBar) finder.findRequiredView(source, R.id.downloading_bt, "field 'loadingBtn'");
        target.relicPic = (ImageView) finder.findRequiredView(source, R.id.relic_pic_iv, "field 'relicPic'");
        target.play = (TextView) finder.findRequiredView(source, R.id.play_tv, "field 'play'");
        target.relicName = (TextView) finder.findRequiredView(source, R.id.relic_name_tv, "field 'relicName'");
    }

    /**
     * Clears every field that inject set, one for one.
     */
    public static void reset(cn.wellerel.ui.adapter.ExbandLiRouteVspotAdapter.ExpandableListHolder target) {
        target.relicDsc = null;
        target.loadingBtn = null;
        target.relicPic = null;
        target.play = null;
        target.relicName = null;
    }
}

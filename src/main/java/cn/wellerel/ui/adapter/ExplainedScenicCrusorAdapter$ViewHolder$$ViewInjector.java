/*
 * Binds the scenic row holder's five views (picture, name, description, recommend label, and the
 * explainer layout, kept as a plain View with no cast) by required-view lookups through a
 * ButterKnife finder; reset nulls each one. The cursor adapter reads these only after its
 * ViewHolder constructor has run inject.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ExplainedScenicCrusorAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.ExplainedScenicCrusorAdapter.ViewHolder target, Object source) {
        target.explainer_layout = finder.findRequiredView(source, R.id.explainer_layout, "field 'explainer_layout'");
        target.scenicPicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
        target.scenicNameTv = (TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
        target.scenicDscTv = (TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
        target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    }

    public static void reset(cn.wellerel.ui.adapter.ExplainedScenicCrusorAdapter.ViewHolder target) {
        target.explainer_layout = null;
        target.scenicPicIv = null;
        target.scenicNameTv = null;
        target.scenicDscTv = null;
        target.rcmdTv = null;
    }
}

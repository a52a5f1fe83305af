/*
 * Binds and clears the seven view fields of LiMoreScenicsAdapter.Holder, including the horizontal
 * explainer strip, by looking each up by resource id through the ButterKnife finder.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class LiMoreScenicsAdapter$Holder$$ViewInjector {
    /**
     * All seven lookups are required, so the row layout must contain every id; a missing one fails
     * with the quoted field name, and explainer_lv must be a HorizontalListView or the cast fails.
     */
    public static void inject(ButterKnife.Finder finder, LiMoreScenicsAdapter.Holder target, Object source) {
        target.scenicDscTv = (TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
        target.explainerLv = (HorizontalListView) finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
        target.moreIv = (ImageView) finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
        target.allExplainerTv = (TextView) finder.findRequiredView(source, R.id.all_explainer_tv, "field 'allExplainerTv'");
        target.scenicNameTv = (TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
        target.scenicPicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
        target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    }

    /**
     * Nulls each field so the holder keeps no references to the row's views.
     */
    public static void reset(LiMoreScenicsAdapter.Holder target) {
        target.scenicDscTv = null;
        target.explainerLv = null;
        target.moreIv = null;
        target.allExplainerTv = null;
        target.scenicNameTv = null;
        target.scenicPicIv = null;
        target.rcmdTv = null;
    }
}

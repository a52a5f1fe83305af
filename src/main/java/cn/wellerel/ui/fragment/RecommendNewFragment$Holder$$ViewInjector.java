/*
 * Binds the eight view fields of RecommendNewFragment.Holder to the views under a root, and clears
 * them again. inject looks up each id in source through the Finder and casts the result to the
 * field's type. findRequiredView is used for every field, so a layout missing any of these ids
 * throws instead of leaving a null field. reset sets all eight fields back to null.
 */
package cn.wellerel.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

public class RecommendNewFragment$Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, RecommendNewFragment.Holder target, Object source) {
        target.allExplainerTv = (TextView)finder.findRequiredView(source, R.id.all_explainer_tv, "field 'allExplainerTv'");
        target.scenicPicIv = (ImageView)finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
        target.scenicNameTv = (TextView)finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
        target.headTv = (TextView)finder.findRequiredView(source, R.id.head_tv, "field 'headTv'");
        target.scenicDscTv = (TextView)finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
        target.distanceTv = (TextView)finder.findRequiredView(source, R.id.tv_distance, "field 'distanceTv'");
        target.moreIv = (ImageView)finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
        // explainerLv is cast to the app's HorizontalListView, so the view under explainer_lv must
        // be of that type or the cast fails.
        target.explainerLv = (HorizontalListView)finder.findRequiredView(source, R.id.explainer_lv, "field 'explainerLv'");
    }

    public static void reset(RecommendNewFragment.Holder target) {
        target.allExplainerTv = null;
        target.scenicPicIv = null;
        target.scenicNameTv = null;
        target.headTv = null;
        target.scenicDscTv = null;
        target.distanceTv = null;
        target.moreIv = null;
        target.explainerLv = null;
    }
}

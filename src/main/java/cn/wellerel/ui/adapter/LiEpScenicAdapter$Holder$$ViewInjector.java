/*
 * Fills and clears the four view fields of LiEpScenicAdapter.Holder, looking each view up by
 * resource id through the ButterKnife finder.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiEpScenicAdapter$Holder$$ViewInjector {
    /**
     * Each lookup is required and fails with the quoted field name if the id is absent; a view of
     * the wrong type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, LiEpScenicAdapter.Holder target, Object source) {
        target.scenicNameTv = (TextView) finder.findRequiredView(source, R.id.scenic_name_tv, "field 'scenicNameTv'");
        target.scenicPicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPicIv'");
        target.scenicDscTv = (TextView) finder.findRequiredView(source, R.id.scenic_dsc_tv, "field 'scenicDscTv'");
        target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
    }

    /**
     * Nulls every field so the holder drops its view references.
     */
    public static void reset(LiEpScenicAdapter.Holder target) {
        target.scenicNameTv = null;
        target.scenicPicIv = null;
        target.scenicDscTv = null;
        target.rcmdTv = null;
    }
}

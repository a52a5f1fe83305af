/*
 * Binds LiMagazineAdapter.Holder's four view fields from the layout by resource id with the
 * ButterKnife finder, and clears them again.
 */
package cn.wellerel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LiMagazineAdapter$Holder$$ViewInjector {
    /**
     * Each required lookup fails with the quoted field name if its id is missing from the layout,
     * and at the cast if the view has another type.
     */
    public static void inject(ButterKnife.Finder finder, LiMagazineAdapter.Holder target, Object source) {
        target.rcmdTv = (TextView) finder.findRequiredView(source, R.id.rcmd_tv, "field 'rcmdTv'");
        target.magazineNameTv = (TextView) finder.findRequiredView(source, R.id.magazine_name_tv, "field 'magazineNameTv'");
        target.magazinePicIv = (ImageView) finder.findRequiredView(source, R.id.magazine_pic_iv, "field 'magazinePicIv'");
        target.magazineDscTv = (TextView) finder.findRequiredView(source, R.id.magazine_dsc_tv, "field 'magazineDscTv'");
    }

    /**
     * Nulls all four fields so the holder keeps no view references.
     */
    public static void reset(LiMagazineAdapter.Holder target) {
        target.rcmdTv = null;
        target.magazineNameTv = null;
        target.magazinePicIv = null;
        target.magazineDscTv = null;
    }
}

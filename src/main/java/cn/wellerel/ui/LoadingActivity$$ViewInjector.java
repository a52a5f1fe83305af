/*
 * Binds the four views LoadingActivity uses: the outer logo layout, the logo image, the version
 * label and the animated logo container. inject finds each id as a required view and casts it,
 * leaving ll_logo as a plain View. reset sets all four fields back to null, and no click listeners
 * are attached.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LoadingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.LoadingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.logo_layout, "field 'mLoadinglayout'");
        target.mLoadinglayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
        target.iv_logo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.version_tv, "field 'mVersionTv'");
        target.mVersionTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_logo, "field 'll_logo'");
        target.ll_logo = view;
    }

    public static void reset(cn.wellerel.ui.LoadingActivity target) {
        target.mLoadinglayout = null;
        target.iv_logo = null;
        target.mVersionTv = null;
        target.ll_logo = null;
    }
}

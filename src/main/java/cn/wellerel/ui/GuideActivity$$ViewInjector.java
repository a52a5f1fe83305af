/*
 * Binds GuideActivity's pager and its indicator container from the inflated view hierarchy, and
 * clears them again. inject looks up each id as a required view and casts it into the matching
 * target field. reset nulls the same two fields so the views are no longer held.
 */
package cn.wellerel.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class GuideActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.GuideActivity target, Object source) {
        View view;
        // The description string is used in the failure message if the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.guide_vp, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.radio_layout, "field 'mGroup'");
        target.mGroup = (LinearLayout) view;
    }

    public static void reset(cn.wellerel.ui.GuideActivity target) {
        target.mViewPager = null;
        target.mGroup = null;
    }
}

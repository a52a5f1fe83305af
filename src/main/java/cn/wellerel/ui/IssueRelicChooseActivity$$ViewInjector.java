/*
 * Binds the title text, back text and grid of IssueRelicChooseActivity and attaches click
 * handling. Both the title view and the back view get listeners that call onBackClicked, so
 * tapping either one leaves the screen. reset nulls the three fields but does not remove the
 * listeners from the views.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class IssueRelicChooseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.IssueRelicChooseActivity target, Object source) {
        View view;
        // The description string is used in the failure message if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
        target.mTitleName = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onBackClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
        target.mBack = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onBackClicked();
            }
        });
        // The grid gets no listener here; its item clicks are wired in initData.
        view = finder.findRequiredView(source, R.id.bg_relic_gv, "field 'mGridView'");
        target.mGridView = (GridView) view;
    }

    public static void reset(cn.wellerel.ui.IssueRelicChooseActivity target) {
        target.mTitleName = null;
        target.mBack = null;
        target.mGridView = null;
    }
}

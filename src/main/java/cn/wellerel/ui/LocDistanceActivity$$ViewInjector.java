/*
 * Binds LocDistanceActivity's save button, distance field and title, and wires three click
 * targets. The save button passes the clicked view to onClickEvent, the title text calls
 * onCancelClicked and the back view calls onTitleBackClicked. The back view is looked up only for
 * its listener and is stored in no field. reset nulls the three bound fields.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.LoadingBtView;

public class LocDistanceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.LocDistanceActivity target, Object source) {
        View view;
        // The description string is used in the failure message if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.setting_bt, "field 'settingBn' and method 'onClickEvent'");
        target.settingBn = (LoadingBtView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.distance_edit, "field 'distanceEt'");
        target.distanceEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'backTitle'");
        target.mTitle = (TextView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onCancelClicked();
            }
        });
        // Found only to attach the listener, so reset has nothing to clear for this view.
        view = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onTitleBackClicked();
            }
        });
    }

    public static void reset(cn.wellerel.ui.LocDistanceActivity target) {
        target.settingBn = null;
        target.distanceEt = null;
        target.mTitle = null;
    }
}

/*
 * Binds LocRelicActivity's count label and relic list, and makes the back view call onBackClicked.
 * The back view is looked up only to attach its listener, so reset clears just the two bound
 * fields.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class LocRelicActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.LocRelicActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_relic_tv, "field 'mNewRelicTv'");
        target.mNewRelicTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.relic_list, "field 'mRelicLv'");
        target.mRelicLv = (ListView) view;
        view = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View
                            p0) {
                target.onBackClicked();
            }
        });
    }

    public static void reset(cn.wellerel.ui.LocRelicActivity target) {
        target.mNewRelicTv = null;
        target.mRelicLv = null;
    }
}

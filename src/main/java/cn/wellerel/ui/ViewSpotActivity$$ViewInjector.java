package cn.wellerel.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

/**
 * Binds the views ViewSpotActivity declares. title_name_tv goes to goBack and title_left_back,
 * which has no field, to onBackClick.
 */
public class ViewSpotActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.ViewSpotActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_right_map, "field 'mMapTv'");
    target.mMapTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_iv, "field 'mMoreIv'");
    target.mMoreIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.explainer_gv, "field 'mExplainerGv'");
    target.mExplainerGv = (GridView) view;
    view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleName' and method 'goBack'");
    target.mTitleName = (TextView) view;
    view.setOnClickListener(new TitleGoBackClickListener(target));
    view = finder.findRequiredView(source, R.id.title_right_guide, "field 'guideCb'");
    target.guideCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'onBackClick'");
    view.setOnClickListener(new BackClickListener(target));
  }

  /**
   * Clears only the view fields. The click listeners stay on the views.
   */
  public static void reset(cn.wellerel.ui.ViewSpotActivity target) {
    target.mMapTv = null;
    target.mMoreIv = null;
    target.mExplainerGv = null;
    target.mTitleName = null;
    target.guideCb = null;
  }

  static final class TitleGoBackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.ViewSpotActivity activity;

    TitleGoBackClickListener(cn.wellerel.ui.ViewSpotActivity activity) {
      this.activity = activity;
    }

    /**
     * Hands the tapped title view to goBack.
     */
    @Override public void onClick(View view) {
      activity.goBack(view);
    }
  }

  static final class BackClickListener implements View.OnClickListener {
    private final cn.wellerel.ui.ViewSpotActivity activity;

    BackClickListener(cn.wellerel.ui.ViewSpotActivity activity) {
      this.activity = activity;
    }

    /**
     * Hands the tapped back view to onBackClick.
     */
    @Override public void onClick(View view) {
      activity.onBackClick((TextView) view);
    }
  }
}

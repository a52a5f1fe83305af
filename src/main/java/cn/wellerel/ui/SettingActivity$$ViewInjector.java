package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.ElasticScrollView;

/**
 * Binds three view fields of SettingActivity and attaches one click listener per control, seven in
 * all.
 */
public class SettingActivity$$ViewInjector
{
  /**
   * Every lookup is required. The quoted text names the field or method reported when the view is
   * missing.
   */
  public static void inject(ButterKnife.Finder finder, SettingActivity activity, Object source)
  {
    View scrollView = finder.findRequiredView(source, R.id.scrollv, "field 'mScrollV'");
    activity.mScrollV = ((ElasticScrollView)scrollView);
    // title_left is both the title field and a back control routed to onTitleBackClick.
    View titleView = finder.findRequiredView(source, R.id.title_left, "field 'title' and method 'backTitle'");
    activity.title = ((TextView)titleView);
    View.OnClickListener titleListener = new SettingActivity$$ViewInjector$1(activity);
    titleView.setOnClickListener(titleListener);
    View rubView = finder.findRequiredView(source, R.id.iv_rub, "field 'iv_rub'");
    activity.iv_rub = ((ImageView)rubView);
    View unregistView = finder.findRequiredView(source, R.id.bt_unregist, "method 'unregist'");
    View.OnClickListener unregistListener = new SettingActivity$$ViewInjector$2(activity);
    unregistView.setOnClickListener(unregistListener);
    // title_left_back has no field; only its click is wired, to onBackClick.
    View backView = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    View.OnClickListener backListener = new SettingActivity$$ViewInjector$3(activity);
    backView.setOnClickListener(backListener);
    View aboutView = finder.findRequiredView(source, R.id.bt_about, "method 'about'");
    View.OnClickListener aboutListener = new SettingActivity$$ViewInjector$4(activity);
    aboutView.setOnClickListener(aboutListener);
    View locView = finder.findRequiredView(source, R.id.bt_loc, "method 'setLocDistance'");
    View.OnClickListener locListener = new SettingActivity$$ViewInjector$5(activity);
    locView.setOnClickListener(locListener);
    View updateView = finder.findRequiredView(source, R.id.bt_update, "method 'update'");
    View.OnClickListener updateListener = new SettingActivity$$ViewInjector$6(activity);
    updateView.setOnClickListener(updateListener);
    View feedbackView = finder.findRequiredView(source, R.id.bt_feedback, "method 'feedback'");
    View.OnClickListener feedbackListener = new SettingActivity$$ViewInjector$7(activity);
    feedbackView.setOnClickListener(feedbackListener);
  }

  /**
   * Only the three view fields are cleared; listeners remain on their views.
   */
  public static void reset(SettingActivity activity)
  {
    activity.mScrollV = null;
    activity.title = null;
    activity.iv_rub = null;
  }
}

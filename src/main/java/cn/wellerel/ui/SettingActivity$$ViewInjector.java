/*
 * Binds SettingActivity's views and click handlers. inject stores the scroll view, title text and
 * image in the activity and gives each of seven clickable ids its own listener class. Each
 * listener keeps the activity and forwards a click to one no-argument activity method. The title
 * view is both a field and a click target. reset clears the three view fields only.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.ElasticScrollView;

public class SettingActivity$$ViewInjector
{
  /**
   * Each lookup uses findRequiredView, whose description string names the field or method that
   * needs the id. A layout missing any of these ids fails during injection instead of leaving a
   * null field or a button with no handler.
   */
  public static void inject(ButterKnife.Finder finder, SettingActivity activity, Object source)
  {
    View scrollView = finder.findRequiredView(source, R.id.scrollv, "field 'mScrollV'");
    activity.mScrollV = ((ElasticScrollView)scrollView);
    // The title is stored and also made clickable, so a tap on the title text goes back just like
    // the back icon.
    View titleView = finder.findRequiredView(source, R.id.title_left, "field 'title' and method 'backTitle'");
    activity.title = ((TextView)titleView);
    View.OnClickListener titleListener = new TitleBackClickListener(activity);
    titleView.setOnClickListener(titleListener);
    View rubView = finder.findRequiredView(source, R.id.iv_rub, "field 'iv_rub'");
    activity.iv_rub = ((ImageView)rubView);
    // The listener class is named after the activity method it calls, not after the button id.
    View unregistView = finder.findRequiredView(source, R.id.bt_unregist, "method 'unregist'");
    View.OnClickListener unregistListener = new LogoutClickListener(activity);
    unregistView.setOnClickListener(unregistListener);
    View backView = finder.findRequiredView(source, R.id.title_left_back, "method 'back'");
    View.OnClickListener backListener = new BackClickListener(activity);
    backView.setOnClickListener(backListener);
    View aboutView = finder.findRequiredView(source, R.id.bt_about, "method 'about'");
    View.OnClickListener aboutListener = new AboutClickListener(activity);
    aboutView.setOnClickListener(aboutListener);
    View locView = finder.findRequiredView(source, R.id.bt_loc, "method 'setLocDistance'");
    View.OnClickListener locListener = new LocDistanceClickListener(activity);
    locView.setOnClickListener(locListener);
    View updateView = finder.findRequiredView(source, R.id.bt_update, "method 'update'");
    View.OnClickListener updateListener = new UpdateClickListener(activity);
    updateView.setOnClickListener(updateListener);
    View feedbackView = finder.findRequiredView(source, R.id.bt_feedback, "method 'feedback'");
    View.OnClickListener feedbackListener = new FeedbackClickListener(activity);
    feedbackView.setOnClickListener(feedbackListener);
  }

  /**
   * Listeners set in inject stay on their views; only the field references are dropped.
   */
  public static void reset(SettingActivity activity)
  {
    activity.mScrollV = null;
    activity.title = null;
    activity.iv_rub = null;
  }

  /**
   * Forwards a title tap to onTitleBackClick.
   */
  static final class TitleBackClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    TitleBackClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onTitleBackClick();
    }
  }

  /**
   * Forwards a tap on the bt_unregist view to onLogoutClick, which asks for confirmation before
   * doing anything.
   */
  static final class LogoutClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    LogoutClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onLogoutClick();
    }
  }

  /**
   * Forwards a back-icon tap to onBackClick.
   */
  static final class BackClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    BackClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onBackClick();
    }
  }

  /**
   * Forwards to onAboutClick.
   */
  static final class AboutClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    AboutClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onAboutClick();
    }
  }

  /**
   * Forwards to onLocDistanceClick.
   */
  static final class LocDistanceClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    LocDistanceClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onLocDistanceClick();
    }
  }

  /**
   * Forwards to onUpdateClick, which starts a new update check on each tap.
   */
  static final class UpdateClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    UpdateClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onUpdateClick();
    }
  }

  /**
   * Forwards to onFeedbackClick.
   */
  static final class FeedbackClickListener
    implements View.OnClickListener
  {
    private final SettingActivity activity;

    FeedbackClickListener(SettingActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onFeedbackClick();
    }
  }
}

/*
 * Binds ShowPicActivity's views. inject stores the back view, the grid and the title in the
 * activity and gives the back view and the title each a listener that calls onBackClick. reset
 * clears all three fields and leaves the listeners attached.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

import com.etsy.android.grid.StaggeredGridView;

public class ShowPicActivity$$ViewInjector
{
  /**
   * findRequiredView fails with its description string if source lacks any of the three ids.
   */
  public static void inject(ButterKnife.Finder finder, ShowPicActivity activity, Object source)
  {
    View backView = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    activity.mBack = ((TextView)backView);
    View.OnClickListener backListener = new BackClickListener(activity);
    backView.setOnClickListener(backListener);
    View gridView = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    activity.mGridView = ((StaggeredGridView)gridView);
    View titleView = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    activity.mTitleName = ((TextView)titleView);
    View.OnClickListener titleListener = new TitleBackClickListener(activity);
    titleView.setOnClickListener(titleListener);
  }

  public static void reset(ShowPicActivity activity)
  {
    activity.mBack = null;
    activity.mGridView = null;
    activity.mTitleName = null;
  }

  /**
   * Both listener classes call onBackClick; only the view they are attached to differs.
   */
  static final class BackClickListener
    implements View.OnClickListener
  {
    private final ShowPicActivity activity;

    BackClickListener(ShowPicActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onBackClick();
    }
  }

  static final class TitleBackClickListener
    implements View.OnClickListener
  {
    private final ShowPicActivity activity;

    TitleBackClickListener(ShowPicActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.onBackClick();
    }
  }
}

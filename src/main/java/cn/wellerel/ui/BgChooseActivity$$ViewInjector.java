/*
 * Binds BgChooseActivity's title text, back text and background grid from the given source through
 * ButterKnife's Finder. Taps on either text view call the activity's onBackClick. reset nulls the
 * same three fields so the activity stops holding the views after unbinding.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.GridViewWithHeaderAndFooter;

public class BgChooseActivity$$ViewInjector
{
  /**
   * target is final so both anonymous click listeners can capture it and call back into the same
   * activity.
   */
  public static void inject(ButterKnife.Finder finder, final BgChooseActivity target, Object source)
  {
    View titleView = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = ((TextView)titleView);
    titleView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onBackClick();
      }
    });
    target.mGridView = ((GridViewWithHeaderAndFooter)finder.findRequiredView(source, R.id.bg_gv, "field 'mGridView'"));
    View backView = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = ((TextView)backView);
    backView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onBackClick();
      }
    });
  }

  public static void reset(BgChooseActivity target)
  {
    target.mTitleName = null;
    target.mGridView = null;
    target.mBack = null;
  }
}

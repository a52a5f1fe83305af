package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.GridViewWithHeaderAndFooter;

public class BgChooseActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, final BgChooseActivity paramBgChooseActivity, Object paramObject)
  {
    View localView2 = paramFinder.findRequiredView(paramObject, R.id.title_left, "field 'mTitleName' and method 'back'");
    paramBgChooseActivity.mTitleName = ((TextView)localView2);
    localView2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        paramBgChooseActivity.onBackClick();
      }
    });
    paramBgChooseActivity.mGridView = ((GridViewWithHeaderAndFooter)paramFinder.findRequiredView(paramObject, R.id.bg_gv, "field 'mGridView'"));
    View localView1 = paramFinder.findRequiredView(paramObject, R.id.title_left_back, "field 'mBack' and method 'back'");
    paramBgChooseActivity.mBack = ((TextView)localView1);
    localView1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        paramBgChooseActivity.onBackClick();
      }
    });
  }

  public static void reset(BgChooseActivity paramBgChooseActivity)
  {
    paramBgChooseActivity.mTitleName = null;
    paramBgChooseActivity.mGridView = null;
    paramBgChooseActivity.mBack = null;
  }
}

package cn.wellerel.ui;

import android.widget.Button;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class DownloadActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, DownloadActivity paramDownloadActivity, Object paramObject)
  {
    paramDownloadActivity.mDownBtn = ((Button)paramFinder.findRequiredView(paramObject, R.id.down_btn, "field 'mDownBtn'"));
    paramDownloadActivity.mCancelBtn = ((Button)paramFinder.findRequiredView(paramObject, R.id.cancel_btn, "field 'mCancelBtn'"));
  }

  public static void reset(DownloadActivity paramDownloadActivity)
  {
    paramDownloadActivity.mDownBtn = null;
    paramDownloadActivity.mCancelBtn = null;
  }
}

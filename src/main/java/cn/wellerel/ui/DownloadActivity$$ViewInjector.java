/*
 * Binds DownloadActivity's download and cancel buttons from the given source through ButterKnife's
 * Finder; reset nulls both fields so the activity no longer references the views.
 */
package cn.wellerel.ui;

import android.widget.Button;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class DownloadActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, DownloadActivity target, Object source)
  {
    target.mDownBtn = ((Button)finder.findRequiredView(source, R.id.down_btn, "field 'mDownBtn'"));
    target.mCancelBtn = ((Button)finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'"));
  }

  public static void reset(DownloadActivity target)
  {
    target.mDownBtn = null;
    target.mCancelBtn = null;
  }
}

/*
 * Binds MarkPictureActivity's nine annotated view fields by id from the given source and clears
 * them again in reset. No click listeners are attached here; the activity wires mBack in initData
 * and mPlay in populateViews.
 */
package cn.wellerel.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MarkPictureActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids stops injection
   * with an error naming the field.
   */
  public static void inject(ButterKnife.Finder finder, cn.wellerel.ui.MarkPictureActivity target, Object source) {
    target.mPlay = (ImageView) finder.findRequiredView(source, R.id.hot_iv_play, "field 'mPlay'");
    target.mBack = (TextView) finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
    target.mPic = (ImageView) finder.findRequiredView(source, R.id.head_iv, "field 'mPic'");
    target.mName = (TextView) finder.findRequiredView(source, R.id.name_content, "field 'mName'");
    target.mTime = (TextView) finder.findRequiredView(source, R.id.time_tv, "field 'mTime'");
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mLoading = (ProgressBar) finder.findRequiredView(source, R.id.downloading_bt, "field 'mLoading'");
    target.mDes = (TextView) finder.findRequiredView(source, R.id.des_tv, "field 'mDes'");
    target.mGallery = (ImageView) finder.findRequiredView(source, R.id.mygallery, "field 'mGallery'");
  }

  /**
   * Only nulls the fields; the views and any listeners the activity set on them are left
   * untouched.
   */
  public static void reset(cn.wellerel.ui.MarkPictureActivity target) {
    target.mPlay = null;
    target.mBack = null;
    target.mPic = null;
    target.mName = null;
    target.mTime = null;
    target.mTitle = null;
    target.mLoading = null;
    target.mDes = null;
    target.mGallery = null;
  }
}

/*
 * Binds ViewSpotNewActivity's view fields from a layout source by resource id and wires two
 * title-bar click listeners that both end in the activity's back handlers; reset clears the same
 * ten fields again.
 */
package cn.wellerel.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class ViewSpotNewActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up the id in source and casts the result to the field's
   * declared type; the quoted text describes the binding for the lookup's failure message. The
   * anonymous listeners capture target and keep calling it for as long as the views live.
   */
  public static void inject(ButterKnife.Finder finder, final ViewSpotNewActivity target, Object source) {
    target.down = (android.widget.ImageView) finder.findRequiredView(source, R.id.download_pic, "field 'down'");
    target.mRelativeLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.title_layout, "field 'mRelativeLayout'");
    target.mTraveled = (android.widget.TextView) finder.findRequiredView(source, R.id.traveled_tv, "field 'mTraveled'");
    target.mWantGo = (android.widget.TextView) finder.findRequiredView(source, R.id.want_go_tv, "field 'mWantGo'");
    // One local view serves both click-bound lookups, because each needs the raw View for
    // setOnClickListener as well as the cast field.
    View view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is cast to TextView to match onBackClick's parameter; goBack below
          // takes a plain View.
          target.onBackClick((android.widget.TextView) p0);
        }
      });
    target.mCelecte = (android.widget.TextView) finder.findRequiredView(source, R.id.title_right_guide2, "field 'mCelecte'");
    target.downText = (android.widget.TextView) finder.findRequiredView(source, R.id.download_progress_tv, "field 'downText'");
    target.downPro = (cn.wellerel.ui.widget.RoundProgressBar) finder.findRequiredView(source, R.id.roundProgressBar, "field 'downPro'");
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'goBack'");
    target.mTitleName = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goBack(p0);
        }
      });
    target.scenicPic = (android.widget.ImageView) finder.findRequiredView(source, R.id.scenic_pic_iv, "field 'scenicPic'");
  }

  /**
   * Nulls every field inject set so the activity stops referencing those views; listeners already
   * set on the views are left in place.
   */
  public static void reset(ViewSpotNewActivity target) {
    target.down = null;
    target.mRelativeLayout = null;
    target.mTraveled = null;
    target.mWantGo = null;
    target.mBack = null;
    target.mCelecte = null;
    target.downText = null;
    target.downPro = null;
    target.mTitleName = null;
    target.scenicPic = null;
  }
}

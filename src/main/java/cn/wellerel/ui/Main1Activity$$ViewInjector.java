/*
 * Binds the fourteen view fields of Main1Activity to views found through a ButterKnife Finder, and
 * clears them again. inject looks up each id in the given source and assigns the cast result
 * straight into the activity's package-visible fields. reset nulls exactly the same set of fields.
 */
package cn.wellerel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.SearchEditText;

public class Main1Activity$$ViewInjector {
  /**
   * Each findRequiredView call takes the source, a layout id and a text naming the field, which
   * ButterKnife uses when it reports a missing view. The result is cast to the field's declared
   * type, so a layout view of another class fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final Main1Activity target, Object source) {
    target.mFindIv = (ImageView) finder.findRequiredView(source, R.id.find_iv, "field 'mFindIv'");
    target.mMyTv = (TextView) finder.findRequiredView(source, R.id.my_tv, "field 'mMyTv'");
    target.title_right_location = (TextView) finder.findRequiredView(source, R.id.title_right_location, "field 'title_right_location'");
    target.title_right = (ImageView) finder.findRequiredView(source, R.id.title_right, "field 'title_right'");
    target.mScenicIv = (ImageView) finder.findRequiredView(source, R.id.scenic_iv, "field 'mScenicIv'");
    target.mRecommendTv = (TextView) finder.findRequiredView(source, R.id.recommend_tv, "field 'mRecommendTv'");
    target.title_left = (TextView) finder.findRequiredView(source, R.id.title_left, "field 'title_left'");
    target.mMeIv = (ImageView) finder.findRequiredView(source, R.id.me_iv, "field 'mMeIv'");
    // The field name guideCb does not follow its id, which is auto_guide.
    target.guideCb = (CheckBox) finder.findRequiredView(source, R.id.auto_guide, "field 'guideCb'");
    target.mScenicTv = (TextView) finder.findRequiredView(source, R.id.scenic_tv, "field 'mScenicTv'");
    target.mFindTv = (TextView) finder.findRequiredView(source, R.id.find_tv, "field 'mFindTv'");
    // The cast targets the custom SearchEditText widget, so the layout must declare that class for
    // this id.
    target.title_search = (SearchEditText) finder.findRequiredView(source, R.id.title_search, "field 'title_search'");
    target.mRecommendIv = (ImageView) finder.findRequiredView(source, R.id.recommend_iv, "field 'mRecommendIv'");
    target.title_bar = (RelativeLayout) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
  }

  /**
   * Nulls the same fourteen fields that inject sets, so a field added to one method must be added
   * to the other.
   */
  public static void reset(Main1Activity target) {
    target.mFindIv = null;
    target.mMyTv = null;
    target.title_right_location = null;
    target.title_right = null;
    target.mScenicIv = null;
    target.mRecommendTv = null;
    target.title_left = null;
    target.mMeIv = null;
    target.guideCb = null;
    target.mScenicTv = null;
    target.mFindTv = null;
    target.title_search = null;
    target.mRecommendIv = null;
    target.title_bar = null;
  }
}

/*
 * Binds the nine view fields that RelicDetailNewActivity marks with @InjectView, and can clear
 * them again. inject looks up each view by id through the ButterKnife finder on the given source
 * and casts it to the field's declared type. reset sets every one of those same fields back to
 * null.
 */
package cn.wellerel.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.HorizontalListView;

import se.emilsjolander.flipview.FlipView;

public class RelicDetailNewActivity$$ViewInjector {
  /**
   * Each lookup is a required one, so ButterKnife fails when the id is absent, and the quoted
   * field description appears in that error. Each cast must match the view the layout declares for
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.RelicDetailNewActivity target, Object source) {
    target.mFlipView = (FlipView) finder.findRequiredView(source, R.id.flip_view, "field 'mFlipView'");
    target.mshowPic = (TextView) finder.findRequiredView(source, R.id.showpic_tv, "field 'mshowPic'");
    target.mExplainerListView = (HorizontalListView) finder.findRequiredView(source, R.id.explainer_hsv, "field 'mExplainerListView'");
    target.mBack = (TextView) finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
    target.mShare = (LinearLayout) finder.findRequiredView(source, R.id.ly_share, "field 'mShare'");
    target.mCollect = (TextView) finder.findRequiredView(source, R.id.title_right_guide2, "field 'mCollect'");
    target.mLikeIv = (ImageView) finder.findRequiredView(source, R.id.relic_like_iv, "field 'mLikeIv'");
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
    target.mCommentNumTv = (TextView) finder.findRequiredView(source, R.id.relic_comment_tv, "field 'mCommentNumTv'");
  }

  /**
   * Clears exactly the fields that inject fills, so the activity no longer holds references to the
   * views.
   */
  public static void reset(cn.wellerel.ui.RelicDetailNewActivity target) {
    target.mFlipView = null;
    target.mshowPic = null;
    target.mExplainerListView = null;
    target.mBack = null;
    target.mShare = null;
    target.mCollect = null;
    target.mLikeIv = null;
    target.mTitle = null;
    target.mCommentNumTv = null;
  }
}

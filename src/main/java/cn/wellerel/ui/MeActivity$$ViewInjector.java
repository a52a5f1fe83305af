/*
 * Looks up each of MeActivity's bound views in the given source through the ButterKnife finder,
 * stores them in the activity's fields and attaches click listeners that forward to the activity's
 * handler methods. findRequiredView throws with the quoted description when an id is absent, so
 * every id here must exist in the inflated layout. reset clears only the stored fields. Views that
 * only get a listener are never stored, and listeners stay attached after reset.
 */
package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;

public class MeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeActivity target, Object source) {
    View view;
    // The same fans TextView goes into two fields, so both always point at one view and reset has
    // to clear both.
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans' and field 'mFansTv'");
    target.tv_fans = (TextView) view;
    target.mFansTv = (TextView) view;
    // The quoted text is only the description used in the failure message; the listener below
    // calls onBackClick, the same handler as the back arrow.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleName' and method 'back'");
    target.mTitleName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onBackClick();
        }
      });
    target.tv_username = (TextView) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.rl_attn, "field 'mAttnView' and method 'onAttenClick'");
    target.mAttnView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onFollowClick();
        }
      });
    target.tv_attn = (TextView) finder.findRequiredView(source, R.id.tv_attn, "field 'tv_attn'");
    // If MeActivity.initViews runs after this injection, its own listener on mBack replaces this
    // one, because a view holds a single click listener; both paths end in onBackPressed.
    view = finder.findRequiredView(source, R.id.title_left_back, "field 'mBack' and method 'back'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'iv_portrait' and method 'onPortraitClick'");
    target.iv_portrait = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onUserInfoClick();
        }
      });
    target.mTitleLayout = (RelativeLayout) finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mUserBgView = finder.findRequiredView(source, R.id.rl_user, "field 'mUserBgView'");
    target.tv_explain = (TextView) finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'");
    target.mUserSignTv = (TextView) finder.findRequiredView(source, R.id.tv_usersign, "field 'mUserSignTv'");
    view = finder.findRequiredView(source, R.id.rl_fans, "field 'mfansView' and method 'onFansClick'");
    target.mfansView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onFansClick();
        }
      });
    target.iv_userBg = (ImageView) finder.findRequiredView(source, R.id.user_bg_iv, "field 'iv_userBg'");
    // From here on the views only receive listeners and are not kept in fields, which is why reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bt_fav, "method 'onFavClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onFavClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_footprint, "method 'onFootClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onFootClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_download, "method 'onDownloadClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onDownloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.setting, "method 'onSettingClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onSettingClick();
        }
      });
  }

  /**
   * Nulls the fourteen stored view fields so the activity stops referencing them; no click
   * listener is removed.
   */
  public static void reset(MeActivity target) {
    target.tv_fans = null;
    target.mFansTv = null;
    target.mTitleName = null;
    target.tv_username = null;
    target.mAttnView = null;
    target.tv_attn = null;
    target.mBack = null;
    target.iv_portrait = null;
    target.mTitleLayout = null;
    target.mUserBgView = null;
    target.tv_explain = null;
    target.mUserSignTv = null;
    target.mfansView = null;
    target.iv_userBg = null;
  }
}

package cn.wellerel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class UserInfoActivity$$ViewInjector {
  /**
   * Binds the fields of UserInfoActivity and one click per profile row; the title and the back
   * arrow go back.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mPicIv'");
    target.mPicIv = (CircularImageView) view;
    view = finder.findRequiredView(source, R.id.iv_user_bg, "field 'mBgIv'");
    target.mBgIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mSexTv'");
    target.mSexTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bir, "field 'mBirTv'");
    target.mBirTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mSignTv'");
    target.mSignTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitle' and method 'onTitleClick'");
    target.mTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTitleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_left_back, "method 'onBackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_user, "method 'onPortraitClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPortraitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bg_user, "method 'onBgClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBgClick();
        }
      });
    view = finder.findRequiredView(source, R.id.l_nickname, "method 'onNameClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.selectesex, "method 'onSexClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSexClick();
        }
      });
    view = finder.findRequiredView(source, R.id.selectbir, "method 'onBirthdayClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBirthdayClick();
        }
      });
    view = finder.findRequiredView(source, R.id.l_intro, "method 'onIntroClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onIntroClick();
        }
      });
  }

  public static void reset(UserInfoActivity target) {
    target.mPicIv = null;
    target.mBgIv = null;
    target.mNameTv = null;
    target.mSexTv = null;
    target.mBirTv = null;
    target.mSignTv = null;
    target.mTitle = null;
  }
}

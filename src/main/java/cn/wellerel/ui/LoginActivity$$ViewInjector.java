package cn.wellerel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;

public class LoginActivity$$ViewInjector {
  /**
   * Binds the fields of LoginActivity; the title and the back arrow both go back. The other
   * buttons reach onClickEvent through android:onClick in activity_login.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_tel_edit, "field 'mTelEt'");
    target.mTelEt = (WhiteClearEditText) view;
    view = finder.findRequiredView(source, R.id.login_pwd_edit, "field 'mPwdEt'");
    target.mPwdEt = (WhiteClearEditText) view;
    view = finder.findRequiredView(source, R.id.login_bt, "field 'mLoginBt'");
    target.mLoginBt = (LoadingBtView) view;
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
  }

  public static void reset(LoginActivity target) {
    target.mTelEt = null;
    target.mPwdEt = null;
    target.mLoginBt = null;
    target.mTitle = null;
  }
}

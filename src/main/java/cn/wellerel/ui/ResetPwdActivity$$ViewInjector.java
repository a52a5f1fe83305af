/*
 * Binds the password-reset screen's widgets into the fields of ResetPwdActivity and later clears
 * them. inject looks up each of the eight views by resource id in source through the ButterKnife
 * Finder and casts it to the field's type. reset nulls the same eight fields.
 */
package cn.wellerel.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CountDownView;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;

public class ResetPwdActivity$$ViewInjector
{
    /**
     * Each lookup carries the field name for error reporting. Each cast must match the declared
     * field type, or binding fails.
     */
    public static void inject(ButterKnife.Finder finder, final ResetPwdActivity target, Object source)
    {
        target.mPwdEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.reset_pwd_edit, "field 'mPwdEt'");
        target.mConfirmPwdEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.reset_confirm_pwd_edit, "field 'mConfirmPwdEt'");
        target.mBack = (TextView)finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
        target.mSmsEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.reset_sms_edit, "field 'mSmsEt'");
        target.mCountDownView = (CountDownView)finder.findRequiredView(source, R.id.reset_countdown_view, "field 'mCountDownView'");
        target.mTelEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.reset_tel_edit, "field 'mTelEt'");
        target.mTitle = (TextView)finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
        target.mResetBt = (LoadingBtView)finder.findRequiredView(source, R.id.reset_bt, "field 'mResetBt'");
    }

    /**
     * Releases the view references that inject set. A field added to inject must also be cleared
     * here.
     */
    public static void reset(ResetPwdActivity target)
    {
        target.mPwdEt = null;
        target.mConfirmPwdEt = null;
        target.mBack = null;
        target.mSmsEt = null;
        target.mCountDownView = null;
        target.mTelEt = null;
        target.mTitle = null;
        target.mResetBt = null;
    }
}

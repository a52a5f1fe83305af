/*
 * Binds the registration screen's widgets into the fields of RegisterActivity and later clears
 * them. inject finds each view by resource id inside source through the ButterKnife Finder and
 * casts it to the field's widget type. reset sets the same nine fields back to null.
 */
package cn.wellerel.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CountDownView;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;

public class RegisterActivity$$ViewInjector
{
    /**
     * The string passed with each id names the field, so a failed lookup reports which field was
     * not bound. Each cast must match the field's declared type, or binding fails with a
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source)
    {
        target.mInviteEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.register_invite_code_edit, "field 'mInviteEt'");
        target.mCountDownView = (CountDownView)finder.findRequiredView(source, R.id.register_countdown_view, "field 'mCountDownView'");
        target.mConfirmPwdEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.register_confirm_pwd_edit, "field 'mConfirmPwdEt'");
        target.mSmsEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.register_sms_edit, "field 'mSmsEt'");
        target.mRegisterBt = (LoadingBtView)finder.findRequiredView(source, R.id.register_bt, "field 'mRegisterBt'");
        target.mTitle = (TextView)finder.findRequiredView(source, R.id.title_left, "field 'mTitle'");
        target.mTelEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.register_tel_edit, "field 'mTelEt'");
        target.mBack = (TextView)finder.findRequiredView(source, R.id.title_left_back, "field 'mBack'");
        target.mPwdEt = (WhiteClearEditText)finder.findRequiredView(source, R.id.register_pwd_edit, "field 'mPwdEt'");
    }

    /**
     * Drops every reference that inject set, so a field added to inject must also be cleared here
     * to keep the two lists matched.
     */
    public static void reset(RegisterActivity target)
    {
        target.mInviteEt = null;
        target.mCountDownView = null;
        target.mConfirmPwdEt = null;
        target.mSmsEt = null;
        target.mRegisterBt = null;
        target.mTitle = null;
        target.mTelEt = null;
        target.mBack = null;
        target.mPwdEt = null;
    }
}

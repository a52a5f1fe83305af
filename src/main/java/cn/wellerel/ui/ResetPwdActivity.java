/*
 * Resets an account password through SMS verification. The countdown view requests a code for the
 * typed phone number. The reset button then sends the number, the new password and the code.
 * Stored request ids route server replies and failures from the BaseActivity callbacks to the
 * countdown view or to the reset button. requestParams is shared. The SMS click replaces it with a
 * map holding only phoneNum. The reset click overwrites phoneNum, psw and authCode, which are the
 * only keys this class ever writes, so no stale key can be sent.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.model.BaseModel;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.widget.CountDownView;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;

import java.util.HashMap;

public class ResetPwdActivity extends BaseActivity{

	@InjectView(R.id.reset_pwd_edit)
	WhiteClearEditText mPwdEt;
	@InjectView(R.id.reset_confirm_pwd_edit)
	WhiteClearEditText mConfirmPwdEt;
	@InjectView(R.id.reset_countdown_view)
	CountDownView mCountDownView;
	@InjectView(R.id.reset_sms_edit)
	WhiteClearEditText mSmsEt;
	@InjectView(R.id.reset_bt)
	LoadingBtView mResetBt;
	@InjectView(R.id.reset_tel_edit)
	WhiteClearEditText mTelEt;
	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.title_left_back)
	TextView mBack;
	
	/**
	 * Starts at 0 and is overwritten on each reset submit, so only the latest reply is matched.
	 */
	private long resetRequestId;
	private long   smsRequestId;
	private HashMap<String, String> requestParams = new HashMap<String, String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_pwd;
	}

	@Override
	protected void initViews() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle.setText(getString(R.string.reset_pwd_text));
		mResetBt.setTextAndColor(getString(R.string.reset_pwd), R.color.white);
	}

	@Override
	protected void initData() {
		// The countdown length must be set before an SMS request can start Timing.
		mCountDownView.setTotleTime(60);
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == resetRequestId) {
			BaseModel.BaseResponseData responseData = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			// The button leaves Waiting whatever code comes back.
			mResetBt.setState(LoadingBtView.State.Idle);
			// "0000" is the success code. A null retCode compares false and is shown as an error.
			if ("0000".equals(responseData.rspHead.retCode)) {
				T.showShortToast(ResetPwdActivity.this, getString(R.string.reset_pwd_success));
				// On success the screen just closes and returns to whatever screen opened it.
				finish();
			} else {
				logger.e(responseData.rspHead.retMsg);
				T.showShortToast(ResetPwdActivity.this, responseData.rspHead.retMsg);
			}
		} else if (requestId == smsRequestId) {
			BaseModel.BaseResponseData responseData = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(responseData.rspHead.retCode)) {
				// Timing starts only once the server confirms the code was sent.
				mCountDownView.setState(CountDownView.ConuntState.Timing);
				T.showShortToast(ResetPwdActivity.this, getString(R.string.register_get_sms_success));
			}else {
				// Back to Idle so another code can be requested.
				mCountDownView.setState(CountDownView.ConuntState.Idle);
				logger.e(responseData.rspHead.retMsg);
				T.showShortToast(ResetPwdActivity.this, responseData.rspHead.retMsg);
			}  
		}
	}

	/**
	 * A failed request only unblocks the matching widget and shows no message.
	 */
	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == resetRequestId) {
			mResetBt.setState(LoadingBtView.State.Idle);
		} else if (requestId == smsRequestId) {
			mCountDownView.setState(CountDownView.ConuntState.Idle);
		}
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			startActivity(new Intent(ResetPwdActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.login_wx_layout:
			T.showShortToast(ResetPwdActivity.this, getString(R.string.developing));
			break;
		case R.id.login_sina_layout:
			T.showShortToast(ResetPwdActivity.this, getString(R.string.developing));
			break;
		case R.id.login_qq_layout:
			T.showShortToast(ResetPwdActivity.this, getString(R.string.developing));
			break;
		case R.id.reset_countdown_view:
			String mobile = mTelEt.getText().toString();
			if (StringUtil.checkPhone(this, mobile)) {
				// A new map leaves only phoneNum for the SMS request.
				requestParams = new HashMap<String, String>();
				requestParams.put("phoneNum", mobile);
				smsRequestId = ServiceHelper.getInstance(ResetPwdActivity.this).requestCode8045(requestParams);
				mCountDownView.setState(CountDownView.ConuntState.Waiting);
			}
			break;
		case R.id.reset_bt:
			String tel = mTelEt.getText().toString();
			String pwd = mPwdEt.getText().toString();
			String confirmPwd = mConfirmPwdEt.getText().toString();
			String sms = mSmsEt.getText().toString();
			// Validation stops at the first failing check. Nothing is sent unless the phone
			// number, the matching passwords and the code all pass.
			if (
					StringUtil.checkPhone(this, tel) && 
					StringUtil.checkPasswordMatch(this, pwd, confirmPwd)&&
					StringUtil.checkSmsCode(this, sms)) {
				requestParams.put("phoneNum", tel);
				requestParams.put("psw", pwd);
				requestParams.put("authCode", sms);
				// Stored so the reply can be told apart from an SMS reply.
				resetRequestId = ServiceHelper.getInstance(ResetPwdActivity.this).requestCode8046(requestParams);
				mResetBt.setState(LoadingBtView.State.Waiting);
			}
			break;

		default:
			break;
		}
		
	}
	
}

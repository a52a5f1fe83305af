/*
 * Runs phone-number registration in two steps. The countdown view requests an SMS code for the
 * typed number, and the register button then sends the number, password, code and an optional
 * invite code. Each ServiceHelper call returns a request id that is stored in a field. The result
 * and failure callbacks inherited from BaseActivity compare incoming ids with those fields to
 * decide which widget to update. Both clicks share requestParams. The SMS click replaces it with a
 * new map that holds only phoneNum. The register click adds its keys to whichever map is current.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.widget.CountDownView;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity{

	@InjectView(R.id.register_tel_edit)
	WhiteClearEditText mTelEt;
	@InjectView(R.id.register_pwd_edit)
	WhiteClearEditText mPwdEt;
	@InjectView(R.id.register_invite_code_edit)
	WhiteClearEditText mInviteEt;
	@InjectView(R.id.register_countdown_view)
	CountDownView mCountDownView;
	@InjectView(R.id.register_confirm_pwd_edit)
	WhiteClearEditText mConfirmPwdEt;
	@InjectView(R.id.register_sms_edit)
	WhiteClearEditText mSmsEt;
	@InjectView(R.id.register_bt)
	LoadingBtView mRegisterBt;
	@InjectView(R.id.title_left)
	TextView mTitle;
	@InjectView(R.id.title_left_back)
	TextView mBack;

	/**
	 * Stays 0 until the first request of each kind is sent. Each new request overwrites the stored
	 * id, so only the newest reply is matched.
	 */
	private long registerRequestId;
	private long smsRequestId;
	/**
	 * This map persists across clicks, so keys from an earlier submit stay in it unless they are
	 * overwritten or removed.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();

	@Override
	protected int getLayoutId()   {
		return R.layout.activity_register;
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

		mTitle.setText(getString(R.string.register_bt_text));
		mRegisterBt.setTextAndColor(getString(R.string.register_bt_text), R.color.white);
	}

	@Override
	protected void initData() {
		// The countdown length is set here, before any SMS click can move the view into Timing.
		mCountDownView.setTotleTime(60);
	}


	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		// Replies whose id matches neither stored request are ignored here apart from the
		// base-class handling above.
		if (requestId == registerRequestId) {
			UserInfo.LoginResponseData responseData = (UserInfo.LoginResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			// The button returns to Idle before the code is checked, so it leaves Waiting on both
			// success and server error.
			mRegisterBt.setState(LoadingBtView.State.Idle);
			// A retCode of "0000" marks success. Putting the constant first makes a null retCode
			// count as an error instead of throwing.
			if ("0000".equals(responseData.rspHead.retCode)) {
				T.showShortToast(RegisterActivity.this, getString(R.string.register_success));
				Intent intent2 = new Intent(RegisterActivity.this,Main1Activity.class);
				// Opens the main screen at page index 3. finish then removes the registration
				// screen from the back stack.
				intent2.putExtra("pageIndex", 3);
				startActivity(intent2);
				finish();
			} else {
				logger.e(responseData.rspHead.retMsg);
				T.showShortToast(RegisterActivity.this, responseData.rspHead.retMsg);
			}
		} else if (requestId == smsRequestId) {
			BaseModel.BaseResponseData responseData = (BaseModel.BaseResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			if ("0000".equals(responseData.rspHead.retCode)) {
				// The countdown starts only after the server confirms the code was sent. Until
				// then the view stays in Waiting, which was set at click time.
				mCountDownView.setState(CountDownView.ConuntState.Timing);
				T.showShortToast(RegisterActivity.this, getString(R.string.register_get_sms_success));
			}else {
				// Returns to Idle so the user can request a code again.
				mCountDownView.setState(CountDownView.ConuntState.Idle);
				logger.e(responseData.rspHead.retMsg);
				T.showShortToast(RegisterActivity.this, responseData.rspHead.retMsg);
			}  
		}
	}

	/**
	 * A transport failure only restores the waiting widget to Idle and shows no message.
	 */
	@Override
	protected void onRequestFailed(long requestId) {
		if (requestId == registerRequestId) {
			mRegisterBt.setState(LoadingBtView.State.Idle);
		} else if (requestId == smsRequestId) {
			mCountDownView.setState(CountDownView.ConuntState.Idle);
		}
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.register_bt:
			// The analytics event is logged on every press, before validation, so it also counts
			// rejected attempts.
			MobclickAgent.onEvent(this, "n_phone_regist");
			String tel = mTelEt.getText().toString();
			String pwd = mPwdEt.getText().toString();
			String confirmPwd = mConfirmPwdEt.getText().toString();
			String inviteCode = mInviteEt.getText().toString();
			String sms = mSmsEt.getText().toString();
			// The checks run left to right and stop at the first one that fails. The invite code
			// is not validated.
			if (StringUtil.checkPhone(this, tel) && 
					StringUtil.checkPasswordMatch(this, pwd, confirmPwd)&&
					StringUtil.checkSmsCode(this, sms)) {
				

				String deviceToken = Settings.getInstance().getString("deviceToken");
				requestParams.put("deviceToken", deviceToken);
				requestParams.put("phoneNum", tel);
				requestParams.put("psw", pwd);
				requestParams.put("authCode", sms);
				// The stale key must be removed because the map is reused. For example, a first
				// submit with invite code ABC followed by a second submit with the field cleared
				// would still send ABC without this remove.
				if (!TextUtils.isEmpty(inviteCode)) {
					requestParams.put("inviteCode", inviteCode);
				} else {
					requestParams.remove("inviteCode");
				}

				// The returned id is kept so onRequestResult and onRequestFailed can recognise
				// this reply.
				registerRequestId = ServiceHelper.getInstance(RegisterActivity.this).requestCode8015(requestParams);
				mRegisterBt.setState(LoadingBtView.State.Waiting);
			}
			break;
		case R.id.login_wx_layout:
			T.showShortToast(RegisterActivity.this, getString(R.string.developing));
			break;
		case R.id.login_sina_layout:
			T.showShortToast(RegisterActivity.this, getString(R.string.developing));
			break;
		case R.id.login_qq_layout:
			T.showShortToast(RegisterActivity.this, getString(R.string.developing));
			break;
		case R.id.register_countdown_view:
			String mobile = mTelEt.getText().toString();
			if (StringUtil.checkPhone(this, mobile)) {
				// A new map makes the SMS request carry only phoneNum. It also discards the keys
				// from any earlier register attempt, which the next submit writes again.
				requestParams = new HashMap<String, String>();
				requestParams.put("phoneNum", mobile);
				smsRequestId = ServiceHelper.getInstance(RegisterActivity.this).requestCode8044(requestParams);
				// Waiting covers the time until the reply or failure callback sets Timing or Idle.
				mCountDownView.setState(CountDownView.ConuntState.Waiting);
			}
			break;

		default:
			break;
		}

	}	

}

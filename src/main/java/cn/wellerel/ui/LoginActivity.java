package cn.wellerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.ui.widget.LoadingBtView;
import cn.wellerel.ui.widget.WhiteClearEditText;
import cn.wellerel.util.StringUtil;
import cn.wellerel.util.T;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in by phone and password (8016) or through a third-party platform (8040). The processors
 * store the user and token on a "0000" reply; this screen then returns RESULT_OK. Any other reply
 * shows the server's retMsg.
 */
public class LoginActivity extends BaseActivity {

	/** Platform of the current third-party sign-in, null after a phone sign-in. */
	public static SHARE_MEDIA currentMedia;

	@InjectView(R.id.login_tel_edit)
	WhiteClearEditText mTelEt;
	@InjectView(R.id.login_pwd_edit)
	WhiteClearEditText mPwdEt;
	@InjectView(R.id.login_bt)
	LoadingBtView mLoginBt;
	@InjectView(R.id.title_left)
	TextView mTitle;

	private long loginRequestId;
	private long thirdLoginRequestId;
	/** Platform of the 8040 request in flight; it becomes currentMedia when that request succeeds. */
	private SHARE_MEDIA thirdMedia;
	private UMSocialService socialService;

	/**
	 * Signs out of the third-party platform, if any. The caller has already cleared the stored user.
	 */
	public static void logout(Activity activity, SHARE_MEDIA media) {
		if (media != null) {
			UMServiceFactory.getUMSocialService("com.umeng.login").deleteOauth(activity, media, null);
		}
		currentMedia = null;
		activity.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		mTitle.setText(getString(R.string.login_text));
		mLoginBt.setTextAndColor(getString(R.string.login_bt_text), R.color.white);
	}

	@Override
	protected void initData() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	@OnClick(R.id.title_left_back)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.title_left)
	public void onTitleClick() {
		onBackPressed();
	}

	@Override
	protected void onRequestResult(long requestId, Intent intent) {
		super.onRequestResult(requestId, intent);
		if (requestId == loginRequestId || requestId == thirdLoginRequestId) {
			UserInfo.LoginResponseData responseData = (UserInfo.LoginResponseData) intent.getSerializableExtra("EXTRA_RETURN_DATA");
			mLoginBt.setState(LoadingBtView.State.Idle);
			if ("0000".equals(responseData.rspHead.retCode)) {
				currentMedia = requestId == thirdLoginRequestId ? thirdMedia : null;
				setResult(RESULT_OK);
				finish();
			} else {
				logger.e(responseData.rspHead.retMsg);
				T.showShortToast(LoginActivity.this, responseData.rspHead.retMsg);
			}
		}
	}

	@Override
	protected void onRequestFailed(long requestId) {
		mLoginBt.setState(LoadingBtView.State.Idle);
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			String tel = mTelEt.getText().toString();
			String pwd = mPwdEt.getText().toString();
			// Nothing is sent unless both checks pass; each failing check shows its own toast.
			if (StringUtil.checkPhone(this, tel) && StringUtil.checkPassword(this, pwd)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phoneNum", tel);
				params.put("psw", pwd);
				params.put("deviceToken", Settings.getInstance().getString("deviceToken"));
				loginRequestId = ServiceHelper.getInstance(LoginActivity.this).requestCode8016(params);
				mLoginBt.setState(LoadingBtView.State.Waiting);
			}
			break;
		case R.id.register_bt:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.reset_pwd_bt:
			startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class));
			break;
		case R.id.login_wx_layout:
			loginByPlatform(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_sina_layout:
			loginByPlatform(SHARE_MEDIA.SINA);
			break;
		case R.id.login_qq_layout:
			loginByPlatform(SHARE_MEDIA.QQ);
			break;
		default:
			break;
		}
	}

	/**
	 * Signs in with the platform, reads the platform's profile and sends it as 8040.
	 */
	private void loginByPlatform(final SHARE_MEDIA media) {
		socialService.doOauthVerify(this, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(final Bundle value, SHARE_MEDIA platform) {
				if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
					T.showShortToast(LoginActivity.this, getString(R.string.login_third_failed));
					return;
				}
				socialService.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status != StatusCode.ST_CODE_SUCCESSED || info == null) {
							T.showShortToast(LoginActivity.this, getString(R.string.login_third_failed));
							return;
						}
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("thirdPart", info.get("uid") != null ? String.valueOf(info.get("uid")) : value.getString("uid"));
						params.put("nickname", String.valueOf(info.get("screen_name")));
						params.put("userPic", String.valueOf(info.get("profile_image_url")));
						params.put("deviceToken", Settings.getInstance().getString("deviceToken"));
						thirdMedia = media;
						thirdLoginRequestId = ServiceHelper.getInstance(LoginActivity.this).requestCode8040(params);
						mLoginBt.setState(LoadingBtView.State.Waiting);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A platform's sign-in page answers here; its handler finishes the sign-in.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}

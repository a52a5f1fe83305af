package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler: the piece that would take a platform app's
 * sign-in answer from onActivityResult. The stand-in signs in at once
 * (UMSocialService.doOauthVerify) and starts no platform app, so no answer is ever awaited and a
 * forwarded result is ignored.
 */
public class UMSsoHandler {

	private final SHARE_MEDIA platform;
	private final int requestCode;

	public UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

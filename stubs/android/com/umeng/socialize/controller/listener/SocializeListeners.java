package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's SocializeListeners: the callbacks of
 * {@link com.umeng.socialize.controller.UMSocialService}. Codes are
 * {@link com.umeng.socialize.bean.StatusCode} values.
 */
public class SocializeListeners {

	/** A share: onStart, then onComplete with ST_CODE_SUCCESSED or ST_CODE_ERROR. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode);
	}

	/** A sign-in: onStart, then onComplete with "uid", "access_token" and "expires_in". */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);
	}

	/**
	 * The signed-in user's profile: onStart, then onComplete with ST_CODE_SUCCESSED and "uid",
	 * "screen_name", "profile_image_url", or with ST_CODE_ERROR and null when not signed in.
	 */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/** A sign-out: onStart, then onComplete with ST_CODE_SUCCESSED. */
	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status);
	}
}

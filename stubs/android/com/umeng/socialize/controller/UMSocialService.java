package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.Log;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK's UMSocialService (got from
 * {@link UMServiceFactory#getUMSocialService}). No platform is reached: a share with something to
 * share reports success, and a sign-in gives this device a lasting user id per platform (kept in
 * the "umeng_socialize" preferences) with a nickname made from the platform's name. Listeners are
 * called before the method returns.
 */
public class UMSocialService {

	private static final String PREFS = "umeng_socialize";
	private static final String TAG = "UMSocialService";

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** The text shared to a platform that has no content of its own. */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** Sets the content for the platform the content is made for. */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/** The content set for the platform, or null. */
	public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
		return contents.get(platform);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		BaseShareContent content = contents.get(platform);
		boolean any = content != null || (shareContent != null && shareContent.length() > 0);
		Log.d(TAG, descriptor + " share to " + platform + ": " + (content != null ? content : shareContent));
		if (listener != null) {
			listener.onComplete(platform, any ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_ERROR);
		}
	}

	/** Signs in with the platform: the value holds "uid", "access_token" and "expires_in". */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener != null) {
			listener.onStart(platform);
		}
		SharedPreferences prefs = prefs(context);
		String uid = prefs.getString(platform + ".uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString(platform + ".uid", uid).putString(platform + ".token", token).apply();
		Log.d(TAG, descriptor + " signed in with " + platform + " as " + uid);
		Bundle value = new Bundle();
		value.putString("uid", uid);
		value.putString("access_token", token);
		value.putString("expires_in", String.valueOf(30L * 24 * 3600));
		if (listener != null) {
			listener.onComplete(value, platform);
		}
	}

	public boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return prefs(context).getString(platform + ".token", null) != null;
	}

	/** The signed-in user's "uid", "screen_name" (platform name + "用户" + end of uid) and "profile_image_url" (""). */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		if (!isAuthenticated(context, platform)) {
			listener.onComplete(StatusCode.ST_CODE_ERROR, null);
			return;
		}
		String uid = prefs(context).getString(platform + ".uid", "");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid);
		info.put("screen_name", platform.getLabel() + "用户" + uid.substring(Math.max(0, uid.length() - 4)));
		info.put("profile_image_url", "");
		listener.onComplete(StatusCode.ST_CODE_SUCCESSED, info);
	}

	/** Signs out of the platform; a later sign-in gives the same uid. */
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		prefs(context).edit().remove(platform + ".token").apply();
		if (listener != null) {
			listener.onComplete(StatusCode.ST_CODE_SUCCESSED);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

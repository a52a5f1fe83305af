package cn.wellerel.util;

import android.app.Activity;
import android.content.Intent;

import cn.wellerel.model.ShareVo;
import cn.wellerel.ui.ShareActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 分享到微信、朋友圈、QQ空间、新浪微博（友盟社会化组件）
 * 
 */
public class ShareService {

	private static final String DESCRIPTOR = "com.umeng.share";

	public static UMSocialService initSocialService(Activity activity) {
		return UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	/** 打开分享面板 */
	public static void showShareDialog(Activity activity, ShareVo shareVo) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(ShareVo.SHAREVO_KEY, shareVo);
		activity.startActivity(intent);
	}

	/** 分享到微信好友，circle 为 true 时分享到朋友圈 */
	public static void shareToWeixin(Activity activity, ShareVo shareVo, boolean circle) {
		if (circle) {
			share(activity, shareVo.toCircleContent(activity), SHARE_MEDIA.WEIXIN_CIRCLE);
		} else {
			share(activity, shareVo.toWXContent(activity), SHARE_MEDIA.WEIXIN);
		}
	}

	public static void shareToQZone(Activity activity, ShareVo shareVo) {
		share(activity, shareVo.toQZoneContent(activity), SHARE_MEDIA.QZONE);
	}

	public static void shareToSina(Activity activity, ShareVo shareVo) {
		share(activity, shareVo.toSinaContent(activity), SHARE_MEDIA.SINA);
	}

	private static void share(final Activity activity, BaseShareContent content, SHARE_MEDIA platform) {
		UMSocialService socialService = initSocialService(activity);
		socialService.setShareMedia(content);
		socialService.postShare(activity, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				T.showShortToast(activity, eCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败");
			}
		});
	}
}

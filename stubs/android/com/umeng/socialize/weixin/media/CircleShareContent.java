package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng social SDK's CircleShareContent: share content for SHARE_MEDIA.WEIXIN_CIRCLE.
 */
public class CircleShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}

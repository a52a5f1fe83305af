package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's BaseShareContent: what is shared to one platform (text,
 * title, link, picture, audio). Each subclass names its platform.
 */
public abstract class BaseShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;
	private UMusic shareMusic;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareMedia(UMusic shareMusic) {
		this.shareMusic = shareMusic;
	}

	public UMusic getShareMedia() {
		return shareMusic;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [title=" + title + ", content=" + shareContent + ", targetUrl="
				+ targetUrl + "]";
	}
}

package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's UMImage: the picture of a share, a URL or a drawable
 * resource.
 */
public class UMImage {

	private final String url;
	private final int resId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.url = null;
		this.resId = resId;
	}

	/** null for a resource picture */
	public String getUrl() {
		return url;
	}

	/** 0 for a URL picture */
	public int getResId() {
		return resId;
	}
}

package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's UMusic: the audio of a share, by URL.
 */
public class UMusic {

	private final String url;

	public UMusic(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's StatusCode: the codes the social listeners are given.
 */
public final class StatusCode {

	public static final int ST_CODE_SUCCESSED = 200;
	/** Nothing to share, or the platform is not signed in. */
	public static final int ST_CODE_ERROR = -1;
}

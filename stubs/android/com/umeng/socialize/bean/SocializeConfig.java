package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng social SDK's SocializeConfig: the SSO handlers set on a social service,
 * found again by their request code.
 */
public class SocializeConfig {

	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		for (int i = 0; i < ssoHandlers.size(); i++) {
			if (ssoHandlers.get(i).getRequestCode() == handler.getRequestCode()) {
				ssoHandlers.set(i, handler);
				return;
			}
		}
		ssoHandlers.add(handler);
	}

	/** The handler set for this request code, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}

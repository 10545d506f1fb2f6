// Stand-in for the Umeng share SDK: gives the share service stand-in.
package com.umeng.socialize.controller;

public final class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor, Object requestType) {
		return new UMSocialService();
	}
}

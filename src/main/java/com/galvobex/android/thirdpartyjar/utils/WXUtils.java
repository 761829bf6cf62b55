package com.galvobex.android.thirdpartyjar.utils;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXUtils {

	/**
	 * Returns whether the WX app is installed and supports the API.
	 */
	public static boolean isWXAppInstalledAndSupported(IWXAPI api) {
		// Short-circuits, so the API support check runs only when the app is installed. A null api
		// throws NullPointerException.
		return api.isWXAppInstalled()&&api.isWXAppSupportAPI();
	}

}

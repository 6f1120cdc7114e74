/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * this app and its ad library call. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
	/**
	 * This does nothing here, unlike the SDK, which starts its initialization.
	 */
	public static void initialize(Context context) {
	}

	/** Replaces the configuration that every later request uses. */
	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}

	public static RequestConfiguration getRequestConfiguration() {
		return requestConfiguration;
	}
}

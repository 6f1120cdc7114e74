/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * this app and its ad library call. See README.md.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}

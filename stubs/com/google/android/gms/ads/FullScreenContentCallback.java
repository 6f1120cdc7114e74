/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * this app and its ad library call. See README.md.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdClicked() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdImpression() {
	}

	public void onAdShowedFullScreenContent() {
	}
}

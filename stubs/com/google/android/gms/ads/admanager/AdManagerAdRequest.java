/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * this app and its ad library call. See README.md.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
	private AdManagerAdRequest() {
	}

	public static final class Builder {
		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}

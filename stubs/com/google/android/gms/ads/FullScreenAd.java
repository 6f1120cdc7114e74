/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * this app and its ad library call. See README.md.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The stand-in's shared full-screen ad: a load succeeds, on the main looper, for a unit id of the
 * form ca-app-pub-<digits>/<digits> and fails otherwise; a show plays as a user who watches to the
 * end and closes, or fails when the screen has left the foreground by the time the ad would appear.
 */
public abstract class FullScreenAd {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private FullScreenContentCallback fullScreenContentCallback;

	protected static <AdT extends FullScreenAd> void load(String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
		MAIN.post(() -> {
			if (adUnitId != null && adUnitId.matches("ca-app-pub-[0-9]+/[0-9]+")) {
				callback.onAdLoaded(ad);
			} else {
				callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}

	protected void play(Activity activity, OnUserEarnedRewardListener rewardListener) {
		final FullScreenContentCallback callback = fullScreenContentCallback;
		MAIN.post(() -> {
			if (activity instanceof LifecycleOwner
					&& !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
				if (callback != null) {
					callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground."));
				}
				return;
			}
			if (callback != null) {
				callback.onAdShowedFullScreenContent();
				callback.onAdImpression();
			}
			if (rewardListener != null) {
				rewardListener.onUserEarnedReward(new RewardItem("coins", 1));
			}
			if (callback != null) {
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}

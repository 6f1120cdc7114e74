/*
 * Lets the user watch a rewarded video to hide ads, while the base class shows a banner on this
 * screen. The watch button is enabled only after the start timer has fired and an ad is loaded;
 * refreshButton recomputes this from bTimerPassed and rewardedAd after each change. Showing an ad
 * clears rewardedAd first, so each loaded ad is shown at most once. When the ad closes after a
 * reward, the hide record is saved and the screen ends with RESULT_OK; closing without a reward
 * loads another ad.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;

/**
 * 動画リワード広告を見ると広告を一定時間非表示にする画面。
 * extras: bAdvDebugFlag, iAdvTimer_millisec, iAdHiddenStyleNo, iAdHidden_admob_Banner_ID, sAdHidden_admob_id_rw_list
 */
public class AdmobHiddenActivity extends NSDEV_adViewStdActivity {
	/**
	 * Main-thread handler for the start timer; its pending callback is removed in onDestroy, so it
	 * never touches the button of a destroyed screen.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button btnHidden;
	private RewardedAd rewardedAd = null;
	private boolean bTimerPassed = false;
	private boolean bRewarded = false;
	private int iAdHiddenStyleNo;
	private String[] sRewardIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Defaults when an extra is absent: style 0, no ID list, and a timer of 0 ms, which lets
		// the button enable as soon as an ad loads.
		iAdHiddenStyleNo = intent.getIntExtra("iAdHiddenStyleNo", 0);
		sRewardIdList = intent.getStringArrayExtra("sAdHidden_admob_id_rw_list");

		setContentView(R.layout.stdad_hidden);
		setAdDebug(intent.getBooleanExtra("bAdvDebugFlag", false));
		// Style 1 puts the banner into the container given next; these settings must come before
		// super.onCreate, which builds the banner.
		setAdBannerViewStyle(1);
		setAdBannerAdLinearLayoutID(R.id.stdad_llHiddenAd);
		setAdBannerAdID(intent.getIntExtra("iAdHidden_admob_Banner_ID", 0));
		super.onCreate(savedInstanceState);

		btnHidden = findViewById(R.id.stdad_btnHidden);
		btnHidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRewardedAd();
			}
		});
		// Loading starts before the timer is posted, so both run at the same time.
		loadRewardedAd();
		// 読み込めても一定時間はボタンを押せない
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bTimerPassed = true;
				refreshButton();
			}
		}, intent.getIntExtra("iAdvTimer_millisec", 0));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void refreshButton() {
		// A disabled button shows the loading text, even when only the timer is still pending.
		boolean bEnable = bTimerPassed && (rewardedAd != null);
		btnHidden.setEnabled(bEnable);
		btnHidden.setText(bEnable ? R.string.msg_stdad_hidden_watch : R.string.msg_stdad_hidden_loading);
	}

	/** リストのIDからひとつ選んで読み込む(リストが空ならボタンは押せないまま) */
	private void loadRewardedAd() {
		rewardedAd = null;
		refreshButton();
		if ((sRewardIdList == null) || (sRewardIdList.length == 0)) {
			return;
		}
		// A new random ID is picked on each load, so a retry after an unrewarded close may use a
		// different unit.
		String rewardId = sRewardIdList[new Random().nextInt(sRewardIdList.length)];
		// Only a successful load is handled; until one arrives the button stays disabled.
		RewardedAd.load(this, rewardId, new AdManagerAdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardedAd = ad;
				refreshButton();
			}
		});
	}

	private void showRewardedAd() {
		// The button is enabled only while rewardedAd is set, so ad is non-null here; clearing the
		// field and disabling the button keep a second tap from showing the same ad again.
		RewardedAd ad = rewardedAd;
		rewardedAd = null;
		refreshButton();
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				// A reward reported while the ad was on screen leads to saving and finishing;
				// otherwise a fresh ad is loaded and the button waits for it.
				if (bRewarded) {
					saveHidden();
					setResult(RESULT_OK);
					finish();
				} else {
					loadRewardedAd();
				}
			}
		});
		ad.show(this, new OnUserEarnedRewardListener() {
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				bRewarded = true;
			}
		});
	}

	/** nsdev_AdView.isHiddenAdv が読む記録：1件、非表示スタイル、記録日時(符号化) */
	private void saveHidden() {
		// Writes a count of 1, the hide style taken from the intent, and the Base64 form of
		// today's info in slot 0.
		nsdev_AdView.setHiddenAdvCheckCount(this, 1);
		nsdev_AdView.setHiddenAdvStyleNo(this, iAdHiddenStyleNo);
		nsdev_AdView.saveHiddenAdvToday(this, 0, _NSDevEncrypt(nsdev_AdView.getAdvTodayInfo()));
	}
}

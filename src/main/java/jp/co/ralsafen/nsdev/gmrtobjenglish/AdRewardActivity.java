/*
 * Shows a screen with one button that plays an AdMob rewarded video and closes with RESULT_OK once
 * the user has earned the reward. onCreate sets up the banner through PgCommonAd, disables the
 * button, picks a unit ID and starts a load whose callback stores the ad in mRewardedAd. While the
 * activity is resumed, a one-second handler loop pulses the button text, enables the button once
 * an ad is held, and requests a new ad after a long wait. Showing an ad mutes the music stream;
 * dismissal restores it and then either returns or reloads.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class AdRewardActivity extends NSDEV_adViewStdActivity {
	private Button btn_adreward;

	private String AdReward_btn_loading ;
	private String AdReward_btn_text ;

	/**
	 * Copy of the configured unit IDs, or null when the list is null, empty or copying throws;
	 * release builds pick from it in getRewardKey.
	 */
	private String[]	admob_rw_id_string;  // Admob reward video 

	private String[] sAdReward_admob_id_rw_list;	//strings.xmlのadreward_admob_id_rw_listを受け取る

	/**
	 * Number of ad checks without a held ad that are allowed before a new request goes out; the
	 * tick loop counts them.
	 */
	private final int iRewardedAdRetryCheckCount = 30; // admob rw の再取得カウント設定　30秒後
	private int iAdRetryCheckCount = 0; // admob rw の再取得カウント

	/**
	 * The first three ticks only count up, so the first ad check is on the fourth tick, about four
	 * seconds after onResume; the count is never reset, so after a later resume the first tick
	 * already checks.
	 */
	private final int adreward_ad_get_timer_max = 3; //起動後ボタンが押せるまでの時間
	private int adreward_ad_get_timer_count = 0; // カウント
	private int int_ad_text_size = 0; //テキストのカウント用

	/**
	 * Music volume saved right before a show, written back on a failed show or on dismissal.
	 */
	int iVolume_STREAM_MUSIC; //動画広告の音ならし対策

	/**
	 * Set to 1 by the reward listener and never reset to 0, so any dismissal after a reward
	 * returns RESULT_OK.
	 */
	private int iAdRewardedFlag = 0; //報酬を得たか識別　1:見終わった

	//動画広告の設定
	private RewardedAd mRewardedAd;
	AudioManager audioManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		//設定ファイルの読み込み
		sAdReward_admob_id_rw_list = getResources().getStringArray(R.array.adreward_admob_id_rw_list);
		AdReward_btn_loading = getString(R.string.AdReward_btn_loading);
		AdReward_btn_text = getString(R.string.AdReward_btn_text);

		setContentView(R.layout.adreward_layout);

		/* 広告の設定 */
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.AdRewardActivity);
		PgCommonAd.argAdInfo argAdInfo = new PgCommonAd.argAdInfo(this,
				this,
				this, PgCommonAd.getMainInfo());
		argAdInfo.bMain = false;
		argAdInfo.bDEBUG = BuildConfig.bDEBUG;
		argAdInfo.bDEBUG_releaseId = false;
		argAdInfo.iLinearLayoutID = R.id.lladrewardViewAd;
		argAdInfo.bMEDIUM_RECTANGLE = true;
		PgCommonAd pgCommonAd = new PgCommonAd();
		pgCommonAd.setAdInfo(argAdInfo);
		argAdInfo.nsdevAdViewStdActivity.bInterstitialAd(false); //インステシャル広告を出さないようにする。
		_nsdev_std_info._banneradInfo._DispStyle = 1;

		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;

		menuAdClickEnd(true);

		super.onCreate(savedInstanceState);
		btn_adreward = findViewById(R.id.btn_adrewardA);


		//広告が用意できるまではボタンを押せなくしておく
		set_ad_Enabled(false);
		//admob reward用のUnit IDセット
			initRewardkey();
		//admob rewardの設定
		setRewardedAd();

		/* 音ならし対策 */
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Volume keys on this screen act on the music stream, the same stream that is muted while
		// an ad plays.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	//動画広告の準備ができるまでは広告ボタンを使えなくする
	private void set_ad_Enabled(boolean bEnable){
		set_ad_Enabled(bEnable , "");
	}

	/**
	 * In debug builds media_id is added on a second line of the label, so the enabled button shows
	 * which source supplied the ad.
	 */
	private void set_ad_Enabled(boolean bEnable , String media_id){
		btn_adreward.setEnabled(bEnable);
		if (bEnable) {
			btn_adreward.setText(AdReward_btn_text);
			btn_adreward.setTextColor(Nsdev_stdCommon.NSDResource.getColor(this , R.color.AdReward_ad_button_text_enabled_color));
			if (BuildConfig.bDEBUG) btn_adreward.setText(btn_adreward.getText().toString() + "\n" + media_id);
		} else {
			btn_adreward.setText(AdReward_btn_loading);
			btn_adreward.setTextColor(Nsdev_stdCommon.NSDResource.getColor(this , R.color.AdReward_ad_button_text_disabled_color));
			if (BuildConfig.bDEBUG) btn_adreward.setText(btn_adreward.getText().toString() + "\n" + media_id);
		}
	}

	public void OnClickAdRewardAdView(final View v) {
		showRewardedVideoAd();
	}

	/**
	 * bAdmobRwReady starts true, so the show is always attempted, and the button is disabled even
	 * when no ad was held; the timer loop enables it again once a load succeeds.
	 */
	private void showRewardedVideoAd() {
		//動画広告を表示する
		Boolean bAdmobRwReady = true;
		String media_id = "";

		if (bAdmobRwReady) {
			showAdmobRewardedVideoAd();
			bAdmobRwReady = false;
			media_id = "Admob reward";
		}
		set_ad_Enabled(false);
		Debug_Toast("Show RW:" + bAdmobRwReady + " ID:" + media_id);
	}

	//動画広告を見せてOKならば本画面終えてインテント返し（Finish）する
	private void SetRewardAndReturn() {
		setResult(RESULT_OK);
		finish() ;
	}

	//動画を最後まで視聴しなかった場合
	private void NotWatchAllVideo() {
		set_ad_Enabled(false);
	}

	private void initRewardkey() {
		try {
			if ((sAdReward_admob_id_rw_list != null) && (sAdReward_admob_id_rw_list.length != 0)) {
				admob_rw_id_string = sAdReward_admob_id_rw_list.clone();
			} else {
				admob_rw_id_string = null;
			}
		} catch (Exception e) {
			admob_rw_id_string = null;
		}
	}

	//リワード広告のIDを配列の内から抽出
	private String getRewardKey() {
		String instr;

		if (BuildConfig.bDEBUG) {
			instr = getString(R.string.admob_id_rw_debug);
		} else {
			instr = admob_rw_id_string[IntRandom(0,admob_rw_id_string.length-1)];
		}

		return instr;
	}

	//------------------------------------------

	private void setRewardedAd(){
		iAdRetryCheckCount = 0;

		String rewardID ;

		// Clearing the held ad first keeps the timer from enabling the button until onAdLoaded
		// stores the new one.
		mRewardedAd = null;

		rewardID = getRewardKey();

		createAndLoadRewardAd(rewardID);
	}

	private void createAndLoadRewardAd(String rewardID) {
		RewardedAdLoadCallback rewardedAdLoadCallback = getRewardedAdLoadCallback();
		// The result arrives later through the callback, not from this call.
		RewardedAd.load(this, rewardID,
				new AdManagerAdRequest.Builder().build(),rewardedAdLoadCallback);
	}

	private RewardedAdLoadCallback getRewardedAdLoadCallback(){
		return new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull RewardedAd ad) {
				super.onAdLoaded(ad);
				mRewardedAd = ad;
				// Every show outcome clears mRewardedAd, so a shown ad is never shown again and
				// the button stays disabled until the next load.
				mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						mRewardedAd = null;
					}
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// A failed show starts no reload; the timer's retry count requests one
						// after more than 30 checks.
						mRewardedAd = null;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,iVolume_STREAM_MUSIC,0);
					}
					@Override
					public void onAdDismissedFullScreenContent() {
						// Code to be executed when the ad is dismissed.
						mRewardedAd = null;
						// Only dismissal decides the result; a failed show just gives the volume
						// back.
						rewardedAdClosed();
					}
				});
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
				super.onAdFailedToLoad(loadAdError);
				// The button stays disabled until the timer's retry count calls setRewardedAd.
				mRewardedAd = null;
			}
		};
	}

	/**
	 * Same steps as showRewardedVideoAd without the ready flag; the button is disabled whether or
	 * not an ad was shown.
	 */
	private void showRewardedAd() {
		String media_id = "";

		showAdmobRewardedAd();
		media_id = "Admob reward";

		set_ad_Enabled(false);
		Debug_Toast("Show " + " ID:" + media_id);
	}

	private void showAdmobRewardedAd() {
		// With no ad loaded, nothing is shown and the volume is left alone.
		if (mRewardedAd != null) {
			//表示中は音を消しておく
			iVolume_STREAM_MUSIC = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Saving the level before muting lets dismissal or a failed show put the user's volume
			// back.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			mRewardedAd.show(_activity_info.activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					Debug_Toast("onUserEarnedReward! currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
					iAdRewardedFlag = 1;
				}
			});
		}
	}

	//動画広告を閉じた時に呼ばれる
	private void rewardedAdClosed() {
		// Called from onAdDismissedFullScreenContent; restores the volume, then returns the result
		// if the reward flag is set, or disables the button and loads a fresh ad.
		Debug_Toast("rewardedAdClosed");
		//音量を元に戻す
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,iVolume_STREAM_MUSIC,0);
		//報酬獲得時に立てたフラグで最後まで見たかを判定する
		if(iAdRewardedFlag==1) {
			SetRewardAndReturn();
		}else{
			NotWatchAllVideo();
			setRewardedAd();
		}
	}

	//---------------------------------------------

	//動画広告の表示
	private void showAdmobRewardedVideoAd() {
		// Same body as showAdmobRewardedAd; this is the one reached from the button click.
		if (mRewardedAd != null) {
			//表示中は音を消しておく
			iVolume_STREAM_MUSIC = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			mRewardedAd.show(_activity_info.activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					Debug_Toast("onUserEarnedReward! currency: " + rewardItem.getType() + "  amount: " + rewardItem.getAmount());
					iAdRewardedFlag = 1;
				}
			});
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Stops the tick loop while the screen is not in front; onResume posts it again one second
		// later, so the loop runs only while resumed.
		handler_maioRewardedVideo.removeCallbacks(runnable_maioRewardedVideo);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		handler_maioRewardedVideo.postDelayed(runnable_maioRewardedVideo, 1000);
	}

	@Override
	protected void onDestroy() {
		if (handler_maioRewardedVideo != null && runnable_maioRewardedVideo != null) {
			handler_maioRewardedVideo.removeCallbacks(runnable_maioRewardedVideo);
		}

		mRewardedAd = null;
		super.onDestroy();
	}

	//Define
	private final Handler handler_maioRewardedVideo = new android.os.Handler(Looper.getMainLooper());

	/**
	 * Each tick pulses the text, then either counts up the warm-up or checks for a held ad, and
	 * reposts itself every 1000 ms until onPause or onDestroy removes it.
	 */
	private final Runnable runnable_maioRewardedVideo = new Runnable() {
		@Override
		public void run()
		{
			//最初のView見せただけでは出させない設定
			setBtnTextSize();

			if(adreward_ad_get_timer_count >= adreward_ad_get_timer_max) {

				if( mRewardedAd != null ) {
					iAdRetryCheckCount = 0;
					set_ad_Enabled(true , "admob rw");
				} else {
					set_ad_Enabled(false);
					//一定時間経過しても広告が取得できなければ、再度リクエストする
					iAdRetryCheckCount ++;
					// Example: with no ad the count goes 1, 2, … 31, then setRewardedAd resets it
					// to 0, so a new request goes out about every 31 seconds.
					if(iAdRetryCheckCount > iRewardedAdRetryCheckCount){
						setRewardedAd();
					}
				}

			} else {
				//タイマーカウントアップ
				adreward_ad_get_timer_count ++;
			}

			handler_maioRewardedVideo.postDelayed(this, 1000);
		}

		//テキストサイズを変更するための処理
		private void setBtnTextSize(){
			// The counter runs from 1 to 15, giving 36 to 50 px; at 16 it resets to 0 and gives 35
			// px, so the label cycles through 16 sizes, one per second, in raw pixels.
			int_ad_text_size++;
			float font_size = 35;

			if(int_ad_text_size < 16){
				font_size = font_size + int_ad_text_size;
			} else {
				int_ad_text_size =0;
			}
			btn_adreward.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
		}
	};

	//utils
	private static int IntRandom(final int MIN, final int MAX) {
		//MIN以上MAX以下の乱数
		return new Random().nextInt(MAX - MIN + 1) + MIN;
	}

	/**
	 * Does nothing in release builds, so these messages appear only when bDEBUG is true.
	 */
	private void Debug_Toast(String exp) {
		if (BuildConfig.bDEBUG) {
			final int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(this, exp, duration);
			toast.show();
		}
	}

	/**
	 * Swaps each position in place with a randomly chosen one from the whole array.
	 */
	private void shuffle(String[] keys) {
		for (int i=0; i<keys.length; i++) {
			int j = IntRandom(0, keys.length - 1);
			String tmp = keys[i];
			keys[i] = keys[j];
			keys[j] = tmp;
		}
	}
}

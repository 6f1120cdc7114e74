/*
 * Manages full-screen interstitial ads and the activity's exit flow on Android. It installs Mobile
 * Ads test-device lists and builds requests, then loads interstitials into caller-owned info
 * objects. On exit it decides whether to show an ad, a substitute screen, a message screen or
 * nothing, and whether to finish. Persisted state lives in one private SharedPreferences file
 * named after the package: the show counter, hidden-ad timestamps, banner settings and the
 * interstitial display total. Static fields shared by every call (threshold, mute flag,
 * close-finish flag, load flag, saved volume) are written by the Create* loaders, so the exit
 * methods act on whatever the latest loader call set. A shown ad defers finishing to its dismiss
 * or failure callback.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_ACTIVITY_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_AD_STYLE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

/**
 * Holds only static members, so all state here is process-wide and shared by every activity that
 * calls it.
 */
public class nsdev_AdView {

	/**
	 * Suffix keys: the first stores how many hidden-ad timestamp slots isHiddenAdv checks, the
	 * second the hidden style, where 0 means same local day and any other value is a window length
	 * in hours.
	 */
	private static final String KEY_ADVIEW_HIDDEN_COUNT = "_AdvHiddenCount";				//非表示広告の個数設定
	private static final String KEY_ADVIEW_HIDDEN_STYLE = "_AdvHiddenStyle";				//非表示広告の非表示時間帯設定

	/**
	 * Base key for the encrypted hidden-ad timestamps; saveHiddenAdvToday appends the slot index,
	 * so slot 0 is stored under this key followed by 0.
	 */
	private static final String KEY_ADVIEW_HIDDEN_DATE = "_AdvHiddenDate";					//非表示広告確認画面情報
	private static final String KEY_ADVIEW_HIDDEN_PROMPT_DATE = "_AdvHiddenPromptDate";		//非表示広告オンオフ設定確認画面情報
	private static final String KEY_ADVIEW_HIDDEN_DISP_ONOFF = "_AdvHiddenDispOnOff";		//非表示広告オンオフ設定(非表示)
	/**
	 * Banner keys get an underscore and the activity ID appended, so each activity keeps its own
	 * show flag and height.
	 */
	private static final String KEY_ADVIEW_BANNER_SHOW = "_AdvBannerShow";					//バナー広告オンオフ設定(非表示)
	private static final String KEY_ADVIEW_BANNER_HEIGHT = "_AdvBannerHeight";				//バナー広告高さ
	private static final String KEY_ADVIEW_HIDDEN_INITIAL_STARTUP = "_AdvHiddenInitialStartup"; //非表示広告画面の起動確認フラグ

	/**
	 * Persisted running total of eligible interstitial shows, compared by
	 * isInterstitialADChangeMsg against the entries of InterstitialADChangeMsgOpenCount.
	 */
	private static final String KEY_ADVIEW_INTERSTITIALAD_COUNT = "_AdvInterstitialAdCount";				//全面広告表示カウント

	/**
	 * Single entry placed in the trigger list by the no-argument
	 * setInitInterstitialADChangeMsgOpenCount, so by default the message screen is chosen on the
	 * second eligible show.
	 */
	private static final int INTERSTITIALAD_CHANGE_MSG_COUNT = 2;	//全面広告表示メッセージ選択画面を表示させるカウントの初期値

	public static Activity _activity_tmp;

	//全面広告表示メッセージ選択画面を表示させるチャンスカウント
	private static final ArrayList<Integer> InterstitialADChangeMsgOpenCount = new ArrayList<Integer>();

	//広告表示間隔フラグ
	private static final String KEY_COUNT = "AdvCount";
	/**
	 * Default show threshold; ADVIEW_OPEN_SETCOUNT starts from it and is overwritten by the
	 * Create* loaders that take popUpCount and by setAdOpenSetCount, so the threshold in force is
	 * whatever the latest such call passed.
	 */
	private static final int ADVIEW_OPEN_COUNT = 5;
	private static int ADVIEW_OPEN_SETCOUNT = ADVIEW_OPEN_COUNT;

	/**
	 * Rewarded counterparts: the key and threshold are only exposed through getAdKeyName,
	 * getAdOpenSetCount and setAdOpenSetCount; no counting for them happens in this class.
	 */
	private static final String KEY_COUNT_REWARDED = "AdvRewardedCount";
	private static int ADVIEW_REWARDED_OPEN_COUNT = 1;
	private static int ADVIEW_REWARDED_OPEN_SETCOUNT = ADVIEW_REWARDED_OPEN_COUNT;

	/**
	 * Optional process-wide hook run by thisfinish_beforeCheck right before it finishes, including
	 * finishes triggered from ad dismiss callbacks.
	 */
	public static Beforefinish beforeFinish = null;		//終了処理を終えた時の後処理割り込み用

	/**
	 * When true and the platform supports it, thisfinish also removes the task from the recents
	 * list instead of only finishing.
	 */
	public static boolean _finishAndRemoveTask = true;	//タスク一覧からの削除処理

	static ActivityResultCallback<ActivityResult> activityResultCallback;
	static ActivityResultContracts.StartActivityForResult startActivityForResult;
	static ActivityResultLauncher<Intent> stdActivityForResult;

	//広告ロードを実施した場合true
	private static boolean bLoadOk_InterstitialAd = true;

	/**
	 * Whether showing an ad should mute the music stream; set by the Create* loaders and read by
	 * setMute when an ad callback fires.
	 */
	private static boolean bMuteOk = false;

	/**
	 * Replaces the global test-device list with only the configured _TestDeviceId, then returns a
	 * request with no extra settings; the configuration lives in MobileAds and affects every later
	 * request, not just this one.
	 */
	public static AdManagerAdRequest getAdManagerReleaseadRequest(String debugAdId) {
		List<String> testDeviceIds = Arrays.asList(nsdev_AdCommon._TestDeviceId);
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		return new AdManagerAdRequest.Builder().build();
	}
	/**
	 * Builds a plain request without touching the global configuration, so whatever test-device
	 * list an earlier call installed stays in effect.
	 */
	public static AdManagerAdRequest getAdManagerReleaseadRequest() {
		return new AdManagerAdRequest.Builder().build();
	}

	/**
	 * Installs the configured ID (when present) plus one fixed ID, then extends that list with the
	 * fixed list before building; test devices are configured globally, so the returned request
	 * itself carries no device settings.
	 */
	public static AdManagerAdRequest getAdManagerRequest() {
		AdManagerAdRequest.Builder nsdAdRequestBuilder = new AdManagerAdRequest.Builder();
		List<String> testDeviceIds;
		// NSDStr.isNull decides whether the configured ID is included; when it is, the list has
		// two entries, otherwise one.
		if (!Nsdev_stdCommon.NSDStr.isNull(nsdev_AdCommon._TestDeviceId)) {
			testDeviceIds = Arrays.asList(nsdev_AdCommon._TestDeviceId, "B3EEABB8EE11C2BE770B684D95219ECB");
		} else {
			testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
		}
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		// This call adds the fixed list to the list above.
		addAdManagerFixTestDevice(nsdAdRequestBuilder);
		return nsdAdRequestBuilder.build();
	}

	/**
	 * Same as the no-argument version but puts the caller's IDs in front; the array size is
	 * computed up front so the configured ID, if any, lands second to last and the fixed ID last.
	 */
	public static AdManagerAdRequest getAdManagerRequest(ArrayList<String> testDeviceId) {
		int iTestDeviceIdIndex = 0;
		int iTestDeviceId = 0;
		String[] saTestDeviceId;
		AdManagerAdRequest.Builder nsdAdRequestBuilder = new AdManagerAdRequest.Builder();

		if (!Nsdev_stdCommon.NSDStr.isNull(nsdev_AdCommon._TestDeviceId))
			iTestDeviceId++;

		// A null or empty list leaves room only for the configured ID and the fixed ID, so this
		// path yields one or two entries.
		if ((testDeviceId == null) || (testDeviceId.size() == 0)) {
			saTestDeviceId = new String[1 + iTestDeviceId];
		} else {
			// Example: two caller IDs and a configured ID give 1 + 2 + 1 = 4 slots filled as
			// caller, caller, configured, fixed; without the configured ID it is 3 slots and the
			// length - 2 write below is skipped.
			saTestDeviceId = new String[1 + testDeviceId.size() + iTestDeviceId];

			while (iTestDeviceIdIndex < testDeviceId.size()) {
				saTestDeviceId[iTestDeviceIdIndex] = testDeviceId.get(iTestDeviceIdIndex);
				iTestDeviceIdIndex++;
			}
		}

		// Only when the configured ID exists is a slot reserved before the last one; writing
		// length - 2 without it would overwrite the last caller ID.
		if (iTestDeviceId == 1)
			saTestDeviceId[saTestDeviceId.length - 2] = nsdev_AdCommon._TestDeviceId;

		saTestDeviceId[saTestDeviceId.length - 1] = "B3EEABB8EE11C2BE770B684D95219ECB";

		List<String> testDeviceIds = Arrays.asList(saTestDeviceId);
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		// The fixed list is added to the list set here.
		addAdManagerFixTestDevice(nsdAdRequestBuilder);

		return nsdAdRequestBuilder.build();
	}

	/**
	 * Copies the list the caller just installed globally, appends eleven hard-coded IDs and
	 * installs the combined list; it must run after the caller's setRequestConfiguration because
	 * it reads the current global list rather than taking one as an argument. Duplicates are kept,
	 * so an ID present in both lists appears twice.
	 */
	private static void addAdManagerFixTestDevice(AdManagerAdRequest.Builder nsdAdRequestBuilder) {
		List<String> testDeviceIds = new ArrayList<String>(MobileAds.getRequestConfiguration().getTestDeviceIds());
		testDeviceIds.addAll(Arrays.asList("C8391AFBE5590DBAB289BD849CB9411B"
													, "DCD80144A013FAFBB00C7891B8326E1E"
													, "092DBC0A06B7EEC5A5DBA333E676477D"
													, "91C0CDF0049FB08E1DB312551F403838"
													, "F301FDB96C49AD2BC4F728BEA8721732"
													, "B0A7F3BEE04E7724D87E3371575B2817"
													, "68C6A7DE2BB0AFC0AC622B025D5F33CA"
													, "223A911CF9C808A93BDBB8A93192346F"
													, "5C2EAC32168A7E702793553D44015C94"
													, "74B5FBF11AAABF55FF63E207C3009FB4"
													, "C3B381A3E482306F4641E896893F7918"
													));
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
	}

	/**
	 * AdRequest counterpart of getAdManagerReleaseadRequest(String): the same global replacement
	 * with only the configured ID.
	 */
	public static AdRequest getReleaseadRequest(String debugAdId) {
		List<String> testDeviceIds = Arrays.asList(nsdev_AdCommon._TestDeviceId);
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		return new AdRequest.Builder().build();
	}
	/**
	 * AdRequest counterpart of the no-argument ad-manager release request; the global test-device
	 * list is left as the last call set it.
	 */
	public static AdRequest getReleaseadRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * AdRequest counterpart of getAdManagerRequest(), finishing with addFixTestDevice instead of
	 * the ad-manager variant.
	 */
	public static AdRequest getadRequest() {
		AdRequest.Builder nsdAdRequestBuilder = new AdRequest.Builder();
		List<String> testDeviceIds;
		if(!Nsdev_stdCommon.NSDStr.isNull(nsdev_AdCommon._TestDeviceId)) {
			testDeviceIds = Arrays.asList(nsdev_AdCommon._TestDeviceId,"B3EEABB8EE11C2BE770B684D95219ECB");
		} else {
			testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
		}
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		addFixTestDevice(nsdAdRequestBuilder);
		return nsdAdRequestBuilder.build();
	}

	/**
	 * AdRequest counterpart of getAdManagerRequest(ArrayList); the array layout and the length - 2
	 * and length - 1 slots follow the same rules.
	 */
	public static AdRequest getadRequest(ArrayList<String> testDeviceId) {
		int iTestDeviceIdIndex = 0;
		int iTestDeviceId = 0;
		String[] saTestDeviceId;
		AdRequest.Builder nsdAdRequestBuilder = new AdRequest.Builder();

		if (!Nsdev_stdCommon.NSDStr.isNull(nsdev_AdCommon._TestDeviceId)) 
			iTestDeviceId++;

		if ((testDeviceId == null) || (testDeviceId.size() == 0)){
			saTestDeviceId = new String[1 + iTestDeviceId];
		} else {
			saTestDeviceId = new String[1 + testDeviceId.size() + iTestDeviceId];

			while (iTestDeviceIdIndex < testDeviceId.size()) {
				saTestDeviceId[iTestDeviceIdIndex] = testDeviceId.get(iTestDeviceIdIndex);
				iTestDeviceIdIndex++;
			}
		}

		if (iTestDeviceId == 1)
			saTestDeviceId[saTestDeviceId.length - 2] = nsdev_AdCommon._TestDeviceId;

		saTestDeviceId[saTestDeviceId.length - 1] = "B3EEABB8EE11C2BE770B684D95219ECB";

		List<String> testDeviceIds = Arrays.asList(saTestDeviceId);
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		// This sets the global configuration again, with the fixed list added to this one.
		addFixTestDevice(nsdAdRequestBuilder);

		return nsdAdRequestBuilder.build();
	}

	/**
	 * AdRequest counterpart of addAdManagerFixTestDevice, appending ten hard-coded IDs instead of
	 * eleven; it likewise has to run after the caller installs its own list.
	 */
	private static void addFixTestDevice(AdRequest.Builder nsdAdRequestBuilder) {
		List<String> testDeviceIds = new ArrayList<String>(MobileAds.getRequestConfiguration().getTestDeviceIds());
		testDeviceIds.addAll(Arrays.asList( "C8391AFBE5590DBAB289BD849CB9411B"
													, "DCD80144A013FAFBB00C7891B8326E1E"
													, "092DBC0A06B7EEC5A5DBA333E676477D"
													, "91C0CDF0049FB08E1DB312551F403838"
													, "F301FDB96C49AD2BC4F728BEA8721732"
													, "B0A7F3BEE04E7724D87E3371575B2817"
													, "68C6A7DE2BB0AFC0AC622B025D5F33CA"
													, "223A911CF9C808A93BDBB8A93192346F"
													, "5C2EAC32168A7E702793553D44015C94"
													, "74B5FBF11AAABF55FF63E207C3009FB4"
													));
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
	}


	/**
	 * Stores how many hidden-ad slots isHiddenAdv checks; 0 or below turns the hidden check off. A
	 * failed write is swallowed and leaves the old value without notice.
	 */
	public static void setHiddenAdvCheckCount(Activity activity, int iHiddenAdvCount) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putInt(KEY_ADVIEW_HIDDEN_COUNT, iHiddenAdvCount);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Returns 0 both when nothing is stored and when reading fails, and 0 makes isHiddenAdv report
	 * ads as visible.
	 */
	public static int getHiddenAdvCheckCount(Activity activity) {
		int ret = 0;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getInt(KEY_ADVIEW_HIDDEN_COUNT, ret);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	/**
	 * Stores the hidden style: 0 compares against the current local day, any other value is the
	 * number of hours each timestamp keeps ads hidden.
	 */
	public static void setHiddenAdvStyleNo(Activity activity, int iHiddenAdvStyle) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putInt(KEY_ADVIEW_HIDDEN_STYLE, iHiddenAdvStyle);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	public static int getHiddenAdvStyleNo(Activity activity) {
		int ret = 0;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getInt(KEY_ADVIEW_HIDDEN_STYLE, ret);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	//以降全面広告(InterstitialAD)表示に関する処理

	public static void setInterstitialADNo(Activity activity, int iInterstitialADCount) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putInt(KEY_ADVIEW_INTERSTITIALAD_COUNT, iInterstitialADCount);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Reads the running interstitial total; 0 if missing or unreadable, so the first increment in
	 * isInterstitialADChangeMsg yields 1.
	 */
	public static int getInterstitialADCount(Activity activity) {
		int ret = 0;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getInt(KEY_ADVIEW_INTERSTITIALAD_COUNT, ret);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	/**
	 * Result of isHiddenAdv: the hidden flag plus a calendar that defaults to the moment of the
	 * call and, when slots qualify, carries a date or time taken from them.
	 */
	public static class AD_HIDDEN_INFO {
		public boolean bAdHidden = false;
		public Calendar calendar_AdHidden;
	}

	/**
	 * Ads count as hidden only when every one of the iCheckCount slots holds a timestamp that
	 * still qualifies; the loop stops at the first empty or expired slot, and the final count
	 * comparison turns a partial run into false. With style 0 a slot qualifies if its local
	 * year-month-day equals today's; otherwise it qualifies while now (UTC) lies between the
	 * slot's UTC time and that time plus style hours. Example: style 3, slot at 10:00 UTC, now
	 * 12:00 UTC gives 10:00 <= 12:00 <= 13:00, so it passes.
	 */
	public static AD_HIDDEN_INFO isHiddenAdv(Activity activity) {
		String savedAdToday;
		TimeInfo checkInfo;
		TimeInfo saveAdToday;
		Calendar calendar_AdHidden;
		AD_HIDDEN_INFO advInfo;

		advInfo = new AD_HIDDEN_INFO();
		advInfo.calendar_AdHidden = new GregorianCalendar();
		advInfo.bAdHidden = false;

		try {
			int iCheckCount = getHiddenAdvCheckCount(activity);
			if (iCheckCount > 0) {
				int iHiddenAdvStyle = getHiddenAdvStyleNo(activity);
				int iHiddenCount = 0;

				String todayInfo = getAdvTodayInfo();

				// Both views of now come from one snapshot string, so the local and UTC values
				// describe the same instant; a zero iYMD means the string could not be split and
				// disables the check below.
				TimeInfo nowAdToday = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_NOW_TIMEZONE, todayInfo);
				TimeInfo UTCAdToday = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_UTC_TIMEZONE, todayInfo);

				boolean bCheckOk = false;
				if (iHiddenAdvStyle == 0)
					bCheckOk = nowAdToday.iYMD != 0 ? true : false;
				else
					bCheckOk = UTCAdToday.iYMD != 0 ? true : false;

				if (bCheckOk) {
					for (int index = 0; index < iCheckCount; index++) {
						String AdvHiddenDate = loadHiddenAdvToday(activity, index);		//まだ登録されてない場合""で登録されている
						// Each slot is decoded with the activity class's helper before checking;
						// an empty result ends the scan, so slots must be filled from index 0
						// upward without gaps for the count to reach iCheckCount.
						savedAdToday = NSDEV_adViewStdActivity._NSDevDecrypt(AdvHiddenDate);	//暗号化されているから元に戻す
						if (Nsdev_stdCommon.NSDStr.isNull(savedAdToday)) {
							break;
						}

						if (iHiddenAdvStyle == 0) {		//毎日のみ
							saveAdToday = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_NOW_TIMEZONE, savedAdToday);
							if ((saveAdToday.iYMD == 0) || (saveAdToday.iYMD != nowAdToday.iYMD)) {
								break;
							}
							// For the daily style the reported calendar is the slot's date at
							// 00:00; since every qualifying slot has today's date, the last one
							// checked sets it.
							advInfo.calendar_AdHidden = new GregorianCalendar();
							advInfo.calendar_AdHidden.set(saveAdToday.iYear, saveAdToday.iMonth, saveAdToday.iDay, 0, 0);
						} else {	//時間帯指定
							saveAdToday = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_UTC_TIMEZONE, savedAdToday);
							// calendar_AdHidden is the slot's start and calendar_Stamp its end;
							// all three calendars use GregorianCalendar's default zone while
							// holding UTC field values, so they compare against each other
							// consistently.
							calendar_AdHidden = new GregorianCalendar();
							calendar_AdHidden.set(saveAdToday.iYear, saveAdToday.iMonth, saveAdToday.iDay, saveAdToday.iHour, saveAdToday.iMinute);
							Calendar calendar_Stamp = new GregorianCalendar();
							calendar_Stamp.set(saveAdToday.iYear, saveAdToday.iMonth, saveAdToday.iDay, saveAdToday.iHour, saveAdToday.iMinute);
							//登録時間帯+iHiddenAdvStyle時間と比較
							calendar_Stamp.add(Calendar.HOUR_OF_DAY, iHiddenAdvStyle);

							Calendar Now_calendar = new GregorianCalendar();
							Now_calendar.set(UTCAdToday.iYear, UTCAdToday.iMonth, UTCAdToday.iDay, UTCAdToday.iHour, UTCAdToday.iMinute);
							// A slot stamped after now or whose window has already closed ends the
							// scan, leaving iHiddenCount short of iCheckCount.
							if ((calendar_AdHidden.compareTo(Now_calendar) > 0) || (calendar_Stamp.compareTo(Now_calendar) < 0)) {
								break;
							}

							// The reported calendar uses the slot's local time, not UTC; after the
							// first slot it only moves forward, so it ends at the latest local
							// timestamp among the qualifying slots.
							checkInfo = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_NOW_TIMEZONE, savedAdToday);
							boolean bMAX_ADV_Update = true;
							if (iHiddenCount != 0) {
								//非表示確認ダイアログ最新表示して欲しい時間判定
								calendar_Stamp = new GregorianCalendar();
								calendar_Stamp.set(checkInfo.iYear, checkInfo.iMonth, checkInfo.iDay, checkInfo.iHour, checkInfo.iMinute);

								if (advInfo.calendar_AdHidden.compareTo(calendar_Stamp) >= 0)
									bMAX_ADV_Update = false;
							}

							if (bMAX_ADV_Update)
								advInfo.calendar_AdHidden.set(checkInfo.iYear, checkInfo.iMonth, checkInfo.iDay, checkInfo.iHour, checkInfo.iMinute);
						}
						iHiddenCount++;
					}

					// Equality means no slot broke the loop, i.e. every configured slot qualified.
					if (iHiddenCount == iCheckCount) {
						advInfo.bAdHidden = true;
					}
				}
			}
		} catch (Exception e) {
			;
		}
		return advInfo;
	}

	/**
	 * Returns the stored slot string as written, or empty when the slot was never written or
	 * reading fails; isHiddenAdv decrypts it before use.
	 */
	public static String loadHiddenAdvToday(Activity activity, int iIndex) {
		String ret = "";
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			ret = nsdAdSharedPreferences.getString(KEY_ADVIEW_HIDDEN_DATE + String.valueOf(iIndex), "");
		} catch (Exception e) {
			;
		}
		return ret;
	}

	/**
	 * Writes slot iIndex exactly as given; isHiddenAdv decrypts every slot it reads, so the value
	 * passed here is expected in encrypted form.
	 */
	public static void saveHiddenAdvToday(Activity activity, int iIndex, String pref) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putString(KEY_ADVIEW_HIDDEN_DATE + String.valueOf(iIndex), pref);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Returns the stored prompt snapshot or empty; isHiddenPromptAdvDisp reads its UTC part.
	 */
	public static String loadHiddenPromptAdvToday(Activity activity) {
		String ret = "";
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			ret = nsdAdSharedPreferences.getString(KEY_ADVIEW_HIDDEN_PROMPT_DATE, "");
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public static void saveHiddenPromptAdvToday(Activity activity, String pref) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putString(KEY_ADVIEW_HIDDEN_PROMPT_DATE, pref);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * The stored value defaults to false when absent, but a read failure returns true, so the two
	 * fallbacks differ.
	 */
	public static boolean loadHiddenDispOnOff(Activity activity) {
		boolean ret = true;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getBoolean(KEY_ADVIEW_HIDDEN_DISP_ONOFF, false);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public static void saveHiddenDispOnOff(Activity activity, boolean bFlg) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putBoolean(KEY_ADVIEW_HIDDEN_DISP_ONOFF, bFlg);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Same split as loadHiddenDispOnOff: false when the per-activity key is absent, true when
	 * reading throws, for example when either argument or its activity is null.
	 */
	public static boolean loadBannerDispOnOff(NSDEV_ACTIVITY_INFO nsdActivityInfo, NSDEV_STD_INFO nsdAdInfo ) {
		boolean ret = true;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(nsdActivityInfo.activity);
			return nsdAdSharedPreferences.getBoolean(KEY_ADVIEW_BANNER_SHOW + "_" + nsdAdInfo._ActivityID, false);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public static void saveBannerDispOnOff(NSDEV_ACTIVITY_INFO nsdActivityInfo, NSDEV_STD_INFO nsdAdInfo, boolean bFlg) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(nsdActivityInfo.activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putBoolean(KEY_ADVIEW_BANNER_SHOW + "_" + nsdAdInfo._ActivityID, bFlg);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Per-activity banner height; 0 when never saved or unreadable.
	 */
	public static int loadBannerHeight(NSDEV_ACTIVITY_INFO nsdActivityInfo, NSDEV_STD_INFO nsdAdInfo ) {
		int ret = 0;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(nsdActivityInfo.activity);
			return nsdAdSharedPreferences.getInt(KEY_ADVIEW_BANNER_HEIGHT + "_" + nsdAdInfo._ActivityID, ret);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public static void saveBannerHeight(NSDEV_ACTIVITY_INFO nsdActivityInfo, NSDEV_STD_INFO nsdAdInfo, int iHeight) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(nsdActivityInfo.activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putInt(KEY_ADVIEW_BANNER_HEIGHT + "_" + nsdAdInfo._ActivityID, iHeight);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Returns true once more than 24 hours have passed since the UTC time in pref, with both
	 * calendars set to UTC. Example: confirmed at 09:30 UTC, the prompt becomes eligible again
	 * after 09:30 UTC the next day. A pref shorter than 24 characters yields all-zero fields, a
	 * stamp far in the past, so the result is true.
	 */
	public static boolean isHiddenPromptAdvDisp(String pref) {
		TimeInfo promptAdToday = getAdvTimeInfo(TimeInfo.TIME_KIND.KIND_UTC_TIMEZONE, pref);

		Calendar calendar_Stamp = new GregorianCalendar();
		calendar_Stamp.setTimeZone(TimeZone.getTimeZone("UTC"));		//yyyymmddhhmmUTCにてもらっているから変換のため
		calendar_Stamp.set(promptAdToday.iYear, promptAdToday.iMonth, promptAdToday.iDay, promptAdToday.iHour, promptAdToday.iMinute);
		calendar_Stamp.add(Calendar.HOUR_OF_DAY, 24);		//確認してから24時間はこの画面では表示しないようにしとく

		Calendar nowTimezone = new GregorianCalendar();		//UTCとしてもらっているから変換してあげるます
		nowTimezone.setTimeZone(TimeZone.getTimeZone("UTC"));

		return (nowTimezone.compareTo(calendar_Stamp) > 0);	//	現在時刻が確認から24時間を超えた場合は表示させる
	}

	/**
	 * False until saveInitialStartup has run once for this package's preferences; no method here
	 * resets it.
	 */
	public static boolean loadInitialStartup(Activity activity) {
		boolean ret = false;
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getBoolean(KEY_ADVIEW_HIDDEN_INITIAL_STARTUP, false);
		} catch (Exception e) {
			;
		}
		return ret;
	}

	public static void saveInitialStartup(Activity activity) {
		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();
			nsdAdSharedEditor.putBoolean(KEY_ADVIEW_HIDDEN_INITIAL_STARTUP, true);
			nsdAdSharedEditor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Builds the snapshot format the rest of the class parses: 12 digits of local time, 12 digits
	 * of UTC time (year, zero-based month, day, hour, minute), then a locale-formatted local
	 * date-time for display. One Calendar is reused and its zone switched only after the local
	 * digits are taken, so both parts describe the same instant.
	 */
	public static String getAdvTodayInfo() {
		Calendar calendar = new GregorianCalendar();
		DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		String time_line = sdf.format((calendar.getTime()));		//現在のタイムゾーンを基準に情報作成

		String todayInfo = getYMDHM(calendar);						//NormalTimeZone情報作成
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		todayInfo = todayInfo + getYMDHM(calendar);		//Gmtタイムゾーンで現在時間を作成し加える

		todayInfo = todayInfo + time_line;	//表示用文字列を加える

		return todayInfo;		//AdvToday作成
	}

	/**
	 * The month is written as Calendar returns it, 0 to 11, and getAdvTimeInfo passes it straight
	 * back into Calendar.set, so the round trip stays consistent even though the digits are not a
	 * human-readable month.
	 */
	private static String getYMDHM(Calendar calendar) {
		String todayYYYYMMDD;

		todayYYYYMMDD = String.format("%04d", calendar.get(Calendar.YEAR));
		todayYYYYMMDD = todayYYYYMMDD + String.format("%02d", calendar.get(Calendar.MONTH));
		todayYYYYMMDD = todayYYYYMMDD + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		todayYYYYMMDD = todayYYYYMMDD + String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
		todayYYYYMMDD = todayYYYYMMDD + String.format("%02d", calendar.get(Calendar.MINUTE));
		return todayYYYYMMDD;
	}

	/**
	 * Packs now into one sortable number with two decimal digits per field after the year.
	 * Example: month index 5, day 7, 13:45 adds 5*1000000 + 7*10000 + 13*100 + 45 = 5071345 to
	 * year*100000000. The year term uses a long literal because year times 100000000 exceeds the
	 * int range.
	 */
	public static long getNowYMDHM(boolean bUTC) {
		Calendar calendar = new GregorianCalendar();
		long rYMDHM = 0;
		if (bUTC)
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

		rYMDHM = calendar.get(Calendar.YEAR) * 100000000L;
		rYMDHM = rYMDHM + calendar.get(Calendar.MONTH) * 1000000;
		rYMDHM = rYMDHM + calendar.get(Calendar.DAY_OF_MONTH) * 10000;
		rYMDHM = rYMDHM + calendar.get(Calendar.HOUR_OF_DAY) * 100;
		rYMDHM = rYMDHM + calendar.get(Calendar.MINUTE);
		return rYMDHM;
	}

	/**
	 * Skips the two 12-digit parts to return the display text; a string of exactly 24 characters
	 * yields empty, and a shorter one throws inside the try, which also yields empty.
	 */
	public static String getAdvDispToday(String ADVToday) {
		String ret = "";
		try {
			ret = ADVToday.substring(24);		//現在のタイムゾーン基準の表示用日時が取得できるよ
		} catch (Exception e) {
			;
		}
		return ret;
	}

	/**
	 * Parsed form of one half of a snapshot string; fields stay 0 when parsing fails, and
	 * isHiddenAdv treats iYMD 0 as invalid.
	 */
	private static class TimeInfo {
		static class TIME_KIND {
			static final int KIND_NOW_TIMEZONE = 0;
			static final int KIND_UTC_TIMEZONE = 1;
		}

		int iTimeKind = TIME_KIND.KIND_NOW_TIMEZONE;
		/**
		 * Year, month and day as yyyyMMdd digits with the zero-based month, used for the same-day
		 * comparison.
		 */
		int iYMD = 0;
		int iYear = 0;
		int iMonth = 0;
		int iDay = 0;
		int iHour = 0;
		int iMinute = 0;
	}

	/**
	 * Takes characters 0-12 for local or 12-24 for UTC and slices them into fields; any iKind
	 * other than the UTC constant is treated as local. A failure part-way keeps the fields set so
	 * far and zeros after them, since the exception is swallowed.
	 */
	private static TimeInfo getAdvTimeInfo(int iKind, String todayInfo) {
		TimeInfo ret = new TimeInfo();
		try {
			String todayInfoDate;

			if (iKind != TimeInfo.TIME_KIND.KIND_UTC_TIMEZONE) {
				ret.iTimeKind = TimeInfo.TIME_KIND.KIND_NOW_TIMEZONE;
				todayInfoDate = todayInfo.substring(0, 12);
			} else {
				ret.iTimeKind = TimeInfo.TIME_KIND.KIND_UTC_TIMEZONE;
				todayInfoDate = todayInfo.substring(12, 24);
			}

			ret.iYMD = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(0, 8));
			ret.iYear = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(0, 4));
			ret.iMonth = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(4, 6));
			ret.iDay = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(6, 8));
			ret.iHour = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(8, 10));
			// substring(10) takes the last two digits because todayInfoDate is exactly 12
			// characters.
			ret.iMinute = Nsdev_stdCommon.NSDNumeric.ToInt(todayInfoDate.substring(10));

		} catch (Exception e) {
			;
		}
		return ret;
	}

	/**
	 * Loads an interstitial without checking the show counter and without touching
	 * bLoadOk_InterstitialAd, attaching a new callback set to each loaded ad. Dismiss or show
	 * failure clears the ad, restores volume and calls interstitialAd_thisfinish, which finishes
	 * only if bInterstitialAd_AdClosedFinish is true.
	 */
	public static void CreateInterstitialAd_reload(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId) {
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;
		final NSDEV_INTERSTITIALAD_INFO nsdevInternalInterstitialadInfo = nsdevInterstitialadInfo;

		InterstitialAd.load(nsdevActivityInfo.context,strInterstitialAdId, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						nsdevInternalInterstitialadInfo.mInterstitialAd = interstitialAd;
						nsdevInternalInterstitialadInfo.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								super.onAdDismissedFullScreenContent();
								// Called when fullscreen content is dismissed.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								setMute(false, nsdevInternalActivityInfo);
								interstitialAd_thisfinish(nsdevInternalActivityInfo);
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
								super.onAdFailedToShowFullScreenContent(adError);
								// Called when fullscreen content failed to show.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								setMute(false, nsdevInternalActivityInfo);
								interstitialAd_thisfinish(nsdevInternalActivityInfo);
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								super.onAdShowedFullScreenContent();
								// Called when fullscreen content is shown.
								setMute(true, nsdevInternalActivityInfo);
								// Make sure to set your reference to null so you don't
								// show it a second time.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
						Log.i("ContentValues", "onAdLoaded");

					}

					// A failed load leaves mInterstitialAd null, which the exit methods read as no
					// ad ready.
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error
						nsdevInternalInterstitialadInfo.mInterstitialAd = null;
					}
				});
	}

	/**
	 * Resets the trigger list to the single default count; isInterstitialADChangeMsg cannot fire
	 * while the list is empty, which is its state until one of these setters runs.
	 */
	public static void setInitInterstitialADChangeMsgOpenCount() {
		InterstitialADChangeMsgOpenCount.clear();
		InterstitialADChangeMsgOpenCount.add(INTERSTITIALAD_CHANGE_MSG_COUNT);
	}
	/**
	 * Replaces the trigger list with the caller's counts. Example: {3, 6} makes the third and
	 * sixth eligible shows open the message screen instead of the ad.
	 */
	public static void setInitInterstitialADChangeMsgOpenCount(int[] iSetCount) {
		InterstitialADChangeMsgOpenCount.clear();
		for (int index = 0; index < iSetCount.length; index++) {
			InterstitialADChangeMsgOpenCount.add(iSetCount[index]);
		}
	}
	/**
	 * Overload chain filling defaults for the full ad-manager loader: mute off, threshold
	 * ADVIEW_OPEN_COUNT (5), finish-on-close true.
	 */
	public static void CreateInterstitialAdManager(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdManagerAdRequest adRequest, String strInterstitialAdId) {
		CreateInterstitialAdManager(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId, false);
	}
	public static void CreateInterstitialAdManager(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdManagerAdRequest adRequest, String strInterstitialAdId, boolean bMuteOk) {
		CreateInterstitialAdManager(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId, bMuteOk, ADVIEW_OPEN_COUNT);
	}
	/**
	 * Adds finish-on-close true and delegates to the full version.
	 */
	public static void CreateInterstitialAdManager(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdManagerAdRequest adRequest, String strInterstitialAdId, boolean bMuteOk, int popUpCount) {
		CreateInterstitialAdManager(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId, bMuteOk, popUpCount, true);
	}

	/**
	 * Whether dismissing or failing to show an interstitial finishes the activity; written only by
	 * the loaders that take bAdClosedFinish and read when an ad callback fires, so the latest such
	 * call wins.
	 */
	private static boolean bInterstitialAd_AdClosedFinish = true;

	//新AD取得処理作成！
	public static void CreateInterstitialAdManager(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdManagerAdRequest adRequest, String strInterstitialAdId, boolean inbMuteOk, int popUpCount, boolean bAdClosedFinish) {
		// Settings go into static fields before the gate, so they take effect even when no load
		// happens. The load runs only if IsNowPlayAdvOpen says the next counter check will open an
		// ad; otherwise bLoadOk_InterstitialAd is cleared so the exit paths that check it skip
		// setMaxAdvCount. Callbacks are built once per info object and reused on later calls,
		// keeping the activity info captured by the first call.
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;
		final NSDEV_INTERSTITIALAD_INFO nsdevInternalInterstitialadInfo = nsdevInterstitialadInfo;

		bMuteOk = inbMuteOk;
		ADVIEW_OPEN_SETCOUNT = popUpCount;
		bInterstitialAd_AdClosedFinish = bAdClosedFinish;

		if (IsNowPlayAdvOpen(nsdevActivityInfo.activity)) {
			bLoadOk_InterstitialAd = true;
			if (nsdevInternalInterstitialadInfo._interstitialAdLoadCallback == null) {
				nsdevInternalInterstitialadInfo.statusInfo = new NSDEV_INTERSTITIALAD_INFO.StatusInfo() {
					@Override
					public void onLoadErr(LoadAdError loadAdError, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo) {
					}
				};
				nsdevInternalInterstitialadInfo._bInterstitialAdLoadErr = false;
				nsdevInternalInterstitialadInfo._interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);
						nsdevInternalInterstitialadInfo.mInterstitialAd = null;
						// Setting the error flag lets the exit paths choose the substitute
						// ISActivity when _bChangeMyAd and the visibility flag allow it.
						nsdevInternalInterstitialadInfo._bInterstitialAdLoadErr = true;
					}

					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						super.onAdLoaded(interstitialAd);
						nsdevInternalInterstitialadInfo.mInterstitialAd = interstitialAd;
						// One FullScreenContentCallback per info object is reused for every ad
						// loaded into it.
						if (nsdevInternalInterstitialadInfo._fullScreenContentCallback == null) {
							nsdevInternalInterstitialadInfo._fullScreenContentCallback = new FullScreenContentCallback() {
								@Override
								public void onAdClicked() {
									super.onAdClicked();
								}

								@Override
								public void onAdDismissedFullScreenContent() {
									super.onAdDismissedFullScreenContent();
									// Called when fullscreen content is dismissed.
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
									setMute(false, nsdevInternalActivityInfo);
									// The flag is tested here and again inside
									// interstitialAd_thisfinish; both read the same static value,
									// so the outcome is the same.
									if (bInterstitialAd_AdClosedFinish)
										interstitialAd_thisfinish(nsdevInternalActivityInfo);
								}

								@Override
								public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
									super.onAdFailedToShowFullScreenContent(adError);
									// Called when fullscreen content failed to show.
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
									setMute(false, nsdevInternalActivityInfo);
									if (bInterstitialAd_AdClosedFinish)
										interstitialAd_thisfinish(nsdevInternalActivityInfo);
								}

								@Override
								public void onAdImpression() {
									super.onAdImpression();
									// Muting happens on impression and the reference is cleared so
									// the same ad object is not shown again; dismiss later
									// restores the volume saved here.
									setMute(true, nsdevInternalActivityInfo);
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								}

								@Override
								public void onAdShowedFullScreenContent() {
									super.onAdShowedFullScreenContent();
								}
							};
						}
						nsdevInternalInterstitialadInfo.mInterstitialAd.setFullScreenContentCallback(nsdevInternalInterstitialadInfo._fullScreenContentCallback);
					}
				};
			}
			// InterstitialAd.load is asynchronous: mInterstitialAd keeps its previous value until
			// a callback fires, so an exit right after this call may find no ad yet.
			InterstitialAd.load(	nsdevActivityInfo.context,
					strInterstitialAdId,
					adRequest,
					nsdevInternalInterstitialadInfo._interstitialAdLoadCallback
			);
		} else {
			bLoadOk_InterstitialAd = false;		//ロード未だ出来てないよ
		}
	}

	/**
	 * These overloads record the mute, threshold and close-finish settings in the shared static
	 * fields and delegate to the four-argument loader; this one is the only AdRequest variant that
	 * sets the close-finish flag.
	 */
	public static void CreateInterstitialAd(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId, boolean inbMuteOk, int popUpCount, boolean bAdClosedFinish) {
		bMuteOk = inbMuteOk;
		ADVIEW_OPEN_SETCOUNT = popUpCount;
		bInterstitialAd_AdClosedFinish = bAdClosedFinish;

		CreateInterstitialAd(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId);
	}

	/**
	 * Leaves bInterstitialAd_AdClosedFinish at whatever an earlier call set.
	 */
	public static void CreateInterstitialAd(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId, boolean inbMuteOk, int popUpCount) {
		bMuteOk = inbMuteOk;
		ADVIEW_OPEN_SETCOUNT = popUpCount;

		CreateInterstitialAd(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId);
	}

	public static void CreateInterstitialAd(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId, boolean inbMuteOk) {
		bMuteOk = inbMuteOk;

		CreateInterstitialAd(nsdevActivityInfo, nsdevInterstitialadInfo, adRequest, strInterstitialAdId);
	}

	/**
	 * Counter-gated AdRequest loader: loads only when IsNowPlayAdvOpen is true and records that in
	 * bLoadOk_InterstitialAd, attaching a new callback set to each loaded ad. Unlike the
	 * ad-manager loader it mutes on onAdShowedFullScreenContent rather than on impression.
	 */
	public static void CreateInterstitialAd(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId) {
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;
		final NSDEV_INTERSTITIALAD_INFO nsdevInternalInterstitialadInfo = nsdevInterstitialadInfo;

		if (IsNowPlayAdvOpen(nsdevActivityInfo.activity)) {
			bLoadOk_InterstitialAd = true;
			InterstitialAd.load(nsdevActivityInfo.context,strInterstitialAdId, adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
							nsdevInternalInterstitialadInfo.mInterstitialAd = interstitialAd;
							nsdevInternalInterstitialadInfo.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									super.onAdDismissedFullScreenContent();
									// Called when fullscreen content is dismissed.
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
									setMute(false, nsdevInternalActivityInfo);
									interstitialAd_thisfinish(nsdevInternalActivityInfo);
									Log.d("TAG", "The ad was dismissed.");
								}

								@Override
								public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
									super.onAdFailedToShowFullScreenContent(adError);
									// Called when fullscreen content failed to show.
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
									setMute(false, nsdevInternalActivityInfo);
									interstitialAd_thisfinish(nsdevInternalActivityInfo);
									Log.d("TAG", "The ad failed to show.");
								}

								@Override
								public void onAdShowedFullScreenContent() {
									super.onAdShowedFullScreenContent();
									// Called when fullscreen content is shown.
									setMute(true, nsdevInternalActivityInfo);
									// Make sure to set your reference to null so you don't
									// show it a second time.
									nsdevInternalInterstitialadInfo.mInterstitialAd = null;
									Log.d("TAG", "The ad was shown.");
								}
							});
							Log.i("ContentValues", "onAdLoaded");

						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							// Handle the error
							nsdevInternalInterstitialadInfo.mInterstitialAd = null;
						}
					});
		} else {
			bLoadOk_InterstitialAd = false;
		}
	}

	/**
	 * Loads regardless of the counter and without changing bLoadOk_InterstitialAd; its callbacks
	 * restore the volume but never finish, so dismissing the ad leaves the activity running.
	 */
	public static void setCreateInterstitialAd(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, final AdRequest adRequest , String strInterstitialAdId, boolean inBMuteOk) {
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;
		final NSDEV_INTERSTITIALAD_INFO nsdevInternalInterstitialadInfo = nsdevInterstitialadInfo;
		
		bMuteOk = inBMuteOk;
		
		InterstitialAd.load(nsdevActivityInfo.context,strInterstitialAdId, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						nsdevInternalInterstitialadInfo.mInterstitialAd = interstitialAd;
						nsdevInternalInterstitialadInfo.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								super.onAdDismissedFullScreenContent();
								// Called when fullscreen content is dismissed.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								setMute(false, nsdevInternalActivityInfo);
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
								super.onAdFailedToShowFullScreenContent(adError);
								// Called when fullscreen content failed to show.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								setMute(false, nsdevInternalActivityInfo);
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								super.onAdShowedFullScreenContent();
								// Called when fullscreen content is shown.
								setMute(true, nsdevInternalActivityInfo);
								// Make sure to set your reference to null so you don't
								// show it a second time.
								nsdevInternalInterstitialadInfo.mInterstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
						Log.i("ContentValues", "onAdLoaded");

					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error
						nsdevInternalInterstitialadInfo.mInterstitialAd = null;
					}
				});
	}

	/**
	 * Music volume saved by the last mute, or -1 when no restore is pending.
	 */
	private static int iVolume_STREAM_MUSIC = -1;

	/**
	 * Muting saves the current music volume first, and unmuting restores that saved value once.
	 * Both do nothing unless bMuteOk was set by the last Create call. If unmute runs without an
	 * earlier mute, nothing is saved (-1) and the volume is left as it is.
	 */
	private static void setMute(boolean bMute, NSDEV_ACTIVITY_INFO nsdevActivityInfo) {
		if (bMute) {
			if (bMuteOk) {
				AudioManager nsAudioManager = (AudioManager) nsdevActivityInfo.activity.getSystemService(Context.AUDIO_SERVICE);
				iVolume_STREAM_MUSIC = nsAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Flag 0 changes the volume without showing the system volume UI.
				nsAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
		} else {
			if (bMuteOk && iVolume_STREAM_MUSIC >= 0) {
				AudioManager nsAudioManager = (AudioManager) nsdevActivityInfo.activity.getSystemService(Context.AUDIO_SERVICE);
				nsAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume_STREAM_MUSIC, 0);
				iVolume_STREAM_MUSIC = -1;
			}
		}
	}

	/**
	 * Finishes only when bInterstitialAd_AdClosedFinish is set, so the callbacks of every loader
	 * respect the latest close-finish setting.
	 */
	private static void interstitialAd_thisfinish(@NonNull NSDEV_ACTIVITY_INFO nsdevActivityInfo) {
		if (bInterstitialAd_AdClosedFinish) {
			thisfinish_beforeCheck(nsdevActivityInfo.activity);
		}
	}

	/**
	 * Asks for confirmation; on OK runs the app's before-ad hook, then shows a loaded ad unless
	 * ads are hidden, without consulting the show counter. If an ad is shown, finishing waits for
	 * its dismiss or failure callback; otherwise the activity finishes at once. Cancel or back
	 * only closes the dialog.
	 */
	public static void finishmessage(NSDEV_ACTIVITY_INFO nsdevActivityInfo, final NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, int iResId_title, NSDEV_STD_INFO nsdAdInfo) {
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;

		AlertDialog.Builder alertDialogBuilder = nsdev_AdCommon.getAlertDialogBuilder(nsdevActivityInfo.activity, nsdAdInfo);
		alertDialogBuilder.setTitle(iResId_title);

		String strFinishMessage = nsdAdInfo._finishMessage;

		// An empty custom message falls back to the resource text, which an
		// NSDEV_adViewStdActivity hook may still override in getFinishMessage.
		if (Nsdev_stdCommon.NSDStr.isNull(strFinishMessage))
			strFinishMessage = getFinishMessage(nsdevActivityInfo.activity, R.string.msg_stdad_finish);
		alertDialogBuilder.setMessage(strFinishMessage);

		// The listener runs when the button is pressed, so mInterstitialAd is read at that moment,
		// not when the dialog was built; an ad that finished loading meanwhile is used.
		alertDialogBuilder.setPositiveButton(nsdevActivityInfo.activity.getString(R.string.msg_stdad_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				boolean bShow = false;
				if (nsdAdInfo.beforefinishAd != null) {		//終了直前処理
					nsdAdInfo.beforefinishAd.before_InterstitialAd();
				}
				// isHiddenAdv runs only when an info object was passed, because && stops at the
				// null check.
				if ((nsdevInterstitialadInfo != null) && (!isHiddenAdv(nsdevInternalActivityInfo.activity).bAdHidden)) { //広告指定あれば表示させるよ
					if (nsdevInterstitialadInfo.mInterstitialAd != null) {
						nsdevInterstitialadInfo.mInterstitialAd.show(nsdevInternalActivityInfo.activity);	//ここでのエラーは考慮なしとさせてね
						bShow = true;
					}
				}



				if (bShow == false) {   //広告出さなかった場合もあるんで最終終了処理しにきたよ。
					thisfinish_beforeCheck(nsdevInternalActivityInfo.activity);
				}
			}
		});
		alertDialogBuilder.setNegativeButton(nsdevActivityInfo.activity.getString(R.string.msg_stdad_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		alertDialogBuilder.setCancelable(true);
		//ダイアログ表示
		alertDialogBuilder.create().show();
	}

	/**
	 * Dialog-free version of finishmessage: shows a loaded ad unless ads are hidden, otherwise
	 * finishes immediately; the counter is not touched and no before-ad hook runs.
	 */
	public static void finishNoMessage(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo) {
		boolean bShow = false;

		// The conditions are ordered so isHiddenAdv runs only when a loaded ad exists.
		if ((nsdevInterstitialadInfo != null) && (nsdevInterstitialadInfo.mInterstitialAd != null) && (!isHiddenAdv(nsdevActivityInfo.activity).bAdHidden)) { //広告指定あれば表示させるよ
			nsdevInterstitialadInfo.mInterstitialAd.show(nsdevActivityInfo.activity);	//ここでのエラーは考慮なしとさせてね
			bShow = true;
		}


		if (bShow == false) {   //広告出さなかった場合もあるんで最終終了処理しにきたよ。
			thisfinish_beforeCheck(nsdevActivityInfo.activity);
		}
	}

	//確認メッセージ表示後、広告表示まで一括処理
	public static void returnmessage_CheckAndShowAdv(NSDEV_ACTIVITY_INFO nsdevActivityInfo, final NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo, int iResId_title, NSDEV_STD_INFO nsdAdInfo) {
		// Exit confirmation that applies the counter: on OK an ad is considered only when ads are
		// not hidden and IsAdvOpen reaches its threshold; because && short-circuits, the counter
		// does not advance while ads are hidden. Outcomes are the loaded ad, the message screen on
		// a trigger count, ISActivity after a load error when allowed, or a finish; when the ad is
		// still pending, setMaxAdvCount makes the next exit try again.
		final NSDEV_ACTIVITY_INFO nsdevInternalActivityInfo = nsdevActivityInfo;

		AlertDialog.Builder alertDialogBuilder = nsdev_AdCommon.getAlertDialogBuilder(nsdevActivityInfo.activity, nsdAdInfo);
		alertDialogBuilder.setTitle(iResId_title);
		String strFinishMessage = nsdAdInfo._finishMessage;

		if (Nsdev_stdCommon.NSDStr.isNull(strFinishMessage))
			strFinishMessage = getFinishMessage(nsdevActivityInfo.activity, R.string.msg_stdad_ret);

		alertDialogBuilder.setMessage(strFinishMessage);

		alertDialogBuilder.setPositiveButton(nsdevActivityInfo.activity.getString(R.string.msg_stdad_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				boolean bShow = false;
				if (nsdAdInfo.beforefinishAd != null) {    //終了直前処理
					nsdAdInfo.beforefinishAd.before_InterstitialAd();
				}
				if ((!isHiddenAdv(nsdevInternalActivityInfo.activity).bAdHidden) && IsAdvOpen(nsdevInternalActivityInfo.activity)) { //広告指定あれば表示させるよ
					if (nsdevInterstitialadInfo != null) {
						if (nsdevInterstitialadInfo.mInterstitialAd != null) {
							bShow = true;
							// isInterstitialADChangeMsg increments the persisted total as a side
							// effect, so it is called once per eligible show; when it fires, the
							// loaded ad stays unused and the activity is left open.
							if (isInterstitialADChangeMsg(nsdevInternalActivityInfo, nsdAdInfo)) {
								showInterstitialADChangeMsg(nsdevInternalActivityInfo, nsdAdInfo);
							} else {
								nsdevInterstitialadInfo.mInterstitialAd.show(nsdevInternalActivityInfo.activity);    //ここでのエラーは考慮なしとさせてね
							}
						} else {
							/******************************************************************
							------  ロードエラーにて読み込めなかった場合に入ってくさいね ---------
							ここにクリックした時の広告呼び出しエラー等を追加するか否かを検討す
							********************************************************************/
							if( nsdevInterstitialadInfo._bInterstitialAdLoadErr ){  //ロードエラー
								// ISActivity is shown only when the info object allows replacing
								// the ad and its visibility flag is set; otherwise a load error
								// leads straight to finishing.
								if((nsdevInterstitialadInfo._bChangeMyAd) && (nsdevInterstitialadInfo._bInterstitialAdLoadErr_Visible_ISActivity == true)){
									showISActivity(nsdevInternalActivityInfo);
									bShow = true;
								}
							} else {
								// No ad and no load error means the load is still in flight, so
								// the counter is set to the threshold to make the next IsAdvOpen
								// succeed; this branch does not consult bLoadOk_InterstitialAd.
								setMaxAdvCount(nsdevInternalActivityInfo.activity);
							}
						}
					} else {
						// With no info object, the counter is forced only if a load was started;
						// otherwise the reset to 0 done by IsAdvOpen stands.
						if (bLoadOk_InterstitialAd)     //まだロード未だなら次回も呼び出しにさせたいからだ
							setMaxAdvCount(nsdevInternalActivityInfo.activity);
					}
				}

				if (bShow == false) {   //広告出さなかった場合もあるんで最終終了処理しにきたよ。
					thisfinish_beforeCheck(nsdevInternalActivityInfo.activity);
				}
			}
		});
		alertDialogBuilder.setNegativeButton(nsdevActivityInfo.activity.getString(R.string.msg_stdad_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		alertDialogBuilder.setCancelable(true);
		//ダイアログ表示
		alertDialogBuilder.create().show();

	}

	/**
	 * Starts the substitute ad screen: style 0 uses startActivityForResult with request code
	 * 1000002, style 1 casts the activity to NSDEV_adViewFragmentStdActivity and uses its result
	 * launcher, and any other style starts nothing. Callers count this as a shown ad, so the
	 * activity is not finished here.
	 */
	static void showISActivity( NSDEV_ACTIVITY_INFO nsdAdActivityInfo ) {
		Intent intent = new Intent( nsdAdActivityInfo.context, ISActivity.class );

		switch (nsdAdActivityInfo.iActivityStyle) {
			case 0:
				nsdAdActivityInfo.activity.startActivityForResult(intent, 1000002);
				break;
			case 1: {
				((NSDEV_adViewFragmentStdActivity)nsdAdActivityInfo.activity).noAdISForResult.launch(intent);
				break;
			}
		}
	}

	//何もなしの場合の終了判定
	public static void returnmessage_NotAdv(Activity activity, int iResId_title, NSDEV_STD_INFO nsdAdInfo) {
		// Ad-free confirmation using the return wording; OK goes straight to
		// thisfinish_beforeCheck and cancel only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = nsdev_AdCommon.getAlertDialogBuilder(activity, nsdAdInfo);
		alertDialogBuilder.setTitle(iResId_title);
		String strFinishMessage = nsdAdInfo._finishMessage;

		if (Nsdev_stdCommon.NSDStr.isNull(strFinishMessage))
			strFinishMessage = getFinishMessage(activity, R.string.msg_stdad_ret2);

		alertDialogBuilder.setMessage(strFinishMessage);

		alertDialogBuilder.setPositiveButton(activity.getString(R.string.msg_stdad_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				thisfinish_beforeCheck(activity);
			}
		});
		alertDialogBuilder.setNegativeButton(activity.getString(R.string.msg_stdad_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		alertDialogBuilder.setCancelable(true);
		//ダイアログ表示
		alertDialogBuilder.create().show();
	}

	//何もなし一括処理
	//ロード状態まで含みチェック実施し、成功後広告表示まで実施する。

	public static void finishNoMessage_CheckAndShowAdv(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_STD_INFO nsdAdInfo) {
		// Same decision tree as the OK handler of returnmessage_CheckAndShowAdv, but without a
		// dialog or before-ad hook, reading the interstitial info from nsdAdInfo._interstitialad;
		// here the still-loading branch forces the counter only when bLoadOk_InterstitialAd is
		// set.
		boolean bShow = false;
		if ((!isHiddenAdv(nsdevActivityInfo.activity).bAdHidden) && IsAdvOpen(nsdevActivityInfo.activity)) { //広告指定あれば表示させるよ
			if (nsdAdInfo._interstitialad != null) {
				if (nsdAdInfo._interstitialad.mInterstitialAd != null) {
					bShow = true;
					if (isInterstitialADChangeMsg(nsdevActivityInfo, nsdAdInfo)) {
						showInterstitialADChangeMsg(nsdevActivityInfo, nsdAdInfo);
					} else {
						nsdAdInfo._interstitialad.mInterstitialAd.show(nsdevActivityInfo.activity);    //ここでのエラーは考慮なしとさせてね
					}
				} else {	//動画読み込みできなかったよ
					/******************************************************************
					------  ロードエラーにて読み込めなかった場合に入ってくさいね ---------
					ここにクリックした時の広告呼び出しエラー等を追加するか否かを検討す
					********************************************************************/
					if( nsdAdInfo._interstitialad._bInterstitialAdLoadErr ){  //ロードエラー
						if((nsdAdInfo._interstitialad._bChangeMyAd) && (nsdAdInfo._interstitialad._bInterstitialAdLoadErr_Visible_ISActivity == true)){
							showISActivity(nsdevActivityInfo);
							bShow = true;
						}
					} else {
						if (bLoadOk_InterstitialAd)
							setMaxAdvCount(nsdevActivityInfo.activity);		//まだロード未だなら次回も呼び出しにさせたいからだ
					}
				}
			} else {
				if (bLoadOk_InterstitialAd)		//まだロード未だなら次回も呼び出しにさせたいからだ
					setMaxAdvCount(nsdevActivityInfo.activity);
			}
		}
		if (bShow == false) {	//広告出さなかった場合もあるんで最終終了処理しにきたよ。
			thisfinish_beforeCheck(nsdevActivityInfo.activity);
		}
	}

	/**
	 * Simpler variant without the message screen or ISActivity fallback: shows the ad when the
	 * counter allows and one is loaded, else forces the counter if a load was started, then
	 * finishes unless an ad was shown.
	 */
	public static void finishNoMessage_CheckAndShowAdv(NSDEV_ACTIVITY_INFO nsdevActivityInfo, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo) {
		boolean bShow = false;
		if ((!isHiddenAdv(nsdevActivityInfo.activity).bAdHidden) && IsAdvOpen(nsdevActivityInfo.activity)) { //広告指定あれば表示させるよ
			if ((nsdevInterstitialadInfo != null) && (nsdevInterstitialadInfo.mInterstitialAd != null)) {
				bShow = true;
				nsdevInterstitialadInfo.mInterstitialAd.show(nsdevActivityInfo.activity);	//ここでのエラーは考慮なしとさせてね
			} else {
				if (bLoadOk_InterstitialAd)		//まだロード未だなら次回も呼び出しにさせたいからだ
					setMaxAdvCount(nsdevActivityInfo.activity);
			}
		}
		if (bShow == false) {	//広告出さなかった場合もあるんで最終終了処理しにきたよ。
			thisfinish_beforeCheck(nsdevActivityInfo.activity);
		}
	}


	/*
	全面広告の表示回数をカウントし、
	全面広告表示メッセージ選択画面を表示させる回数に達したかを判定する
	*/
	private static boolean isInterstitialADChangeMsg(NSDEV_ACTIVITY_INFO nsdAdActivityInfo, NSDEV_STD_INFO nsdAdInfo) {
		boolean bRet = false;

		// No reward ad IDs, or the info object opting out through _bisISADChangeMsg, skips the
		// count entirely, so the total only rises on shows where the message screen could appear;
		// a null _interstitialad does not opt out.
		if ((nsdAdInfo._videoreward_info.sAdHidden_admob_id_rw_list == null) || (nsdAdInfo._videoreward_info.sAdHidden_admob_id_rw_list.length == 0)
				|| (((nsdAdInfo._interstitialad != null) && (nsdAdInfo._interstitialad._bisISADChangeMsg == false)))) { // 動画配信ない状態　or チェンジメッセージ非表示設定
			// チェンジメッセージいらんよ
		} else {
			// Example with the default list {2}: the first eligible show stores 1 and returns
			// false, the second stores 2 and returns true, and later ones store 3, 4 and so on and
			// return false, since the total is never reset here.
			int iInterstitialADCount = getInterstitialADCount(nsdAdActivityInfo.activity) + 1;
			setInterstitialADNo(nsdAdActivityInfo.activity, iInterstitialADCount);		//更新しとこ

			for (int i = 0; i < InterstitialADChangeMsgOpenCount.size(); i++) {
				// The Integer from the list is unboxed for ==, so values compare numerically
				// rather than by object identity.
				if (InterstitialADChangeMsgOpenCount.get(i) == iInterstitialADCount) {
					bRet = true;
					break;
				}
			}
		}

 		return bRet;
	}

	/**
	 * Opens AdmobHiddenMsgActivity with the reward settings as extras and request code 1000001;
	 * any exception, such as one from a null settings object, is swallowed and the screen is not
	 * opened.
	 */
	private static void showInterstitialADChangeMsg(NSDEV_ACTIVITY_INFO nsdAdActivityInfo, NSDEV_STD_INFO nsdAdInfo) {
		Intent nsdActivityIntent;

		try {
			Activity activity = nsdAdActivityInfo.activity;
			Context context = nsdAdActivityInfo.context;

			nsdActivityIntent = new Intent(context, AdmobHiddenMsgActivity.class);
			nsdActivityIntent.putExtra("bAdvDebugFlag", nsdAdInfo._bDebug);											//ここでデバッグモードかを設定もらう。
			nsdActivityIntent.putExtra("iAdvTimer_millisec", nsdAdInfo._videoreward_info.timer_millisec);
			nsdActivityIntent.putExtra("iAdHiddenStyleNo", nsdAdInfo._videoreward_info.iAdHiddenStyleNo);
			nsdActivityIntent.putExtra("iAdHidden_admob_Banner_ID", nsdAdInfo._banneradInfo._BannerAd_ID);
			nsdActivityIntent.putExtra("sAdHidden_admob_id_rw_list", nsdAdInfo._videoreward_info.sAdHidden_admob_id_rw_list);
			nsdActivityIntent.putExtra("iCheckBox_style_id", nsdAdInfo._videoreward_info.iCheckBox_style_id);
			nsdActivityIntent.putExtra("iHiddenCheckStyle", nsdAdInfo._videoreward_info.iHiddenCheckStyle);

			activity.startActivityForResult(nsdActivityIntent, 1000001);
		} catch (Exception e) {
			;
		}
	}


	/**
	 * Ad-free confirmation with the finish wording; otherwise the same as returnmessage_NotAdv.
	 */
	public static void finishmessage_NotAdv(Activity activity, int iResId_title, NSDEV_STD_INFO nsdAdInfo) {
		AlertDialog.Builder alertDialogBuilder = nsdev_AdCommon.getAlertDialogBuilder(activity, nsdAdInfo);
		alertDialogBuilder.setTitle(iResId_title);
		String strFinishMessage = nsdAdInfo._finishMessage;

		if (Nsdev_stdCommon.NSDStr.isNull(strFinishMessage))
			strFinishMessage = getFinishMessage(activity, R.string.msg_stdad_finish);

		alertDialogBuilder.setMessage(strFinishMessage);

		alertDialogBuilder.setPositiveButton(activity.getString(R.string.msg_stdad_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				thisfinish_beforeCheck(activity);
			}
		});
		alertDialogBuilder.setNegativeButton(activity.getString(R.string.msg_stdad_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		alertDialogBuilder.setCancelable(true);
		//ダイアログ表示
		alertDialogBuilder.create().show();
	}
	/**
	 * Finishes at once with no dialog or ad, still running the beforeFinish hook.
	 */
	public static void finishNoMessage_NotAdv(Activity activity) {
		thisfinish_beforeCheck(activity);
	}


	/**
	 * Starts from the resource string and lets an NSDEV_adViewStdActivity replace it through
	 * beforeAllfinish.setFinishMessage when that returns a non-empty string; for any other
	 * activity type the cast throws, the exception is swallowed and the resource text is kept.
	 */
	private static String getFinishMessage(Activity activity, int iResId) {
		String strMessage = activity.getString(iResId);

		try {
			if (((NSDEV_adViewStdActivity)activity).beforeAllfinish != null) {		//終了処理でアプリ固有のメッセージに変更する場合はここでアプリの処理も割り込ませる
				String strSetMessage = ((NSDEV_adViewStdActivity) activity).beforeAllfinish.setFinishMessage();
				if (!Nsdev_stdCommon.NSDStr.isNull(strSetMessage))
					strMessage = strSetMessage;		// set指定の場合はそちらを使う
			}
		} catch (Exception e) {
		}

		return strMessage;
	}

	/**
	 * Advances the persisted counter and reports whether it reached the threshold, resetting it to
	 * 0 when it does. Example with threshold 5 starting from 0: calls one to four store 1 to 4 and
	 * return false, the fifth stores 0 and returns true. With a threshold of 1 or less and a
	 * non-negative stored count, every call returns true.
	 */
	public static boolean IsAdvOpen(Activity activity) {
		boolean bOpen = false;

		SharedPreferences prefs = getAdSharedPreferences(activity);
		int i = prefs.getInt(KEY_COUNT, 0) + 1;
		if (i >= ADVIEW_OPEN_SETCOUNT) {
			i = 0;
			bOpen = true;
		}

		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt(KEY_COUNT, i);
		localEditor.commit();
		return bOpen;
	}

	/**
	 * Stores the threshold itself so the next IsAdvOpen computes threshold + 1, which passes the
	 * check; the missed ad opportunity moves to the next exit instead of waiting a full cycle.
	 */
	public static void setMaxAdvCount(Activity activity) {
		SharedPreferences prefs = getAdSharedPreferences(activity);

		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt(KEY_COUNT, ADVIEW_OPEN_SETCOUNT);
		localEditor.commit();
	}

	/**
	 * Read-only preview of IsAdvOpen: true when the next IsAdvOpen call would return true, with
	 * nothing written; the loaders use it so an ad is fetched only for the exit that will show it.
	 */
	private static boolean IsNowPlayAdvOpen(Activity activity) {
		boolean bOpen = false;

		SharedPreferences prefs = getAdSharedPreferences(activity);
		int i = prefs.getInt(KEY_COUNT, 0);

		i++;
		if(i >= ADVIEW_OPEN_SETCOUNT) bOpen = true;
		return bOpen;
	}

	/**
	 * Every setting in this class shares this private preferences file; a null activity throws
	 * here, which the callers that wrap it in try blocks swallow.
	 */
	public static SharedPreferences getAdSharedPreferences( Activity activity ) {
		String name = getAdSharedPreferencesName(activity);
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getAdSharedPreferencesName(Activity activity) {
		return activity.getPackageName() + "_AdviewInfo";
	}

	/**
	 * Maps an ad style to its counter key; Unknown gives an empty string, and a null style throws
	 * because a switch on an enum dereferences it.
	 */
	public static String getAdKeyName(@NonNull NSDEV_AD_STYLE adStyle) {
		String key = "";
		switch (adStyle) {
			case Unknown:
				break;
			case InterstitialAd:
				key = KEY_COUNT;
				break;
			case Rewarded:
				key = KEY_COUNT_REWARDED;
				break;
		}
		return key;
	}

	/**
	 * Returns the live threshold for the style, or 0 for Unknown.
	 */
	public static int getAdOpenSetCount( NSDEV_AD_STYLE adStyle ) {
		int iCount = 0;
		switch (adStyle) {
			case InterstitialAd:
				iCount = ADVIEW_OPEN_SETCOUNT;
				break;
			case Rewarded:
				iCount = ADVIEW_REWARDED_OPEN_SETCOUNT;
				break;
		}
		return iCount;
	}

	/**
	 * Changes the threshold used by later counter checks; the next loader call that takes
	 * popUpCount overwrites the interstitial value again. Unknown is ignored.
	 */
	public static void setAdOpenSetCount( NSDEV_AD_STYLE adStyle, int iCount) {
		switch (adStyle) {
			case InterstitialAd:
				ADVIEW_OPEN_SETCOUNT = iCount;
				break;
			case Rewarded:
				ADVIEW_REWARDED_OPEN_SETCOUNT = iCount;
				break;
		}
	}

	/**
	 * Returns defaultValue when the key is absent but an empty string when reading fails, so a
	 * caller cannot tell a failure from a stored empty string.
	 */
	public static String LoadAdInfo(Activity activity, String key, String defaultValue) {
		String strRet = "";

		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			return nsdAdSharedPreferences.getString(key, defaultValue);
		} catch (Exception e) {
			;
		}
		return strRet;
	}

	/**
	 * Wraps the single pair into one-element arrays for the batch version.
	 */
	public static boolean saveAdInfo(Activity activity, String key, String pref) {
		String[] keys = {key};
		String[] prefs = {pref};

		return saveAdInfo(activity, keys, prefs);
	}

	/**
	 * Writes key[i] with pref[i] in one commit; if pref is shorter than key the index error is
	 * caught before commit, so nothing is written and false is returned.
	 */
	public static boolean saveAdInfo(Activity activity, String[] key, String[] pref) {
		boolean bOk = false;

		try {
			SharedPreferences nsdAdSharedPreferences = getAdSharedPreferences(activity);
			SharedPreferences.Editor nsdAdSharedEditor = nsdAdSharedPreferences.edit();

			for (int i = 0; i < key.length; i++) {
				nsdAdSharedEditor.putString(key[i], pref[i]);
			}
			nsdAdSharedEditor.commit();
			bOk = true;
		} catch (Exception e) {
			;
		}
		return bOk;
	}

	/**
	 * Callback type for the static beforeFinish hook.
	 */
	public interface Beforefinish {
		void beforeFinishCall();
	}
	
	/**
	 * Single path for finishing: runs the hook, then thisfinish; an exception from the hook is not
	 * caught here, so it propagates and the finish does not happen.
	 */
	static void thisfinish_beforeCheck(Activity activity){
		if( beforeFinish != null )
			beforeFinish.beforeFinishCall();

		thisfinish(activity);
	}

	/**
	 * バージョンで判断してActivityの終了処理を実行しています。<br>
	 * false を変数「_finishAndRemoveTask」に入れた場合はfinishのみ実行します。<br>
	 */
	private static void thisfinish(Activity activity){
		// finishAndRemoveTask exists only from API 21, so older devices always take plain finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (_finishAndRemoveTask)
				activity.finishAndRemoveTask();		//最近のアプリ一覧から消したい場合
			else
				activity.finish();

		} else {
			activity.finish();
		}
	}

}

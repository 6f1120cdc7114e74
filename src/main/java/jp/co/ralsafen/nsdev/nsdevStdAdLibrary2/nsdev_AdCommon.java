/*
 * Shared definitions for the ad library: a static test-device ID, a dialog builder helper and
 * plain data holders. NSDEV_STD_INFO gathers one screen's settings (menu IDs, banner,
 * interstitial, video reward and startup message data); NSDEV_adViewStdActivity's setters fill it
 * and its handlers read it. The holders carry no logic, and their defaults of 0, false, empty or
 * null mean unset.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * 広告ライブラリ共通の定義と情報クラス
 */
public class nsdev_AdCommon {

	/** 初期化時のテスト端末ID(空の場合はなし) */
	public static String _TestDeviceId = "";

	public static AlertDialog.Builder getAlertDialogBuilder(Activity activity, NSDEV_STD_INFO nsdAdInfo) {
		// Returns a plain builder for the activity; the settings argument does not affect it.
		return new AlertDialog.Builder(activity);
	}

	/**
	 * Used as the key for the per-style open counts set through _setAdMaxValue.
	 */
	public enum NSDEV_AD_STYLE {
		Unknown,
		InterstitialAd,
		Rewarded
	}

	public static class NSDEV_ACTIVITY_INFO {
		/**
		 * Filled by NSDEV_adViewStdActivity's constructor with the screen itself.
		 */
		public Activity activity;
		public Context context;
		/** 0:Activity 1:FragmentActivity */
		public int iActivityStyle = 0;
	}

	public static class NSDEV_INTERSTITIALAD_INFO {
		public InterstitialAd mInterstitialAd = null;
		public InterstitialAdLoadCallback _interstitialAdLoadCallback = null;
		public FullScreenContentCallback _fullScreenContentCallback = null;
		public StatusInfo statusInfo = null;
		public boolean _bInterstitialAdLoadErr = false;
		public boolean _bChangeMyAd = false;									// ロードエラー時に自前広告へ変更
		public boolean _bisISADChangeMsg = true;								// 全面広告の代わりにメッセージ選択画面
		public boolean _bInterstitialAdLoadErr_Visible_ISActivity = false;		// ロードエラー時にISActivityを表示

		public interface StatusInfo {
			void onLoadErr(LoadAdError loadAdError, NSDEV_INTERSTITIALAD_INFO nsdevInterstitialadInfo);
		}
	}

	public static class NSDEV_BANNERAD_INFO {
		public int _BannerAd_ID = 0;			// バナー広告IDの文字列リソースID
		public int _DispStyle = 0;
	}

	public static class NSDEV_VIDEOREWARD_INFO {
		public int timer_millisec = 0;
		public int iAdHiddenStyleNo = 0;		// 0:当日中 1以上:時間数
		public int iCheckBox_style_id = 0;
		public int iHiddenCheckStyle = 0;
		public String[] sAdHidden_admob_id_rw_list = null;
	}

	public static class NSDEV_STARTUP_MESSAGE_DISP_INFO {
		public boolean bSetBackColor = false;
		public int iBackColor = 0;
		public boolean bSetTextColor = false;
		public int iTextColor = 0;
		/**
		 * Padding applied on all four sides by setDispInfo.
		 */
		public int iFrameSize = 0;
	}

	public static class NSDEV_STARTUP_MESSAGE_BUTTON_INFO {
		/**
		 * Hidden buttons are left out of the startup dialog.
		 */
		public boolean bVisibled = true;
		/**
		 * Called with this button's info when the button is tapped; if it is null, the tap only
		 * closes the dialog.
		 */
		public Interface_State Interface_State = null;

		public interface Interface_State {
			void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO ButtonInfo);
		}
	}

	public static class NSDEV_STARTUP_MESSAGE_INFO {
		/**
		 * These constants index both the button array and the dialog's text table: 0 positive, 1
		 * neutral, 2 negative.
		 */
		public static final int button_PositiveNo = 0;
		public static final int button_NeutralNo = 1;
		public static final int button_NegativeNo = 2;
		/**
		 * Always three entries, one per button number, each visible by default.
		 */
		public NSDEV_STARTUP_MESSAGE_BUTTON_INFO[] button = {
				new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(),
				new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(),
				new NSDEV_STARTUP_MESSAGE_BUTTON_INFO()};

		/**
		 * Colors and padding for the title, message, checkbox frame and checkbox views.
		 */
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
	}

	/** 同等メニュー(サブメニューへ展開するメニューXML) */
	public static class NSDEV_EQUAL_MENU_IFNO {
		public int _menuXmlFile_ID = 0;
		public int _menuItem_ID = 0;
	}

	/** サイト表示メニュー */
	public static class NSDEV_GOOGLE_SITE {
		public int _iSiteStyle = 0;
		public int _menu_ID = 0;
		/**
		 * URL opened when the item with _menu_ID is chosen.
		 */
		public String _google_site_AddUrl = "";
	}

	public static class NSDev_LinearLayoutLayoutParams_Info {
		/**
		 * A non-zero style makes the banner container take the width and height below.
		 */
		public int iLLViewLPStyle = 0;
		public int iLLViewLPWidth = 0;
		public int iLLViewLPHeight = 0;
	}

	public interface BeforefinishAd {
		void before_InterstitialAd();
	}

	public static class NSDEV_STD_INFO {
		public int _ActivityID = 0;
		/**
		 * Chooses between the debug and release ad requests.
		 */
		public boolean _bDebug = false;
		public String _finishMessage = "";
		public BeforefinishAd beforefinishAd = null;

		public NSDEV_INTERSTITIALAD_INFO _interstitialad = new NSDEV_INTERSTITIALAD_INFO();
		public NSDEV_BANNERAD_INFO _banneradInfo = new NSDEV_BANNERAD_INFO();
		public NSDEV_VIDEOREWARD_INFO _videoreward_info = new NSDEV_VIDEOREWARD_INFO();
		public NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = new NSDEV_STARTUP_MESSAGE_INFO();

		/**
		 * 0 means the screen has no menu button.
		 */
		public int _btn_menu_ID = 0;
		/** true: アプリが自前でコンテキストメニューを作り、サブメニューは後から埋める */
		public boolean _bSkipContextMenu = false;

		public int _menu_help_ID = 0;
		/**
		 * The base onContextItemSelected compares these IDs with the selected item's ID
		 * (_menu_help_ID is not among them); the review and update IDs open the same store page,
		 * and the end and return IDs both finish the screen.
		 */
		public int _menu_all_apps_ID = 0;
		public int _menu_friends_ID = 0;
		public int _menu_update_ID = 0;
		public int _menu_review_ID = 0;
		public int _menu_PrivacyPolicy_ID = 0;
		public int _menu_AppInfo_ID = 0;
		public int _menu_verinfo_ID = 0;
		public int _menu_end_ID = 0;
		public int _menu_ret_ID = 0;

		public ArrayList<NSDEV_EQUAL_MENU_IFNO> equalMenuIfnoArrayList = new ArrayList<NSDEV_EQUAL_MENU_IFNO>();
		/**
		 * Searched in order for the selected menu ID.
		 */
		public ArrayList<NSDEV_GOOGLE_SITE> googleSiteArrayList = new ArrayList<NSDEV_GOOGLE_SITE>();
	}
}

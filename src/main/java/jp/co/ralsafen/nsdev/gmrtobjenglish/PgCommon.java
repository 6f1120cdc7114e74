/*
 * Shared static state and helpers for a paged image viewer. One PgInfoC instance holds the page
 * position, overlay flag, offscreen limit and a list of PageInfo records, and two
 * SharedPreferences handles back it. setPrefShared must run before any load or save method,
 * because those read prefShared directly. The load methods fill PgInfo fields and each page's
 * bFree flag, and the save methods write the same keys back. Other helpers compute bitmap sample
 * sizes, lock screen orientation, set up the ad library's startup message and menu IDs on
 * NSDEV_STD_INFO, and write debug logs.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

/**
 * 
 * ページ⇒Pgにより決め打ち型
 *
 */
public class PgCommon {
	/**
	 * Single static instance that every caller shares. PageList must already hold its pages before
	 * load_preferences_okList runs, since the free flags are written onto existing entries rather
	 * than creating them.
	 */
	public static PgInfoC PgInfo = new PgInfoC();
	/**
	 * Main preference file named by R.string.Preferences. It stays null until setPrefShared runs,
	 * so every load and save method here needs that call first.
	 */
	public static SharedPreferences prefShared;
	/**
	 * Per-page preference file, opened by setPrefShared but not read or written by any method in
	 * this class.
	 */
	public static SharedPreferences prefShared_picOneInfo;

	/**
	 * Menu style codes passed as iMenuStyle. Style_Main_End gets an end item, and both Ret styles
	 * get a return item. Both Main styles use the main help submenu, while Style_Sub_Ret uses the
	 * sub help submenu.
	 */
	static class NSDevMenuIDInfo {
		static final int Style_Main_End = 0;
		static final int Style_Main_Ret = 1;
		static final int Style_Sub_Ret = 2;
	}

	// 表示系情報
	public static int convertDpToPx(Context context, int dp){
		// 表示単位へ変換
		return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5);
	}

	/**
	 * 元画像と指定サイズを元に画像変更サイズから倍率値を算出
	 * @param options	元画像情報
	 * @param reqWidth	画像変更サイズ X
	 * @param reqHeight	画像変更サイズ Y
	 * @return	(小さい方が変更後の値となるので、小さい方 / 元画像値)
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 画像全体のサイズ
		final int height = options.outHeight;
		final int width = options.outWidth;
		// The starting value of 1 is always overwritten below; a source smaller than the request
		// on both sides gives 1 from ceil.
		int inSampleSize = 1;

		// If both request sizes are 0, both ratios stay 0 and the method returns 0.
		float fwidth = 0;
		float fHeight = 0;
		try{
			// The zero checks keep division by zero from happening. A zero request size just
			// drops out of the max.
			if (reqWidth != 0)	fwidth = (float) width / reqWidth;
			if (reqHeight != 0)	fHeight = (float) height / reqHeight;
		}catch (Exception e){

		}

		// ceil rounds the larger ratio up, so the decoded image fits the request. Example: a
		// 1000x600 image for 300x300 gives 3.33 and 2, so the result is 4. A zero request size
		// leaves that ratio at 0.
		inSampleSize = (int) Math.ceil(Math.max(fwidth, fHeight));

		// The result can be any positive integer such as 3 or 5, not only a power of two.
		return inSampleSize;
	}

	/**
	 * "0"の文字を指定個数分つくって返す
	 * @param SetStr	設定文字列
	 * @param iRepeatNo	パネル数サイズ
	 */
	public static String getRepeatString(String SetStr, int iRepeatNo){
		// Builds a format such as "%05d" for iRepeatNo 5, so formatting 0 gives a run of five
		// zeros.
		String Format = "%0" + String.valueOf(iRepeatNo) + "d";
		String s = String.format(Format, 0);
		// Each zero is then replaced by SetStr, so SetStr "," with iRepeatNo 3 returns ",,,".
		// SetStr may also be longer than one character.
		s = s.replace("0", SetStr);
		return s;
	}

	public static void setPrefShared(Context cont, int iPageNo){
		prefShared = null;
		prefShared = cont.getSharedPreferences(cont.getString(R.string.Preferences), Context.MODE_PRIVATE);

		prefShared_picOneInfo = null;
		// For page 2 the file name is the base preference name followed by "_picOneInfo_2".
		// Calling again with another page number switches only this handle.
		prefShared_picOneInfo = cont.getSharedPreferences( cont.getString(R.string.Preferences) + "_picOneInfo_" + String.valueOf(iPageNo), Context.MODE_PRIVATE);
	}
	/**
	 * 設定値をロードする
	 */
	public static void load_preferences(){
		// Style_All includes the page-position and overlay group (Style_StdInfo), the only group
		// load_preferences and save_preferences handle.
		load_preferences(PgCommonConstants.Pg_RW_Style.Style_All);
	}
	/**
	 * 設定値をロードする
	 */
	public static void load_preferences(int Pg){
		// Pg is a bit mask, and only the Style_StdInfo bit is checked. Each getter falls back to
		// the current PgInfo value, so missing keys leave the fields unchanged.
		if((Pg & PgCommonConstants.Pg_RW_Style.Style_StdInfo) != 0){
			PgInfo.iPageNo            = prefShared.getInt("iPageNo", PgInfo.iPageNo);
			PgInfo.bOverlay           = prefShared.getBoolean("bOverlay", PgInfo.bOverlay);
			PgInfo.iOffscreenPageLimit= prefShared.getInt("iOffscreenPageLimit", PgInfo.iOffscreenPageLimit);
		}
	}

	/**
	 * 設定値をロードする
	 */
	public static void load_preferences_okList() {
		// The value holds one "true" or "false" per page, each followed by a comma, as
		// save_preferences_okList writes it. It is the empty string if the value was never saved.
		String sLists = prefShared.getString("sFree", "");
		String addStr = PgCommon.getRepeatString(",", PgInfo.PageList.size());
		sLists += addStr;
		// Appending PageList.size() commas and splitting with limit -1 keeps trailing empty
		// entries, so slistArray always has more than size() elements and slistArray[i] stays in
		// range. Example: stored "true,false," with 3 pages becomes "true,false,,,," and splits
		// into 6 entries, so the third page reads "".
		String[] slistArray = sLists.split(",", -1);
		for(int i = 0; i < PgInfo.PageList.size(); i++){
			PgCommon.PageInfo Info = PgInfo.PageList.get(i);
			// The first iInitFreePageCount pages are always marked free, whatever is stored. Only
			// later pages read their flag from "sFree".
			if(i < PgCommonConstants.iInitFreePageCount){
				Info.bFree = true;
			}else{
				// How an empty entry, such as one for a page added after the last save, turns into
				// a boolean is up to NSDNumeric.ToBoolean.
				Info.bFree = Nsdev_stdCommon.NSDNumeric.ToBoolean(slistArray[i]);
			}
		}
	}


	/**
	 * 設定値をセーブする
	 */
	public static void save_preferences(int Pg){
		// Uses the same Style_StdInfo bit and the same three keys as load_preferences, so the two
		// stay symmetric.
		SharedPreferences.Editor editor = prefShared.edit();

		if((Pg & PgCommonConstants.Pg_RW_Style.Style_StdInfo) != 0){
			editor.putInt("iPageNo", PgInfo.iPageNo);
			editor.putBoolean("bOverlay", PgInfo.bOverlay);
			editor.putInt("iOffscreenPageLimit", PgInfo.iOffscreenPageLimit);
		}

		// commit writes synchronously before returning. It also runs when no bit matched, in which
		// case it writes nothing new.
		editor.commit();
	}

	/**
	 * 設定値をセーブする
	 */
	public static void save_preferences_okList() {
		SharedPreferences.Editor editor = prefShared.edit();

		String sLists = "";
		for(int i = 0; i < PgInfo.PageList.size(); i++){
			// Every entry, the last one included, is followed by a comma. For example, three pages
			// give "true,true,false,". The load side handles the trailing empty entry by splitting
			// with -1. The first iInitFreePageCount pages are saved too, but load always forces
			// them to true.
			sLists += String.valueOf(PgInfo.PageList.get(i).bFree) + ",";
		}
		editor.putString("sFree", sLists );

		editor.commit();
	}

	/**
	 * OrientationStyle画面ロック
	 * @param activity
	 */
	public static void setOrientationStyle(Activity activity, int iOrientationStyle){
		// Style 0 releases any lock, 1 locks portrait, and 2 locks landscape. Any other value
		// changes nothing. Styles 1 and 2 compare the requested orientation first, so
		// setRequestedOrientation is skipped when it is already set.
		switch(iOrientationStyle){
		case 0:
			//画面ロックなし
			if(activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED){
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			break;
		case 1:
			// 縦画面ロック
			if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
				//縦向きに固定
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	// 現在の方向＋逆方向のみ
			}
			break;
		case 2:
			// 横画面ロック
			if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				//縦向き⇔逆縦向きの解除
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		}
	}

	/**
	 * The two overloads differ only in the owner's activity type. Both put the positive button on
	 * the right and then share setAdMessage_setInfo.
	 */
	static void setAdMessage(final Activity activity, final Context context,
							 nsdev_AdCommon.NSDEV_STD_INFO std_info, NSDEV_adViewStdActivity pOwner_nsdev_stdActivity){
		/** スタートアップメッセージ設定 */
		pOwner_nsdev_stdActivity.setStartupMsgPositiveRight(true);
		setAdMessage_setInfo(activity, context, std_info);
	}
	static void setAdMessage(final Activity activity, Context context, nsdev_AdCommon.NSDEV_STD_INFO std_info, NSDEV_adViewFragmentStdActivity pOwner_nsdev_stdActivity){
		/** スタートアップメッセージ設定 */
		pOwner_nsdev_stdActivity.setStartupMsgPositiveRight(true);
		setAdMessage_setInfo(activity, context, std_info);
	}
	static void setAdMessage_setInfo(final Activity activity, Context context, nsdev_AdCommon.NSDEV_STD_INFO std_info){
		/** スタートアップメッセージ設定(枠色) */
		nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title													// スタートアップメッセージ設定(タイトル)
				= std_info.startupMessageInfo.startupMessageDispInfo_Title;
		// The title, message, checkbox frame and checkbox settings are changed in place on the
		// objects already inside std_info. The frame sizes use 1 dp converted to pixels for the
		// current screen density.
		startupMessageDispInfo_Title.bSetBackColor = true;
		startupMessageDispInfo_Title.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.gray);

		startupMessageDispInfo_Title.bSetTextColor = true;
		startupMessageDispInfo_Title.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);

		startupMessageDispInfo_Title.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);
		nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message													// スタートアップメッセージ設定(メッセージ)
				= std_info.startupMessageInfo.startupMessageDispInfo_Message;
		startupMessageDispInfo_Message.bSetBackColor = true;
		startupMessageDispInfo_Message.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.black);

		startupMessageDispInfo_Message.bSetTextColor = true;
		startupMessageDispInfo_Message.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);

		startupMessageDispInfo_Message.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);

		/** スタートアップメッセージ設定(チェックボックスの枠色) */
		nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame											// スタートアップメッセージ設定(チェックボックスの枠)
				= std_info.startupMessageInfo.startupMessageDispInfo_CheckboxFrame;
		startupMessageDispInfo_CheckboxFrame.bSetBackColor = true;
		startupMessageDispInfo_CheckboxFrame.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);

		startupMessageDispInfo_CheckboxFrame.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(context, 1);
		nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox													// スタートアップメッセージ設定(チェックボックス)
				= std_info.startupMessageInfo.startupMessageDispInfo_Checkbox;
		startupMessageDispInfo_Checkbox.bSetBackColor = true;
		startupMessageDispInfo_Checkbox.iBackColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.black);

		startupMessageDispInfo_Checkbox.bSetTextColor = true;
		startupMessageDispInfo_Checkbox.iTextColor = Nsdev_stdCommon.NSDResource.getColor(context, R.color.white);

		// 広告非表示
		std_info.startupMessageInfo.button[std_info.startupMessageInfo.button_PositiveNo].Interface_State = new nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO.Interface_State() {

			@Override
			public void click(nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO ButtonInfo) {
				PgCommonMenu.show_AdHidden(activity, context);
			}
		};
		// Only the positive and neutral buttons are changed here. The neutral one is hidden, and
		// any other button is left untouched.
		std_info.startupMessageInfo.button[std_info.startupMessageInfo.button_NeutralNo].bVisibled = false;

	}

	/**
	 * MenuのID設定
	 * @param std_info
	 */
	public static void setMenuId(nsdev_AdCommon.NSDEV_STD_INFO std_info, int iMenuStyle){
		// These IDs are set for every style. Only one of _menu_end_ID or _menu_ret_ID is assigned,
		// and the other keeps whatever std_info already held. An unknown iMenuStyle assigns
		// neither.
		std_info._menu_help_ID = R.id.menu_help;
		std_info._menu_all_apps_ID = R.id.menu_all_apps;
		std_info._menu_friends_ID = R.id.menu_friends;
		std_info._menu_update_ID = R.id.menu_update;
		std_info._menu_review_ID = R.id.menu_review;
		std_info._menu_PrivacyPolicy_ID = R.id.menu_privacy_policy;
		std_info._menu_AppInfo_ID = R.id.menu_appinfo;
		std_info._menu_verinfo_ID = R.id.menu_verinfo;
		switch (iMenuStyle) {
			case NSDevMenuIDInfo.Style_Main_End:
				std_info._menu_end_ID = R.id.menu_end;
				break;
			case NSDevMenuIDInfo.Style_Main_Ret:
			case NSDevMenuIDInfo.Style_Sub_Ret:
				std_info._menu_ret_ID = R.id.menu_ret;	// 戻る
				break;
		}
	}

	public static void setHelpMenu(nsdev_AdCommon.NSDEV_STD_INFO std_info, int iMenuStyle){
		// ヘルプメニュー(mainメニュー上)
		nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO anNsdev_equalMenuIfno = new nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO();
		// An unknown style leaves _menuXmlFile_ID unassigned.
		// setHelpMenu_onCreateContextMenu_After skips any entry whose item ID or file ID is 0.
		switch (iMenuStyle) {
			case NSDevMenuIDInfo.Style_Main_End:
			case NSDevMenuIDInfo.Style_Main_Ret:
				anNsdev_equalMenuIfno._menuXmlFile_ID = R.menu.equalmenu_help_main_menulist;
				break;
			case NSDevMenuIDInfo.Style_Sub_Ret:
				anNsdev_equalMenuIfno._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;
				break;
		}
		anNsdev_equalMenuIfno._menuItem_ID = R.id.menu_main_help;
		// Each call appends a new entry, so calling this twice registers the help submenu twice.
		std_info.equalMenuIfnoArrayList.add(anNsdev_equalMenuIfno);
	}
	public static void setHelpMenu_onCreateContextMenu_After(MenuInflater mi, ContextMenu menu, nsdev_AdCommon.NSDEV_STD_INFO std_info){
		// Works only when _bSkipContextMenu is set. For each registered entry it looks up the item
		// in the menu already built and inflates that entry's XML into the item's submenu. Entries
		// whose item is not in the menu are skipped.
		if (std_info._bSkipContextMenu) {
			for(int i = 0; i < std_info.equalMenuIfnoArrayList.size(); i++){
				final nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO anNsdev_equalMenuIfno
						= std_info.equalMenuIfnoArrayList.get(i);
				if (! (anNsdev_equalMenuIfno._menuItem_ID == 0 || anNsdev_equalMenuIfno._menuXmlFile_ID == 0)) {
					MenuItem mItem = menu.findItem(anNsdev_equalMenuIfno._menuItem_ID);
					if (mItem != null) {
						mi.inflate(anNsdev_equalMenuIfno._menuXmlFile_ID, mItem.getSubMenu());
					}
				}
			}	// for
		}
	}

	/**
	 * Each call appends another site entry that pairs the menu_video_explanatory item with the
	 * Help_Movie string.
	 */
	public static void setHelpMenu_VideoExplanatory(nsdev_AdCommon.NSDEV_STD_INFO std_info, Context context){
		// ToolsNavi(googleサイト)に登録(ヘルプメニュー)
		nsdev_AdCommon.NSDEV_GOOGLE_SITE anNsdev_google_site = new nsdev_AdCommon.NSDEV_GOOGLE_SITE();
		anNsdev_google_site._iSiteStyle = 3;
		anNsdev_google_site._menu_ID = R.id.menu_video_explanatory;
		anNsdev_google_site._google_site_AddUrl = context.getString(R.string.Help_Movie);
		std_info.googleSiteArrayList.add(anNsdev_google_site);
	}

	// ----------------------------------------------------------------
	//	ログ表示
	//		BuildConfig.bDEBUG == true の時のみ表示
	// ----------------------------------------------------------------
	public static void setLog(String Mes, int iNo){
		setLog( Mes, iNo, null, null);
	}
	public static void setLog(String sMessageTitle, int iMessageNo, String sargs[], Object args[]){
		// The message is built only when BuildConfig.bDEBUG is true, so other builds skip the
		// string work entirely.
		if(BuildConfig.bDEBUG){
			String sMes = "";
			sMes = sMessageTitle + " " + String.valueOf(iMessageNo);
			// Only args is null-checked, so when args is given, sargs must have at least
			// args.length entries. Example: ("Load", 2, {"page"}, {5}) logs "Load 2 page:5" under
			// the tag "Test".
			if(args != null){
				for(int i = 0; i < args.length; i++){
					sMes += " " + sargs[i] + ":" + args[i];
				}
			}
			Log.i("Test", sMes );
		}
	}

	/**
	 * One page's state: the sizes, resource IDs, the bitmaps decoded for it, its views and a
	 * Matrix. The fields are package-private and are set by code in this package. bFree is the
	 * only field this class reads or writes from preferences.
	 */
	public static class PageInfo {
		int iPageNo = 0;									// ページID設定(順番どおりにしておいた方がいい)
		int iWidth = 0;
		int iHeight = 0;									// 画像サイズ
		int PicId = 0;										// リソース画像ID
		int OverlayPicId = 0;								// オーバーレイ画像ID

		/**
		 * Filled by load_preferences_okList and saved by save_preferences_okList, both in PageList
		 * order.
		 */
		boolean bFree = false;								// 有料機能識別

		Matrix matrix = new Matrix();						// 行列情報保持用

		Bitmap SourceBmp = null;							// 生bitmap保持
		Bitmap OverlayBmp = null;							// 合成用生bitmap保持

		nsdev_ImageView imageView = null;					// 画像制御系View
		View view = null;									// View基本

		boolean bKeepMatrix = false;						// ページめくりの際にmatrix復帰
		boolean bAsyncTask = false;							// 非同期処理中フラグ
	}

	/** ページ⇔ローカル変数 */
	public static class PgInfoC {
		/**
		 * iPageNo, bOverlay and iOffscreenPageLimit are the only fields saved and loaded through
		 * the Style_StdInfo bit. The other fields keep these initial values unless code elsewhere
		 * sets them.
		 */
		public int iPageNo = 0;										// ページ位置保持
		public boolean bOverlay = false;							// overlayする時としない時

		public boolean bHandRight = true;							// trueは右側が表、falseは左側が表
		public int iOffscreenPageLimit = 1;
		public int iMoveFingerCheckSize = 0;						// 指の移動量の判定サイズ
		public int iGestureDetectorStyle = 0;
		public int iGestureDetectorBeforeStyle = 0;
		public int iBeforePageNo = -1;								// 選択中のView

		/**
		 * A page's index in this list is its position in the stored "sFree" string, so reordering
		 * pages shifts which saved flag each page gets.
		 */
		public ArrayList<PageInfo> PageList = new ArrayList<PageInfo>();		// 各ページ情報
	}
	/**
	 * Holds a single ClickStyle code, which starts at 0.
	 */
	public static class ViewInfo {
		int ClickStyle = 0;
	}
}

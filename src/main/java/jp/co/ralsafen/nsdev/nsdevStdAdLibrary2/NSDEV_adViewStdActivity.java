/*
 * Base screen that places a banner, prepares an interstitial, wires a menu button and handles the
 * standard menu items. Subclasses call the setters before super.onCreate; onCreate then optionally
 * initializes Mobile Ads, builds one ad request shared by the banner and the interstitial, and on
 * the main screen shows a startup dialog unless the user turned it off. Back presses, the end and
 * return items, and the menu button in end mode all go through finishStd. Base64 helpers encode
 * the ad-hide record.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO;

/**
 * 広告付き標準アクティビティ。
 * 各設定は継承先が super.onCreate より前に行い、onCreate で反映する。
 */
public class NSDEV_adViewStdActivity extends FragmentActivity {

	/**
	 * Settings object passed to the nsdev_AdView helpers; the setters below write into it.
	 */
	public nsdev_AdCommon.NSDEV_STD_INFO _nsdev_std_info = new nsdev_AdCommon.NSDEV_STD_INFO();
	public nsdev_AdCommon.NSDEV_ACTIVITY_INFO _activity_info = new nsdev_AdCommon.NSDEV_ACTIVITY_INFO();
	public BeforeAllfinish beforeAllfinish = null;		// 終了確認メッセージのアプリ固有化

	public interface BeforeAllfinish {
		String setFinishMessage();
	}

	private boolean bMainActivity = false;
	private boolean bInitAd = false;
	private boolean bMenuAdClickEnd = false;
	private boolean bStartupMsgPositiveRight = false;
	private int iAdadmobID = 0;

	// バナー
	private int iAdBannerViewStyle = 0;						// 1:外部レイアウトに表示
	private int iAdBannerAdLinearLayoutID = 0;
	private nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info adBannerViewLayoutParams = null;
	private LinearLayout.LayoutParams adBannerAdLinearLayoutLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private AdSize adBannerAdSize = AdSize.BANNER;
	private boolean bBannerAdChangeMyAd = false;

	// インタースティシャル
	private boolean bInterstitialAd = false;
	private int iAdInterstitialAdID = 0;
	private boolean bInterstitialAdMuteOk = false;
	private boolean bInterstitialAdClosedFinish = true;

	// テスト端末
	private boolean bReleaseTestDevice = false;
	private final ArrayList<String> testDeviceIdList = new ArrayList<String>();

	/**
	 * The screen itself serves as both activity and context for the helpers that receive
	 * _activity_info.
	 */
	public NSDEV_adViewStdActivity() {
		_activity_info.activity = this;
		_activity_info.context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialization happens only when InitAd(true) was called before super.onCreate.
		if (bInitAd) {
			MobileAds.initialize(this);
			nsdev_AdView.setInitInterstitialADChangeMsgOpenCount();
		}
		// One request is built and reused for the banner and the interstitial.
		AdManagerAdRequest adRequest = getAdRequest();
		setBannerAd(adRequest);
		if (bInterstitialAd) {
			// iAdInterstitialAdID must name a string resource whenever bInterstitialAd is set,
			// since it is resolved with getString.
			nsdev_AdView.CreateInterstitialAdManager(_activity_info, _nsdev_std_info._interstitialad, adRequest,
					getString(iAdInterstitialAdID), bInterstitialAdMuteOk,
					nsdev_AdView.getAdOpenSetCount(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd), bInterstitialAdClosedFinish);
		}

		// An ID of 0 means the screen has no menu button.
		View btnMenu = (_nsdev_std_info._btn_menu_ID == 0) ? null : findViewById(_nsdev_std_info._btn_menu_ID);
		if (btnMenu != null) {
			// In end mode the button finishes the screen, so no context menu is registered for it.
			if (!bMenuAdClickEnd) {
				registerForContextMenu(btnMenu);
			}
			btnMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bMenuAdClickEnd) {
						finishStd();
					} else {
						openContextMenu(v);
					}
				}
			});
		}

		// Shown only on the main screen, and only until the user checks the "do not show" box,
		// whose saved state loadHiddenDispOnOff reads.
		if (bMainActivity && !nsdev_AdView.loadHiddenDispOnOff(this)) {
			showStartupMessage();
		}
	}

	/** デバッグ時はテスト端末付き、リリース時は通常のリクエスト */
	private AdManagerAdRequest getAdRequest() {
		// Release builds use the plain release request; debug builds add the listed test devices
		// when _setReleaseTestDevice(true) was called, and use the default debug request
		// otherwise.
		if (!_nsdev_std_info._bDebug) {
			return nsdev_AdView.getAdManagerReleaseadRequest();
		}
		if (bReleaseTestDevice) {
			return nsdev_AdView.getAdManagerRequest(testDeviceIdList);
		}
		return nsdev_AdView.getAdManagerRequest();
	}

	/** 外部レイアウトへバナーを追加(広告非表示中は作らない) */
	private void setBannerAd(AdManagerAdRequest adRequest) {
		// No banner is made unless style 1 is set, and none while ads are hidden by a reward; a
		// missing container also skips it.
		if ((iAdBannerViewStyle != 1) || nsdev_AdView.isHiddenAdv(this).bAdHidden) {
			return;
		}
		LinearLayout linearLayout = findViewById(iAdBannerAdLinearLayoutID);
		if (linearLayout == null) {
			return;
		}
		// A non-zero style replaces the container's width and height with the given values.
		if ((adBannerViewLayoutParams != null) && (adBannerViewLayoutParams.iLLViewLPStyle != 0)) {
			linearLayout.getLayoutParams().width = adBannerViewLayoutParams.iLLViewLPWidth;
			linearLayout.getLayoutParams().height = adBannerViewLayoutParams.iLLViewLPHeight;
		}
		AdView adView = new AdView(this);
		adView.setAdSize(adBannerAdSize);
		// The banner ID is a string resource ID, resolved here.
		adView.setAdUnitId(getString(_nsdev_std_info._banneradInfo._BannerAd_ID));
		linearLayout.addView(adView, adBannerAdLinearLayoutLayoutParams);
		adView.loadAd(adRequest);
	}

	/** 戻る：メイン画面は終了確認、サブ画面は全面広告を確認して終了 */
	private void finishStd() {
		// The main screen shows a confirmation message; any other screen finishes without a
		// message after the interstitial check.
		if (bMainActivity) {
			nsdev_AdView.finishmessage_NotAdv(this, R.string.msg_stdad_title, _nsdev_std_info);
		} else {
			nsdev_AdView.finishNoMessage_CheckAndShowAdv(_activity_info, _nsdev_std_info);
		}
	}

	@Override
	public void onBackPressed() {
		finishStd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000001:広告非表示メッセージ画面 1000002:ISActivity から戻ったら終了
		if ((requestCode == 1000001) || (requestCode == 1000002)) {
			// Both codes lead to the same finish check, whatever the result code.
			nsdev_AdView.thisfinish_beforeCheck(this);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		nsdev_AdCommon.NSDEV_STD_INFO info = _nsdev_std_info;
		// The store URL template is filled with this app's package name and is used by the
		// _menu_review_ID, _menu_update_ID and share items.
		String storeUrl = getString(R.string.msg_stdad_store_url, getPackageName());
		if ((id == info._menu_review_ID) || (id == info._menu_update_ID)) {
			startViewUrl(storeUrl);
		} else if (id == info._menu_all_apps_ID) {
			startViewUrl(getString(R.string.msg_stdad_all_apps_url));
		} else if (id == info._menu_PrivacyPolicy_ID) {
			startViewUrl(getString(R.string.msg_stdad_privacy_policy_url));
		} else if (id == info._menu_friends_ID) {
			startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeUrl));
		} else if (id == info._menu_AppInfo_ID) {
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
		} else if (id == info._menu_verinfo_ID) {
			// Stays empty if the package lookup fails, so the dialog still opens.
			String versionName = "";
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			nsdev_AdCommon.getAlertDialogBuilder(this, info).setMessage(getString(R.string.msg_stdad_verinfo, versionName))
					.setPositiveButton(R.string.msg_stdad_ok, null).show();
		} else if ((id == info._menu_end_ID) || (id == info._menu_ret_ID)) {
			finishStd();
		} else {
			// Site items are matched by menu ID and the first match wins; an item matching nothing
			// goes to the superclass, whose return value is passed on.
			for (nsdev_AdCommon.NSDEV_GOOGLE_SITE site : info.googleSiteArrayList) {
				if (site._menu_ID == id) {
					startViewUrl(site._google_site_AddUrl);
					return true;
				}
			}
			return super.onContextItemSelected(item);
		}
		// Every matched item reports the event as consumed.
		return true;
	}

	private void startViewUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** スタートアップメッセージ(「次回から表示しない」にチェックで以降表示しない) */
	private void showStartupMessage() {
		final NSDEV_STARTUP_MESSAGE_INFO info = _nsdev_std_info.startupMessageInfo;

		TextView title = new TextView(this);
		title.setText(R.string.msg_stdad_startup_title);
		setDispInfo(title, info.startupMessageDispInfo_Title);
		TextView message = new TextView(this);
		message.setText(R.string.msg_stdad_startup_message);
		setDispInfo(message, info.startupMessageDispInfo_Message);
		final CheckBox checkBox = new CheckBox(this);
		checkBox.setText(R.string.msg_stdad_startup_checkbox);
		setDispInfo(checkBox, info.startupMessageDispInfo_Checkbox);
		LinearLayout checkBoxFrame = new LinearLayout(this);
		checkBoxFrame.addView(checkBox, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setDispInfo(checkBoxFrame, info.startupMessageDispInfo_CheckboxFrame);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(message);
		layout.addView(checkBoxFrame);

		// 肯定ボタンを右(BUTTON_POSITIVE の位置)に置くか、左(BUTTON_NEGATIVE の位置)に置くか
		final int iRightNo = bStartupMsgPositiveRight ? NSDEV_STARTUP_MESSAGE_INFO.button_PositiveNo : NSDEV_STARTUP_MESSAGE_INFO.button_NegativeNo;
		final int iLeftNo = bStartupMsgPositiveRight ? NSDEV_STARTUP_MESSAGE_INFO.button_NegativeNo : NSDEV_STARTUP_MESSAGE_INFO.button_PositiveNo;
		// Texts are indexed by button number (0 positive, 1 neutral, 2 negative), so each button
		// keeps its own text on whichever side it is placed.
		final int[] iTextIds = {R.string.msg_stdad_startup_positive, R.string.msg_stdad_startup_neutral, R.string.msg_stdad_startup_negative};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Maps the dialog slot back to a button number. Example: with
				// bStartupMsgPositiveRight false, iRightNo is 2 and iLeftNo is 0, so the right
				// slot shows the negative text and a tap there runs the callback of button[2].
				NSDEV_STARTUP_MESSAGE_BUTTON_INFO button = info.button[(which == DialogInterface.BUTTON_POSITIVE) ? iRightNo
						: (which == DialogInterface.BUTTON_NEGATIVE) ? iLeftNo : NSDEV_STARTUP_MESSAGE_INFO.button_NeutralNo];
				// A button without a callback only closes the dialog.
				if (button.Interface_State != null) {
					button.Interface_State.click(button);
				}
			}
		};
		AlertDialog.Builder builder = nsdev_AdCommon.getAlertDialogBuilder(this, _nsdev_std_info).setCustomTitle(title).setView(layout);
		// A hidden button is not added, so its slot stays empty.
		if (info.button[iRightNo].bVisibled) {
			builder.setPositiveButton(iTextIds[iRightNo], listener);
		}
		if (info.button[NSDEV_STARTUP_MESSAGE_INFO.button_NeutralNo].bVisibled) {
			builder.setNeutralButton(iTextIds[NSDEV_STARTUP_MESSAGE_INFO.button_NeutralNo], listener);
		}
		if (info.button[iLeftNo].bVisibled) {
			builder.setNegativeButton(iTextIds[iLeftNo], listener);
		}
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Runs on every dismissal, by a button or by back; the preference is only ever set
				// to true here.
				if (checkBox.isChecked()) {
					nsdev_AdView.saveHiddenDispOnOff(NSDEV_adViewStdActivity.this, true);
				}
			}
		});
		builder.show();
	}

	/**
	 * Applies the optional colors and the same padding on all four sides, so an iFrameSize of 0
	 * gives no padding. Text color reaches only TextView subclasses such as the CheckBox, not the
	 * frame layout.
	 */
	private static void setDispInfo(View view, NSDEV_STARTUP_MESSAGE_DISP_INFO dispInfo) {
		if (dispInfo.bSetBackColor) {
			view.setBackgroundColor(dispInfo.iBackColor);
		}
		if (dispInfo.bSetTextColor && (view instanceof TextView)) {
			((TextView) view).setTextColor(dispInfo.iTextColor);
		}
		view.setPadding(dispInfo.iFrameSize, dispInfo.iFrameSize, dispInfo.iFrameSize, dispInfo.iFrameSize);
	}

	//+----------------------------------------------+
	//|設定(super.onCreate より前に呼ぶこと)          |
	//+----------------------------------------------+
	public void setAdActivityID(int iActivityID) {
		_nsdev_std_info._ActivityID = iActivityID;
	}

	public void InitAd(boolean bInit) {
		bInitAd = bInit;
	}

	public void setMainActivity(boolean bMain) {
		bMainActivity = bMain;
	}

	/** true: メニューボタンで(戻ると同じく)画面を終了する */
	public void menuAdClickEnd(boolean bEnd) {
		bMenuAdClickEnd = bEnd;
	}

	public void setStartupMsgPositiveRight(boolean bRight) {
		bStartupMsgPositiveRight = bRight;
	}

	public void setAdadmobID(int iResId) {
		iAdadmobID = iResId;
	}

	public void setAdDebug(boolean bDebug) {
		_nsdev_std_info._bDebug = bDebug;
	}

	public void setAdBannerViewStyle(int iStyle) {
		iAdBannerViewStyle = iStyle;
	}

	public void setAdBannerViewLayoutParams(nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info info) {
		adBannerViewLayoutParams = info;
	}

	public void setAdBannerAdLinearLayoutID(int iLayoutId) {
		iAdBannerAdLinearLayoutID = iLayoutId;
	}

	public void setAdBannerAdLinearLayoutLayoutParams(LinearLayout.LayoutParams layoutParams) {
		adBannerAdLinearLayoutLayoutParams = layoutParams;
	}

	public void setAdBannerAdID(int iResId) {
		// Uses the standard banner size.
		setAdBannerAdID(iResId, AdSize.BANNER);
	}

	public void setAdBannerAdID(int iResId, AdSize adSize) {
		_nsdev_std_info._banneradInfo._BannerAd_ID = iResId;
		adBannerAdSize = adSize;
	}

	public void setBannerAdChangeMyAd(boolean bChange) {
		bBannerAdChangeMyAd = bChange;
	}

	public void bInterstitialAd(boolean bSet) {
		bInterstitialAd = bSet;
	}

	public void setAdInterstitialAdID(int iResId, boolean bMuteOk, boolean bAdClosedFinish) {
		// The interstitial ID is a string resource ID; the mute and close-finish flags go to
		// CreateInterstitialAdManager in onCreate.
		iAdInterstitialAdID = iResId;
		bInterstitialAdMuteOk = bMuteOk;
		bInterstitialAdClosedFinish = bAdClosedFinish;
	}

	public void setInterstitialAdChangeMyAd(boolean bChange) {
		_nsdev_std_info._interstitialad._bChangeMyAd = bChange;
	}

	public void setInterstitialAdChangeMsg(boolean bChange) {
		_nsdev_std_info._interstitialad._bisISADChangeMsg = bChange;
	}

	public void bInterstitialAdLoadErrVisibleISActivity(boolean bVisible) {
		_nsdev_std_info._interstitialad._bInterstitialAdLoadErr_Visible_ISActivity = bVisible;
	}

	public void _setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE adStyle, int iCount) {
		// Stored through nsdev_AdView, not on this instance.
		nsdev_AdView.setAdOpenSetCount(adStyle, iCount);
	}

	public void _setReleaseTestDevice(boolean bSet) {
		bReleaseTestDevice = bSet;
	}

	public void _addInitTestDeviceAd(String sTestDeviceId) {
		// Overwrites the single static ID that every screen shares, rather than adding to a list.
		nsdev_AdCommon._TestDeviceId = sTestDeviceId;
	}

	public void _addTestDeviceAd(String sTestDeviceId) {
		// Appended to this screen's list, which is used only for debug requests with
		// _setReleaseTestDevice(true).
		testDeviceIdList.add(sTestDeviceId);
	}

	public nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO getVideorewadInfo() {
		return _nsdev_std_info._videoreward_info;
	}

	public void setVideorewadInfo(nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO info) {
		_nsdev_std_info._videoreward_info = info;
	}

	/** 広告非表示の記録用(可逆な符号化。空文字は空文字のまま) */
	public static String _NSDevEncrypt(String str) {
		// Encodes the UTF-8 bytes as Base64 without line breaks; for example, "ab" becomes "YWI=".
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String _NSDevDecrypt(String str) {
		// Inverse of _NSDevEncrypt; input that is not valid Base64 makes Base64.decode throw
		// IllegalArgumentException.
		return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}

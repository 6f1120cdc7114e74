/*
 * Robolectric tests of the ad screens: banners and their unit ids and sizes, interstitials shown
 * or replaced on exit, the hidden-ads reward and message screens, the startup dialog and the main
 * screen's exit confirmation. Each test starts from static state that newProcess() resets, builds
 * activities through Robolectric and runs the main looper with idle() so that posted callbacks,
 * such as ad load results and dialog clicks, take effect before the asserts. Screens started for a
 * result are read back through the activity shadow, and receiveResult feeds an answer in to drive
 * the next step. create(), help() and failInterstitial() set screens up the way the app does, and
 * several tests borrow MainActivityTest.start() for the main screen and
 * AdViewBookkeepingTest.hideAds for the hidden-ads record.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenMsgActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdViewBookkeepingTest;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.ISActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdView;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

	/**
	 * Resets the static state that the screens read, so each test starts as a new process would.
	 * PgInfo gets a new instance, and the main ad info is cleared so the next main screen
	 * registers its own. The test device id is blanked, and the finish hook that
	 * mainExitAsksFirstAndCancelStays installs is removed.
	 */
	@Before
	public void newProcess() {
		PgCommon.PgInfo = new PgCommon.PgInfoC();
		PgCommonAd._argAdInfo_main = null;
		nsdev_AdCommon._TestDeviceId = "";
		nsdev_AdView.beforeFinish = null;
	}

	/**
	 * Runs the tasks on the main looper that are due now, but not delayed ones. Tests that need
	 * timers to fire use idleFor instead, which also moves the looper clock forward.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A plain ad screen on the help layout, set up through PgCommonAd.setAdInfo as the app's screens do. */
	static <T extends NSDEV_adViewStdActivity> T create(Class<T> type, Consumer<PgCommonAd.argAdInfo> settings) {
		// buildActivity only constructs the activity. The layout and the ad info are put in place
		// before setup() runs the lifecycle, so that lifecycle finds the banner container and the
		// settings already set.
		ActivityController<T> controller = Robolectric.buildActivity(type);
		T activity = controller.get();
		activity.setContentView(R.layout.help);
		// The third argument picks the argAdInfo constructor overload: a fragment host is passed
		// through the NSDEV_adViewFragmentStdActivity cast, and any other screen passes itself
		// again.
		PgCommonAd.argAdInfo info = (activity instanceof NSDEV_adViewFragmentStdActivity)
				? new PgCommonAd.argAdInfo(activity, activity, (NSDEV_adViewFragmentStdActivity) activity)
				: new PgCommonAd.argAdInfo(activity, activity, activity);
		info.iLinearLayoutID = R.id.lladViewHelp;
		// Lets each test change flags on the info before setAdInfo reads them. A lambda that does
		// nothing keeps the defaults.
		settings.accept(info);
		new PgCommonAd().setAdInfo(info);
		controller.setup();
		idle();
		return activity;
	}

	/**
	 * Expects the AdView to be the first child of the help container that create() points the ad
	 * info at.
	 */
	static AdView banner(Activity activity) {
		return (AdView) ((LinearLayout) activity.findViewById(R.id.lladViewHelp)).getChildAt(0);
	}

	@Test
	public void adInfoPicksIdsAndInterstitialOnlyOffTheMainScreen() {
		NSDEV_adViewStdActivity main = create(NSDEV_adViewStdActivity.class, info -> { });
		assertEquals(main.getString(R.string.admob_id), banner(main).getAdUnitId());
		assertNull("no interstitial on the main screen", main._nsdev_std_info._interstitialad.mInterstitialAd);

		NSDEV_adViewStdActivity sub = create(NSDEV_adViewStdActivity.class, info -> info.bMain = false);
		assertNotNull(sub._nsdev_std_info._interstitialad.mInterstitialAd);

		NSDEV_adViewStdActivity debug = create(NSDEV_adViewStdActivity.class, info -> {
			info.bMain = false;
			info.bDEBUG = true;
		});
		assertEquals(debug.getString(R.string.admob_id_debug), banner(debug).getAdUnitId());
		assertNotNull(debug._nsdev_std_info._interstitialad.mInterstitialAd);

		NSDEV_adViewStdActivity testDevice = create(NSDEV_adViewStdActivity.class, info -> {
			info.bDEBUG = true;
			info.bDEBUG_releaseId = true;
			info.sTestDeviceId = "TESTDEVICE";
		});
		assertEquals(testDevice.getString(R.string.admob_id), banner(testDevice).getAdUnitId());
		assertEquals(Arrays.asList("TESTDEVICE", "TESTDEVICE", "B3EEABB8EE11C2BE770B684D95219ECB"),
				MobileAds.getRequestConfiguration().getTestDeviceIds().subList(0, 3));
	}

	@Test
	public void bannerSizePrecedence() {
		assertEquals(AdSize.BANNER, banner(create(NSDEV_adViewStdActivity.class, info -> { })).getAdSize());
		assertEquals(AdSize.BANNER, banner(create(NSDEV_adViewStdActivity.class, info -> {
			info.bSetAdSize = true;
			info.adSize = AdSize.BANNER;
			info.bMEDIUM_RECTANGLE = true;
		})).getAdSize());
		assertEquals(AdSize.MEDIUM_RECTANGLE, banner(create(NSDEV_adViewStdActivity.class, info -> info.bMEDIUM_RECTANGLE = true)).getAdSize());
		assertEquals("BANNER flag in portrait", AdSize.MEDIUM_RECTANGLE,
				banner(create(NSDEV_adViewStdActivity.class, info -> info.bLandscape_BANNER = true)).getAdSize());
		// Changes the configuration for activities built after this line, so the asserts above
		// still ran in portrait.
		RuntimeEnvironment.setQualifiers("land");
		assertEquals(AdSize.BANNER, banner(create(NSDEV_adViewStdActivity.class, info -> info.bLandscape_BANNER = true)).getAdSize());
	}

	/**
	 * Unlike create(), this builds the app's own HelpActivity and lets its code set up the ads.
	 */
	static HelpActivity help() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		idle();
		return help;
	}

	@Test
	public void exitShowsTheLoadedInterstitialThenTheMessageScreenOnTheSecond() {
		// Builds the main screen, which registers the main ad info that later calls such as
		// PgCommonAd.getMainInfo() read.
		MainActivityTest.start();
		HelpActivity first = help();
		assertNotNull(first._nsdev_std_info._interstitialad.mInterstitialAd);
		first.findViewById(R.id.btn_menu).performClick();
		assertFalse("finishes only when the ad is dismissed", first.isFinishing());
		idle();
		assertTrue(first.isFinishing());

		HelpActivity second = help();
		second.onBackPressed();
		ShadowActivity.IntentForResult message = shadowOf(second).getNextStartedActivityForResult();
		assertEquals(AdmobHiddenMsgActivity.class.getName(), message.intent.getComponent().getClassName());
		assertEquals(1000001, message.requestCode);
		assertNotNull(message.intent.getStringArrayExtra("sAdHidden_admob_id_rw_list"));
		assertFalse(second.isFinishing());
		shadowOf(second).receiveResult(message.intent, Activity.RESULT_CANCELED, null);
		assertTrue(second.isFinishing());
	}

	@Test
	public void interstitialThatFailsToShowLeavesTheMusicVolume() {
		MainActivityTest.start();
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
		HelpActivity help = controller.get();
		idle();
		AudioManager audio = help.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		help.findViewById(R.id.btn_menu).performClick();
		// The user leaves the app before the ad appears, so it fails to show and nothing was muted.
		controller.pause().stop();
		idle();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(help.isFinishing());
	}

	/** The interstitial of the screen is loaded again from an id that fails. */
	static void failInterstitial(NSDEV_adViewStdActivity activity) {
		nsdev_AdView.CreateInterstitialAdManager(activity._activity_info, activity._nsdev_std_info._interstitialad,
				new AdManagerAdRequest.Builder().build(), "not-a-unit-id", false, 1, true);
		idle();
		assertNull(activity._nsdev_std_info._interstitialad.mInterstitialAd);
	}

	@Test
	public void loadErrorWithChangeMyAdOpensISActivityOnBothHosts() {
		MainActivityTest.start();
		// The help screen is built by the app, so the flag goes on the main info here, while the
		// fragment screen below sets it on its own info through create().
		PgCommonAd.getMainInfo().bInterstitialAdChangeMyAd = true;
		HelpActivity help = help();
		failInterstitial(help);
		help.onBackPressed();
		ShadowActivity.IntentForResult is = shadowOf(help).getNextStartedActivityForResult();
		assertEquals(ISActivity.class.getName(), is.intent.getComponent().getClassName());
		assertEquals(1000002, is.requestCode);
		shadowOf(help).receiveResult(is.intent, Activity.RESULT_CANCELED, null);
		assertTrue(help.isFinishing());

		NSDEV_adViewFragmentStdActivity fragment = create(NSDEV_adViewFragmentStdActivity.class, info -> {
			info.bMain = false;
			info.bInterstitialAdChangeMyAd = true;
		});
		failInterstitial(fragment);
		fragment.onBackPressed();
		ShadowActivity.IntentForResult launched = shadowOf(fragment).getNextStartedActivityForResult();
		assertEquals(ISActivity.class.getName(), launched.intent.getComponent().getClassName());
		shadowOf(fragment).receiveResult(launched.intent, Activity.RESULT_CANCELED, null);
		assertTrue(fragment.isFinishing());

		ISActivity ad = Robolectric.buildActivity(ISActivity.class).setup().get();
		ad.findViewById(R.id.stdad_btnClose).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void whileHiddenNoBannerAndNoInterstitial() {
		MainActivity main = MainActivityTest.start();
		AdViewBookkeepingTest.hideAds(main, nsdev_AdView.getAdvTodayInfo(), 0);
		HelpActivity help = help();
		assertEquals(0, ((ViewGroup) help.findViewById(R.id.lladViewHelp)).getChildCount());
		help.onBackPressed();
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void mainExitAsksFirstAndCancelStays() {
		MainActivity main = MainActivityTest.start();
		// A one-element array, because the lambda can only write through an effectively final
		// local.
		boolean[] hookRan = {false};
		nsdev_AdView.beforeFinish = () -> hookRan[0] = true;
		main.beforeAllfinish = () -> "Close the book?";

		main.onContextItemSelected(new RoboMenuItem(R.id.menu_end));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close the book?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		main.beforeAllfinish = null;
		main.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.msg_stdad_finish), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(hookRan[0]);
		assertTrue(main.isFinishing());
	}

	/**
	 * Depth-first, pre-order search that checks the view itself first, then each child from index
	 * 0 in turn. It returns the first match, or null when the subtree holds none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Throws ClassCastException unless the background is a plain ColorDrawable.
	 */
	static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void startupMessageIsStyledAndTheBoxStopsIt() {
		MainActivity main = MainActivityTest.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View root = dialog.getWindow().getDecorView();
		TextView title = (TextView) shadowOf(dialog).getCustomTitleView();
		assertEquals(main.getColor(R.color.gray), background(title));
		assertEquals(main.getColor(R.color.white), title.getCurrentTextColor());
		CheckBox box = find(root, CheckBox.class);
		assertEquals(main.getColor(R.color.black), background(box));
		assertEquals(main.getColor(R.color.white), background((View) box.getParent()));
		assertEquals(1, ((View) box.getParent()).getPaddingLeft());

		Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.msg_stdad_startup_positive), positive.getText().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertEquals(main.getString(R.string.msg_stdad_startup_negative), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		box.setChecked(true);
		positive.performClick();
		idle();
		assertEquals(AdmobHiddenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Clears the remembered latest dialog, so the null check below can only see a dialog from
		// the second start.
		ShadowAlertDialog.reset();
		MainActivityTest.start();
		assertNull("not shown again", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void hideAdsItemRewardHidesAdsForItsHours() {
		MainActivity main = MainActivityTest.start();
		main.onContextItemSelected(new RoboMenuItem(R.id.menu_AdHidden));
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AdmobHiddenActivity.class.getName(), intent.getComponent().getClassName());

		AdmobHiddenActivity hidden = Robolectric.buildActivity(AdmobHiddenActivity.class, intent).setup().get();
		idle();
		Button button = hidden.findViewById(R.id.stdad_btnHidden);
		assertFalse("waits for the timer", button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PgCommonConstants.videoreward.timer_millisec));
		assertTrue(button.isEnabled());
		button.performClick();
		idle();
		assertTrue(hidden.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(hidden).getResultCode());
		assertTrue(nsdev_AdView.isHiddenAdv(main).bAdHidden);

		// The record is stamped hidden_style hours and 2 minutes ago with a span of hidden_style
		// hours, so the span ran out 2 minutes before now and the ads are no longer hidden.
		long stamp = System.currentTimeMillis() - Duration.ofHours(PgCommonConstants.adInfo.hidden_style).plusMinutes(2).toMillis();
		AdViewBookkeepingTest.hideAds(main, AdViewBookkeepingTest.todayInfo(stamp), PgCommonConstants.adInfo.hidden_style);
		assertFalse(nsdev_AdView.isHiddenAdv(main).bAdHidden);

		// With an empty unit id list there is no video to load, so the button stays disabled even
		// 5 seconds on.
		intent.putExtra("sAdHidden_admob_id_rw_list", new String[0]);
		hidden = Robolectric.buildActivity(AdmobHiddenActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse("no unit ids, no video", ((Button) hidden.findViewById(R.id.stdad_btnHidden)).isEnabled());
	}

	@Test
	public void messageScreenWatchOpensHiddenScreenAndNotNowCloses() {
		Intent intent = new Intent().putExtra("iAdHiddenStyleNo", 3);
		AdmobHiddenMsgActivity watch = Robolectric.buildActivity(AdmobHiddenMsgActivity.class, intent).setup().get();
		watch.findViewById(R.id.stdad_btnWatch).performClick();
		Intent next = shadowOf(watch).getNextStartedActivity();
		assertEquals(AdmobHiddenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("iAdHiddenStyleNo", 0));
		assertTrue(watch.isFinishing());

		AdmobHiddenMsgActivity notNow = Robolectric.buildActivity(AdmobHiddenMsgActivity.class, intent).setup().get();
		notNow.findViewById(R.id.stdad_btnNotNow).performClick();
		assertTrue(notNow.isFinishing());
		assertNull(shadowOf(notNow).getNextStartedActivity());
	}
}

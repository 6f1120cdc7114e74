/*
 * Tests the ad bookkeeping in nsdev_AdView under Robolectric: the visit counter that decides when
 * a full-screen ad opens, hide stamps kept in numbered slots, the daily prompt, the local-plus-UTC
 * time stamp, stored settings and the test-device list given to MobileAds. The helpers todayInfo
 * and hideAds build and store stamps the same way the library does, and hidden() reads back the
 * library's verdict. Each test relies on setUp for a fresh activity and an empty _TestDeviceId.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_AD_STYLE;

@RunWith(RobolectricTestRunner.class)
public class AdViewBookkeepingTest {
	/**
	 * One hour in milliseconds (3,600,000), used to move stamps across the hide windows.
	 */
	private static final long HOUR = Duration.ofHours(1).toMillis();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		// _TestDeviceId is static, so without this reset a value set by one test would leak into
		// the request built by another.
		nsdev_AdCommon._TestDeviceId = "";
	}

	/** The 24-character stamp that getAdvTodayInfo writes, for the given time. */
	public static String todayInfo(long millis) {
		// The first 12 digits are the local time and the last 12 are UTC, which gives the 24
		// characters that getNowYMDHM and getAdvDispToday split on.
		Calendar local = new GregorianCalendar();
		local.setTimeInMillis(millis);
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(millis);
		return ymdhm(local) + ymdhm(utc);
	}

	private static String ymdhm(Calendar c) {
		// Calendar.MONTH is zero-based and is printed as is, so January gives 00; the startsWith
		// check in todayInfoHoldsLocalThenUtcThenDisplayText shows the library writes it the same
		// way.
		return String.format("%04d%02d%02d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/** Stores one hidden stamp as the ad-hiding screen does. */
	public static void hideAds(Activity activity, String todayInfo, int iStyle) {
		// A check count of 1 makes isHiddenAdv read only slot 0, and the stamp is stored in
		// encrypted form as the library expects.
		nsdev_AdView.setHiddenAdvCheckCount(activity, 1);
		nsdev_AdView.setHiddenAdvStyleNo(activity, iStyle);
		nsdev_AdView.saveHiddenAdvToday(activity, 0, NSDEV_adViewStdActivity._NSDevEncrypt(todayInfo));
	}

	private boolean hidden() {
		return nsdev_AdView.isHiddenAdv(activity).bAdHidden;
	}

	@Test
	public void visitCounterOpensOnEveryNthVisitAndMaxOpensTheNext() {
		// With a set count of 3, the calls return false, false, true and then false again, so the
		// counter restarts after each opening; setMaxAdvCount makes the very next call return
		// true.
		nsdev_AdView.setAdOpenSetCount(NSDEV_AD_STYLE.InterstitialAd, 3);
		assertFalse(nsdev_AdView.IsAdvOpen(activity));
		assertFalse(nsdev_AdView.IsAdvOpen(activity));
		assertTrue(nsdev_AdView.IsAdvOpen(activity));
		assertFalse(nsdev_AdView.IsAdvOpen(activity));
		nsdev_AdView.setMaxAdvCount(activity);
		assertTrue(nsdev_AdView.IsAdvOpen(activity));

		nsdev_AdView.setAdOpenSetCount(NSDEV_AD_STYLE.Rewarded, 4);
		assertEquals(4, nsdev_AdView.getAdOpenSetCount(NSDEV_AD_STYLE.Rewarded));
		// Unknown has no key name, so its count reads as 0 instead of failing.
		assertEquals(0, nsdev_AdView.getAdOpenSetCount(NSDEV_AD_STYLE.Unknown));
		assertEquals("", nsdev_AdView.getAdKeyName(NSDEV_AD_STYLE.Unknown));
	}

	@Test
	public void dailyStampHidesOnlyOnItsLocalDay() {
		long now = System.currentTimeMillis();
		hideAds(activity, todayInfo(now), 0);
		assertTrue(hidden());
		// A stamp 24 hours old has a different local date, so style 0 no longer hides ads.
		hideAds(activity, todayInfo(now - 24 * HOUR), 0);
		assertFalse(hidden());

		// The stamp is still today's, but with a count of 0 no slot is checked.
		nsdev_AdView.setHiddenAdvCheckCount(activity, 0);
		nsdev_AdView.saveHiddenAdvToday(activity, 0, NSDEV_adViewStdActivity._NSDevEncrypt(todayInfo(now)));
		assertFalse("a check count of 0 never hides", hidden());
	}

	@Test
	public void hourStampHidesForItsHoursAndNotFromTheFuture() {
		long now = System.currentTimeMillis();
		// With style 3, a stamp 2 hours old still hides ads and one 4 hours old does not; a stamp
		// an hour in the future is rejected.
		hideAds(activity, todayInfo(now - 2 * HOUR), 3);
		assertTrue(hidden());
		hideAds(activity, todayInfo(now - 4 * HOUR), 3);
		assertFalse(hidden());
		hideAds(activity, todayInfo(now + HOUR), 3);
		assertFalse(hidden());
		// Text that did not come from _NSDevEncrypt reads as no stamp.
		nsdev_AdView.saveHiddenAdvToday(activity, 0, "%%not-encoded%%");
		assertFalse(hidden());
	}

	@Test
	public void everyCountedSlotMustHoldAStamp() {
		long now = System.currentTimeMillis();
		hideAds(activity, todayInfo(now - 2 * HOUR), 3);
		// Raising the count to 2 makes slot 1 required as well, and that slot is still empty.
		nsdev_AdView.setHiddenAdvCheckCount(activity, 2);
		assertFalse("slot 1 is empty", hidden());

		nsdev_AdView.saveHiddenAdvToday(activity, 1, NSDEV_adViewStdActivity._NSDevEncrypt(todayInfo(now - HOUR)));
		assertTrue(hidden());
		assertEquals("", NSDEV_adViewStdActivity._NSDevDecrypt(NSDEV_adViewStdActivity._NSDevEncrypt("")));
	}

	@Test
	public void promptStaysAwayForADayAfterItsStamp() {
		long now = System.currentTimeMillis();
		// An hour after its stamp the prompt stays hidden, at 25 hours it shows, and an empty
		// stamp lets it show.
		nsdev_AdView.saveHiddenPromptAdvToday(activity, todayInfo(now - HOUR));
		assertFalse(nsdev_AdView.isHiddenPromptAdvDisp(nsdev_AdView.loadHiddenPromptAdvToday(activity)));
		assertTrue(nsdev_AdView.isHiddenPromptAdvDisp(todayInfo(now - 25 * HOUR)));
		assertTrue("an unreadable stamp shows it", nsdev_AdView.isHiddenPromptAdvDisp(""));
	}

	@Test
	public void todayInfoHoldsLocalThenUtcThenDisplayText() {
		String before = todayInfo(System.currentTimeMillis());
		String info = nsdev_AdView.getAdvTodayInfo();
		String after = todayInfo(System.currentTimeMillis());
		// The minute may change during the call, so the stamp has to match the time taken either
		// just before or just after it.
		assertTrue(info, info.startsWith(before) || info.startsWith(after));
		assertEquals(info.substring(24), nsdev_AdView.getAdvDispToday(info));
		assertFalse(nsdev_AdView.getAdvDispToday(info).isEmpty());
		assertEquals("", nsdev_AdView.getAdvDispToday("short"));

		// substring(12) keeps the UTC half, and getNowYMDHM(true) returns the same digits as a
		// number.
		long utcBefore = Long.parseLong(todayInfo(System.currentTimeMillis()).substring(12));
		long utcNow = nsdev_AdView.getNowYMDHM(true);
		long utcAfter = Long.parseLong(todayInfo(System.currentTimeMillis()).substring(12));
		assertTrue("the number reads as the UTC stamp", utcNow == utcBefore || utcNow == utcAfter);
	}

	@Test
	public void storedInfoBannerSettingsAndStartFlag() {
		assertTrue(nsdev_AdView.saveAdInfo(activity, "key", "value"));
		assertEquals("value", nsdev_AdView.LoadAdInfo(activity, "key", "default"));
		assertEquals("default", nsdev_AdView.LoadAdInfo(activity, "other", "default"));
		// The key and value arrays differ in length, so the call returns false and key "a" is not
		// stored either.
		assertFalse("a shorter value array saves nothing",
				nsdev_AdView.saveAdInfo(activity, new String[]{"a", "b"}, new String[]{"1"}));
		assertEquals("", nsdev_AdView.LoadAdInfo(activity, "a", ""));

		nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo = new nsdev_AdCommon.NSDEV_ACTIVITY_INFO();
		activityInfo.activity = activity;
		nsdev_AdCommon.NSDEV_STD_INFO first = new nsdev_AdCommon.NSDEV_STD_INFO();
		first._ActivityID = 1;
		nsdev_AdCommon.NSDEV_STD_INFO second = new nsdev_AdCommon.NSDEV_STD_INFO();
		second._ActivityID = 2;
		// Banner settings are stored per _ActivityID, so the unsaved second screen reads back the
		// defaults false and 0.
		nsdev_AdView.saveBannerDispOnOff(activityInfo, first, true);
		nsdev_AdView.saveBannerHeight(activityInfo, first, 50);
		assertTrue(nsdev_AdView.loadBannerDispOnOff(activityInfo, first));
		assertFalse(nsdev_AdView.loadBannerDispOnOff(activityInfo, second));
		assertEquals(50, nsdev_AdView.loadBannerHeight(activityInfo, first));
		assertEquals(0, nsdev_AdView.loadBannerHeight(activityInfo, second));

		assertFalse(nsdev_AdView.loadInitialStartup(activity));
		nsdev_AdView.saveInitialStartup(activity);
		assertTrue(nsdev_AdView.loadInitialStartup(activity));
	}

	@Test
	public void testDevicesStandInTheDocumentedOrderBeforeTheFixedList() {
		nsdev_AdCommon._TestDeviceId = "INIT";
		// Order shown: the caller's ids, then _TestDeviceId, then the fixed list; 2 + 1 + 12 makes
		// the 15 entries.
		nsdev_AdView.getAdManagerRequest(new ArrayList<String>(Arrays.asList("A", "B")));
		List<String> ids = MobileAds.getRequestConfiguration().getTestDeviceIds();
		assertEquals(Arrays.asList("A", "B", "INIT", "B3EEABB8EE11C2BE770B684D95219ECB", "C8391AFBE5590DBAB289BD849CB9411B"),
				ids.subList(0, 5));
		assertEquals("and the rest of the fixed list", 15, ids.size());

		nsdev_AdCommon._TestDeviceId = "";
		// With a null list and an empty _TestDeviceId only the 11 fixed ids remain, and adding "A"
		// in front makes 12.
		nsdev_AdView.getadRequest(null);
		assertEquals("B3EEABB8EE11C2BE770B684D95219ECB", MobileAds.getRequestConfiguration().getTestDeviceIds().get(0));
		assertEquals(11, MobileAds.getRequestConfiguration().getTestDeviceIds().size());
		nsdev_AdView.getadRequest(new ArrayList<String>(Arrays.asList("A")));
		ids = MobileAds.getRequestConfiguration().getTestDeviceIds();
		assertEquals(Arrays.asList("A", "B3EEABB8EE11C2BE770B684D95219ECB", "C8391AFBE5590DBAB289BD849CB9411B"), ids.subList(0, 3));
		assertEquals(12, ids.size());
	}
}

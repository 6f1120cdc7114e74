/*
 * Robolectric tests of PgCommon's static helpers: bitmap sample size, repeated strings,
 * orientation locking, logging in release builds, saving and loading preferences, the list of free
 * pages, and the registration of menu ids. setUp gives each test a fresh PgInfo and a plain
 * Activity handed to setPrefShared, so the save and load calls have preferences to work on. The
 * menu test also borrows MainActivityTest.start() to build a real main screen.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.view.ContextMenu;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

@RunWith(RobolectricTestRunner.class)
public class PgCommonTest {
	private Activity activity;

	@Before
	public void setUp() {
		PgCommon.PgInfo = new PgCommon.PgInfoC();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PgCommon.setPrefShared(activity, 0);
	}

	/**
	 * Options that carry only the source size, as a bounds-only decode would fill them.
	 */
	private static BitmapFactory.Options size(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return options;
	}

	@Test
	public void sampleSizeRoundsTheLargerRatioUp() {
		assertEquals(4, PgCommon.calculateInSampleSize(size(1000, 600), 300, 300));
		assertEquals("a zero request side drops out", 2, PgCommon.calculateInSampleSize(size(1000, 600), 0, 300));
	}

	@Test
	public void repeatStringAndOrientationAndReleaseLog() {
		assertEquals(",,,", PgCommon.getRepeatString(",", 3));
		assertEquals("abab", PgCommon.getRepeatString("ab", 2));

		PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Vertical);
		assertEquals("locks though already upright", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Horizontal);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Auto);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

		PgCommon.setLog("message", 1, new String[]{"a"}, new Object[]{1});
		assertTrue("release builds log nothing", ShadowLog.getLogsForTag("Test").isEmpty());
	}

	@Test
	public void pagePositionIsSavedOnlyForMaskOne() {
		PgCommon.PgInfo.iPageNo = 7;
		PgCommon.PgInfo.bOverlay = true;
		PgCommon.PgInfo.iOffscreenPageLimit = 3;
		PgCommon.save_preferences(1);
		PgCommon.PgInfo.iPageNo = 9;
		PgCommon.save_preferences(2);

		PgCommon.PgInfo = new PgCommon.PgInfoC();
		PgCommon.load_preferences();
		assertEquals(7, PgCommon.PgInfo.iPageNo);
		assertTrue(PgCommon.PgInfo.bOverlay);
		assertEquals(3, PgCommon.PgInfo.iOffscreenPageLimit);
	}

	/**
	 * Replaces the page list with count blank PageInfo entries.
	 */
	private static void pages(int count) {
		PgCommon.PgInfo.PageList.clear();
		for (int i = 0; i < count; i++) {
			PgCommon.PgInfo.PageList.add(new PgCommon.PageInfo());
		}
	}

	@Test
	public void firstThirtyAreFreeAndLaterFlagsRoundTrip() {
		pages(40);
		PgCommon.load_preferences_okList();
		assertTrue(PgCommon.PgInfo.PageList.get(29).bFree);
		assertFalse(PgCommon.PgInfo.PageList.get(30).bFree);

		PgCommon.PgInfo.PageList.get(35).bFree = true;
		PgCommon.save_preferences_okList();
		pages(45);
		PgCommon.load_preferences_okList();
		assertTrue(PgCommon.PgInfo.PageList.get(35).bFree);
		assertFalse(PgCommon.PgInfo.PageList.get(36).bFree);
		assertFalse("pages past the stored list stay locked", PgCommon.PgInfo.PageList.get(44).bFree);
	}

	@Test
	public void menuStylesRegisterTheirIdsAndHelpSubmenu() {
		nsdev_AdCommon.NSDEV_STD_INFO sub = new nsdev_AdCommon.NSDEV_STD_INFO();
		PgCommon.setMenuId(sub, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
		PgCommon.setHelpMenu(sub, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
		assertEquals(R.id.menu_ret, sub._menu_ret_ID);
		assertEquals(0, sub._menu_end_ID);
		assertEquals(R.menu.equalmenu_help_sub_menulist, sub.equalMenuIfnoArrayList.get(0)._menuXmlFile_ID);

		MainActivity main = MainActivityTest.start();
		ContextMenu menu = new ContextMenuBuilder(main);
		main.onCreateContextMenu(menu, main.findViewById(R.id.btn_menu), null);
		assertEquals(2, menu.findItem(R.id.menu_main_help).getSubMenu().size());
		assertNotNull(menu.findItem(R.id.menu_video_explanatory));
		assertNotNull(menu.findItem(R.id.menu_end));

		ContextMenu skipped = new ContextMenuBuilder(main);
		main.getMenuInflater().inflate(R.menu.main_menu, skipped);
		PgCommon.setHelpMenu_onCreateContextMenu_After(main.getMenuInflater(), skipped, sub);
		assertEquals("filled only when the library skipped the context menu", 0, skipped.findItem(R.id.menu_main_help).getSubMenu().size());
	}
}

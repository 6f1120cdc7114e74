/*
 * Robolectric tests of the main reading screen and the reward screen: fitting the page, turning
 * pages by flick, pinch zoom and pan, keeping the page position across runs, unlocking locked
 * pages through a reward, and the menu items. Touch input is built with MotionEvent.obtain through
 * event(), drag() and pinch() and sent straight to the page view, and idle() then runs the work
 * those events post. newProcess() resets the static PgInfo and the main ad info. Tests also call
 * it in the middle to act out a restart, while shared preferences stay in place. AdScreensTest and
 * PgCommonTest reuse start() and idle().
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Called in the middle of tests as well, to act out a process restart: the static state is
	 * cleared, while saved preferences remain.
	 */
	@Before
	public void newProcess() {
		PgCommon.PgInfo = new PgCommon.PgInfoC();
		PgCommonAd._argAdInfo_main = null;
	}

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static nsdev_ImageView page(MainActivity activity) {
		return activity.findViewById(R.id.iv_page);
	}

	/**
	 * Copies the nine values of the page matrix. Read them with Matrix.MSCALE_X or Matrix.MTRANS_X
	 * as the index.
	 */
	static float[] matrix(nsdev_ImageView view) {
		float[] values = new float[9];
		view.getPageInfo().matrix.getValues(values);
		return values;
	}

	/**
	 * Builds one pointer per x value, with ids 0 to n-1, all at the same y. The event time is
	 * downTime plus offset, so callers set the gesture's speed through offset. The trailing
	 * arguments set meta state, buttons, device id, edge flags, source and flags to 0 and both
	 * precisions to 1.
	 */
	static MotionEvent event(long downTime, long offset, int action, float[] xs, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
		}
		return MotionEvent.obtain(downTime, downTime + offset, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** One finger from fromX to toX, fast enough for a fling when the distance is long. */
	static void drag(View view, float fromX, float toX, int steps) {
		// The events are spaced 10 ms apart. For example, with steps 3 the moves land at one, two
		// and three thirds of the way at 10, 20 and 30 ms, and the up comes at 40 ms.
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(event(t, 0, MotionEvent.ACTION_DOWN, new float[]{fromX}, y));
		for (int i = 1; i <= steps; i++) {
			view.dispatchTouchEvent(event(t, i * 10L, MotionEvent.ACTION_MOVE, new float[]{fromX + (toX - fromX) * i / steps}, y));
		}
		view.dispatchTouchEvent(event(t, steps * 10L + 10, MotionEvent.ACTION_UP, new float[]{toX}, y));
	}

	/**
	 * Swipes right to left across almost the full width. Under the hand setting the tests start
	 * with, this turns to the next page, as flickTurnsThePageByHandAndStopsAtTheFirst shows.
	 */
	static void flickToNext(MainActivity activity) {
		nsdev_ImageView view = page(activity);
		drag(view, view.getWidth() - 10, 10, 3);
		idle();
	}

	/** Two fingers from a gap of fromGap to toGap around the centre. */
	static void pinch(View view, float fromGap, float toGap) {
		// Pointer 1 goes down at 10 ms, its index packed into the action with
		// ACTION_POINTER_INDEX_SHIFT. Twenty moves follow 10 ms apart, then pointer 1 lifts at 230
		// ms and pointer 0 at 240 ms. For example, a gap from 40 to 260 widens by 11 on each move.
		long t = SystemClock.uptimeMillis();
		float cx = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(event(t, 0, MotionEvent.ACTION_DOWN, new float[]{cx - fromGap / 2}, y));
		view.dispatchTouchEvent(event(t, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{cx - fromGap / 2, cx + fromGap / 2}, y));
		for (int i = 1; i <= 20; i++) {
			float gap = fromGap + (toGap - fromGap) * i / 20;
			view.dispatchTouchEvent(event(t, 10 + i * 10L, MotionEvent.ACTION_MOVE, new float[]{cx - gap / 2, cx + gap / 2}, y));
		}
		view.dispatchTouchEvent(event(t, 230, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{cx - toGap / 2, cx + toGap / 2}, y));
		view.dispatchTouchEvent(event(t, 240, MotionEvent.ACTION_UP, new float[]{cx - toGap / 2}, y));
	}

	@Test
	public void startShowsFirstPageBannerAndMenu() {
		MainActivity activity = start();

		assertEquals(0, PgCommon.PgInfo.iPageNo);
		nsdev_ImageView view = page(activity);
		assertSame(PgCommon.PgInfo.PageList.get(0), view.getPageInfo());
		assertNotNull(view.getDrawable());
		assertEquals(60, PgCommon.PgInfo.PageList.size());
		// Fitted and centred: the whole 300x400 page inside the view.
		float[] m = matrix(view);
		assertEquals(Math.min(view.getWidth() / 300f, view.getHeight() / 400f), m[Matrix.MSCALE_X], 0.001f);
		assertEquals((view.getWidth() - 300 * m[Matrix.MSCALE_X]) / 2, m[Matrix.MTRANS_X], 0.5f);

		LinearLayout banner = activity.findViewById(R.id.lladViewMain);
		AdView adView = (AdView) banner.getChildAt(0);
		assertEquals(activity.getString(R.string.admob_id), adView.getAdUnitId());
		assertEquals(AdSize.BANNER, adView.getAdSize());
		assertTrue(activity.findViewById(R.id.btn_menu).isShown());
		assertNotNull(PgCommonAd.getMainInfo());
	}

	@Test
	public void flickTurnsThePageByHandAndStopsAtTheFirst() {
		MainActivity activity = start();
		nsdev_ImageView view = page(activity);

		flickToNext(activity);
		assertEquals(1, PgCommon.PgInfo.iPageNo);
		assertSame(PgCommon.PgInfo.PageList.get(1), view.getPageInfo());

		drag(view, 10, view.getWidth() - 10, 3);
		drag(view, 10, view.getWidth() - 10, 3);
		assertEquals("no page before the first", 0, PgCommon.PgInfo.iPageNo);

		PgCommon.PgInfo.bHandRight = false;
		drag(view, 10, view.getWidth() - 10, 3);
		assertEquals(1, PgCommon.PgInfo.iPageNo);
	}

	@Test
	public void pinchZoomsWithinLimitsAndDragPansOnlyWhenZoomed() {
		MainActivity activity = start();
		nsdev_ImageView view = page(activity);
		float fit = matrix(view)[Matrix.MSCALE_X];

		drag(view, 100, 140, 4);
		assertEquals("no pan at fit scale", matrix(view)[Matrix.MTRANS_X], (view.getWidth() - 300 * fit) / 2, 0.5f);
		pinch(view, 60, 20);
		assertEquals("pinch-in below the fit scale is dropped", fit, matrix(view)[Matrix.MSCALE_X], 0f);

		pinch(view, 40, 260);
		float zoomed = matrix(view)[Matrix.MSCALE_X];
		assertTrue(zoomed > fit);
		assertTrue(zoomed <= 5.0f);

		float before = matrix(view)[Matrix.MTRANS_X];
		drag(view, 100, 140, 4);
		assertNotEquals(before, matrix(view)[Matrix.MTRANS_X], 0.5f);
		assertEquals("a flick while zoomed does not turn", 0, PgCommon.PgInfo.iPageNo);
	}

	@Test
	public void newStartShowsThePageOfTheLastRun() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		flickToNext(first.get());
		flickToNext(first.get());
		first.pause().stop().destroy();

		newProcess();
		MainActivity second = start();
		assertEquals(2, PgCommon.PgInfo.iPageNo);
		assertSame(PgCommon.PgInfo.PageList.get(2), page(second).getPageInfo());
	}

	/**
	 * Writes iPageNo straight into the app's preferences before start(). commit() writes at once,
	 * so the next start reads the value.
	 */
	static void startOnPage(int iPageNo) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getString(R.string.Preferences), Context.MODE_PRIVATE)
				.edit().putInt("iPageNo", iPageNo).commit();
	}

	@Test
	public void lockedPageOpensRewardAndRewardUnlocksTheNextThirty() {
		startOnPage(29);
		MainActivity activity = start();
		assertTrue(PgCommon.PgInfo.PageList.get(29).bFree);
		assertFalse(PgCommon.PgInfo.PageList.get(30).bFree);

		flickToNext(activity);
		Intent reward = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AdRewardActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals(29, PgCommon.PgInfo.iPageNo);

		shadowOf(activity).receiveResult(reward, Activity.RESULT_CANCELED, null);
		assertEquals("a cancelled reward leaves it locked", 29, PgCommon.PgInfo.iPageNo);
		assertFalse(PgCommon.PgInfo.PageList.get(30).bFree);

		flickToNext(activity);
		reward = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(reward, Activity.RESULT_OK, null);
		assertEquals(30, PgCommon.PgInfo.iPageNo);
		assertSame(PgCommon.PgInfo.PageList.get(30), page(activity).getPageInfo());

		newProcess();
		start();
		assertEquals(30, PgCommon.PgInfo.iPageNo);
		assertTrue(PgCommon.PgInfo.PageList.get(30).bFree);
		assertTrue(PgCommon.PgInfo.PageList.get(59).bFree);
	}

	@Test
	public void rewardScreenEnablesAfterTicksAndReturnsOkOnReward() {
		ActivityController<AdRewardActivity> controller = Robolectric.buildActivity(AdRewardActivity.class).setup();
		AdRewardActivity activity = controller.get();
		Button button = activity.findViewById(R.id.btn_adrewardA);
		idle();
		assertFalse(button.isEnabled());
		assertEquals(activity.getString(R.string.AdReward_btn_loading), button.getText().toString());
		assertEquals(activity.getColor(R.color.AdReward_ad_button_text_disabled_color), button.getCurrentTextColor());

		// Ticks come once a second from onResume; the button waits for 3 of them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse("not before 3 ticks have passed", button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button.isEnabled());
		assertEquals(activity.getString(R.string.AdReward_btn_text), button.getText().toString());
		assertEquals(activity.getColor(R.color.AdReward_ad_button_text_enabled_color), button.getCurrentTextColor());

		button.performClick();
		assertFalse(button.isEnabled());
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void rewardAdThatFailsToShowGivesTheMusicVolumeBack() {
		ActivityController<AdRewardActivity> controller = Robolectric.buildActivity(AdRewardActivity.class).setup();
		AdRewardActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.findViewById(R.id.btn_adrewardA).performClick();
		assertEquals("muted for the ad", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The user leaves the app before the ad appears, so it fails to show.
		controller.pause().stop();
		idle();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void helpItemOpensHelpWithMediumRectangle() {
		MainActivity activity = start();
		activity.onContextItemSelected(new RoboMenuItem(R.id.menu_help));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		LinearLayout banner = help.findViewById(R.id.lladViewHelp);
		assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) banner.getChildAt(0)).getAdSize());
		assertTrue(((TextView) help.findViewById(R.id.btn_menu)).isShown());
	}

	/**
	 * Returns the intent of the activity the item started, or null when it started none.
	 */
	static Intent select(MainActivity activity, int id) {
		activity.onContextItemSelected(new RoboMenuItem(id));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuItemsOpenTheirPages() {
		MainActivity activity = start();
		String store = "market://details?id=" + activity.getPackageName();

		assertEquals(store, select(activity, R.id.menu_review).getDataString());
		assertEquals(store, select(activity, R.id.menu_update).getDataString());
		assertEquals(activity.getString(R.string.Help_Movie), select(activity, R.id.menu_video_explanatory).getDataString());
		assertEquals(Intent.ACTION_VIEW, select(activity, R.id.menu_all_apps).getAction());
		assertEquals("https://www.example.com/privacy_policy", select(activity, R.id.menu_privacy_policy).getDataString());
		Intent share = select(activity, R.id.menu_friends);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
		Intent appInfo = select(activity, R.id.menu_appinfo);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
		assertEquals("package:" + activity.getPackageName(), appInfo.getDataString());

		assertNull(select(activity, R.id.menu_verinfo));
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.1.2", shadowOf(version).getMessage().toString());
	}
}

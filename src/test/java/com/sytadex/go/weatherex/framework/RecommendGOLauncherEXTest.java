/*
 * Drives RecommendGOLauncherEX, a five-page picture carousel with a dot indicator and a download
 * button, through time and touch. Auto-advance is checked by idling the main looper 2000 ms per
 * page, with a wrap from the last page back to the first. Swipes move one page either way and wrap
 * backwards from page 0 to page 4, and a held drag must stop auto-advance. Clicking a picture
 * opens the store page. The download button opens the web link when no store activity resolves, or
 * on a China SIM. assertPage ties scrollX to page times width and checks that only that page's dot
 * is highlighted.
 */
package com.sytadex.go.weatherex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mediawoz.weather.widget.threedstyle.R;
import com.sytadex.go.weatherex.scroller.WeatherDetailScrollGroup;
import com.sytadex.go.weatherex.weather.Indicator;

@RunWith(RobolectricTestRunner.class)
public class RecommendGOLauncherEXTest {

	/**
	 * Must equal the package GoLauncherHelper checks for and sends to the store.
	 */
	static final String LAUNCHER = "com.sytadex.go.launcherex";
	/**
	 * Must equal the web download address GoLauncherHelper opens.
	 */
	static final String WEB = "http://203.0.113.10/download/launcherex.apk";

	final Application app = RuntimeEnvironment.getApplication();
	RecommendGOLauncherEX activity;
	WeatherDetailScrollGroup scroller;

	@Before
	public void open() {
		// setup() runs through visible, so the scroller has a width; assertPage multiplies by it.
		activity = Robolectric.buildActivity(RecommendGOLauncherEX.class).setup().get();
		scroller = activity.findViewById(R.id.recommend_go_launcherex_scroller);
	}

	@Test
	public void turnsPagesByItselfAndWraps() {
		Indicator indicator = activity.findViewById(R.id.recommend_go_launcherex_indicator);
		// Pages and dots must match in number so indicator index i stands for page i.
		assertEquals(5, scroller.getChildCount());
		assertEquals(5, indicator.getChildCount());
		assertPage(0);
		for (int page = 1; page <= 5; page++) {
			// Each 2000 ms idle is expected to turn exactly one page; page % 5 makes the fifth
			// step expect page 0, for example 5 % 5 = 0, which is the wrap.
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			settle();
			assertPage(page % 5);
		}
	}

	@Test
	public void swipesTurnToTheNeighbourAndWrap() {
		// A finger moving from 300 to 100 pulls the content left and advances to page 1; 100 to
		// 300 goes back.
		swipe(300, 100);
		assertPage(1);
		swipe(100, 300);
		assertPage(0);
		// A second backward swipe from page 0 wraps to page 4, scrollX 4 × width.
		swipe(100, 300);
		assertPage(4);
		// Auto-advance must keep working after a wrap, moving from page 4 on to page 0.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		settle();
		assertPage(0);
	}

	@Test
	public void dragPausesAutoScrollAndSettlesOnTheNearestPage() {
		// 1500 ms is under the 2000 ms interval, so a turn is still pending when the finger lands;
		// the drag from 200 to 100 shifts the content 100 px.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		long down = SystemClock.uptimeMillis();
		touch(down, 0, MotionEvent.ACTION_DOWN, 200);
		touch(down, 10, MotionEvent.ACTION_MOVE, 150);
		touch(down, 20, MotionEvent.ACTION_MOVE, 100);
		// By now 2500 ms have passed since open, beyond the 2000 ms interval, yet scrollX must
		// still be exactly 100, so the held drag blocked the turn.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		settle();
		assertEquals(100, scroller.getScrollX());
		// A release 1020 ms after down is slow, and 100 px counts as under half a page, so the
		// scroller must settle back to page 0.
		touch(down, 1020, MotionEvent.ACTION_UP, 100);
		settle();
		assertPage(0);
	}

	@Test
	public void pictureOpensTheLauncherStorePage() {
		// Child 0 is the first page's picture.
		scroller.getChildAt(0).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=" + LAUNCHER, started.getDataString());
		assertEquals("com.android.vending", started.getPackage());
		// Masking checks the NEW_TASK bit alone, so any other flags on the intent don't matter.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void downloadOpensTheWebLinkWithoutAStore() {
		// Only the web URL resolves, and checkActivities makes unresolvable starts throw, so the
		// store intent fails with ActivityNotFoundException and openDownload falls back to
		// openWebDownload.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), new ResolveInfo());
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.recommend_go_launcherex_download).performClick();
		assertWebLink(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void downloadOpensTheWebLinkOnAChinaSim() {
		// A ready SIM with an operator code the app counts as China must send the button straight
		// to the web link.
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator("46000");
		activity.findViewById(R.id.recommend_go_launcherex_download).performClick();
		assertWebLink(shadowOf(app).getNextStartedActivity());
	}

	void assertWebLink(Intent started) {
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(WEB, started.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Steps the scroll animation, advances the clock 600 ms, then steps again, so an animation
	 * started by the last input can reach its end position.
	 */
	void settle() {
		scroller.computeScroll();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		scroller.computeScroll();
	}

	/**
	 * Splits the drag into four equal moves 10 ms apart, for example 300 to 100 gives x = 250,
	 * 200, 150, 100, with the up event at 50 ms.
	 */
	void swipe(int fromX, int toX) {
		long down = SystemClock.uptimeMillis();
		touch(down, 0, MotionEvent.ACTION_DOWN, fromX);
		for (int i = 1; i <= 4; i++) {
			touch(down, 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4);
		}
		touch(down, 50, MotionEvent.ACTION_UP, toX);
		settle();
	}

	/**
	 * Every event shares the same down time, so they form one gesture; y is fixed at 100 and
	 * metaState is 0.
	 */
	void touch(long down, int after, int action, int x) {
		scroller.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, 100, 0));
	}

	void assertPage(int page) {
		Indicator indicator = activity.findViewById(R.id.recommend_go_launcherex_indicator);
		// Page p must sit at scrollX p × width, for example page 4 at four widths.
		assertEquals(page * scroller.getWidth(), scroller.getScrollX());
		for (int i = 0; i < indicator.getChildCount(); i++) {
			int res = i == page ? R.drawable.recommend_go_launcherex_page_current : R.drawable.recommend_go_launcherex_page_default;
			// Drawables loaded from one resource share a ConstantState, so identity shows which
			// dot image each ImageView holds.
			assertSame(app.getDrawable(res).getConstantState(), ((ImageView) indicator.getChildAt(i)).getDrawable().getConstantState());
		}
	}
}

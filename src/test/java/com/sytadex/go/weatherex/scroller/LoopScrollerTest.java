/*
 * Tests the looping page scroller on a bare WeatherDetailScrollGroup holding five empty views laid
 * out at 400 × 300, so one page is 400 px and the loop is 2000 px. Positions wrap past both ends,
 * startScroll takes the shorter way round, and a release turns the page on a fast fling or past
 * half a page. The velocity tracker must measure only recent movement, and a zero-length animation
 * must end on its target.
 */
package com.sytadex.go.weatherex.scroller;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

@RunWith(RobolectricTestRunner.class)
public class LoopScrollerTest {

	WeatherDetailScrollGroup group;
	PageScroller scroller;

	@Before
	public void layOutFivePages() {
		group = new WeatherDetailScrollGroup(RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 5; i++) {
			group.addView(new View(RuntimeEnvironment.getApplication()));
		}
		// The page count is updated after the children are added and before layout, and looping is
		// on for every test.
		group.updatePageCount();
		group.setLooping(true);
		group.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		group.layout(0, 0, 400, 300);
		scroller = group.getScroller();
	}

	@Test
	public void wrapsPastEitherEnd() {
		// -250 wraps to -250 + 2000 = 1750, inside page 4; 1800 wraps to 1800 - 2000 = -200, half
		// a page before page 0, which counts as page 0.
		scroller.setScrollPosition(-250);
		assertEquals(1750, group.getScrollX());
		assertEquals(4, scroller.currentPage);
		scroller.setScrollPosition(1800);
		assertEquals(-200, group.getScrollX());
		assertEquals(0, scroller.currentPage);
	}

	@Test
	public void takesTheShorterWayRound() {
		// With scrollX still 0, page 4 is 400 px back versus 1600 px forward, so -400; page 2 is
		// 800 px forward versus 1200 px back, so +800.
		scroller.startScroll(4, 500, null);
		assertEquals(-400, scroller.distance);
		assertEquals(4, scroller.getTargetPage());
		scroller.startScroll(2, 500, null);
		assertEquals(800, scroller.distance);
	}

	@Test
	public void releaseTurnsOnAFastFlingOrPastHalfAPage() {
		// A 100 px drag in 40 ms turns as a fling, although under half of 400; the same drag over
		// 250 ms stays on page 0; 250 px is past half a page, so it turns even over 1000 ms.
		assertEquals(1, release(300, 200, 40));
		assertEquals(0, release(300, 200, 250));
		assertEquals(1, release(300, 50, 1000));
	}

	@Test
	public void velocityTrackerMeasuresTheRecentDrag() {
		TouchVelocityTracker tracker = new TouchVelocityTracker();
		tracker.clear();
		// An old point 1000 ms earlier at x 900 must not affect the estimate: the later points
		// move 10 px per 10 ms, that is 1000 px/s in x and 2000 px/s in y.
		tracker.addMovement(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 900, 0, 0));
		for (int t = 1000; t <= 1030; t += 10) {
			tracker.addMovement(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, t - 1000, 2 * (t - 1000), 0));
		}
		tracker.computeCurrentVelocity(1000);
		assertEquals(1000, tracker.getXVelocity(), 1);
		assertEquals(2000, tracker.getYVelocity(), 1);
	}

	@Test
	public void zeroDurationAnimationEndsAtItsTarget() {
		final float[] value = new float[1];
		ScrollAnimation animation = new ScrollAnimation() {
			@Override
			protected void applyValue(float v) {
				value[0] = v;
			}
		};
		// A duration of 0 must finish on the first computeScrollOffset, with 1.0 delivered to
		// applyValue.
		animation.startAnimation(0, 400, 0);
		animation.computeScrollOffset();
		assertEquals(1.0f, value[0], 0.0f);
		assertEquals(true, animation.isFinished());
	}

	/** Drags from page 0 over the given time and returns the page it settles towards. */
	int release(int fromX, int toX, int millis) {
		// Stops any running animation and resets to scrollX 0, so each call starts on page 0
		// whatever ran before.
		scroller.abortAnimation();
		scroller.setScrollPosition(0);
		scroller.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0), MotionEvent.ACTION_DOWN);
		for (int i = 1; i <= 4; i++) {
			// Four moves at fifths of the time and distance, then the up event at the full time;
			// for example 300 to 200 over 40 ms gives x 280, 260, 240, 220 at 8, 16, 24, 32 ms.
			scroller.handleTouchEvent(MotionEvent.obtain(0, millis * i / 5, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 0, 0), MotionEvent.ACTION_MOVE);
		}
		scroller.handleTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, 0, 0), MotionEvent.ACTION_UP);
		return scroller.getTargetPage();
	}
}

package com.sytadex.go.weatherex.scroller;

import android.view.MotionEvent;

/**
 * A ring of 10 samples; activeIndex points at the newest one.
 */
public class TouchVelocityTracker {
	final float[] xPositions = new float[10];
	final float[] yPositions = new float[10];
	final long[] eventTimes = new long[10];
	float xVelocity;
	float yVelocity;
	int activeIndex;

	public void clear() {
		long[] localObject = this.eventTimes;
		for (int i = 0;; ++i) {
			if (i >= 10)
				return;
			// Long.MIN_VALUE marks an empty slot, so computeCurrentVelocity treats it as older
			// than any window.
			localObject[i] = Long.MIN_VALUE;
		}
	}

	public void addMovement(MotionEvent paramMotionEvent) {
		int i = paramMotionEvent.getHistorySize();

		this.activeIndex += 1;
		if (this.activeIndex >= 10)
			this.activeIndex = 0;

		// Historical points are stored oldest first and the current point last, each taking its
		// own slot; a batch of more than 9 overwrites its own earliest samples.
		for (int j = 0;; ++j) {
			if (j >= i) {
				this.xPositions[this.activeIndex] = paramMotionEvent.getX();
				this.yPositions[this.activeIndex] = paramMotionEvent.getY();
				this.eventTimes[this.activeIndex] = paramMotionEvent
						.getEventTime();
				return;
			}
			this.xPositions[this.activeIndex] = paramMotionEvent
					.getHistoricalX(j);
			this.yPositions[this.activeIndex] = paramMotionEvent
					.getHistoricalY(j);
			this.eventTimes[this.activeIndex] = paramMotionEvent
					.getHistoricalEventTime(j);
			this.activeIndex += 1;
			if (this.activeIndex >= 10)
				this.activeIndex = 0;
		}

	}

	public void computeCurrentVelocity(int i) {
		computeCurrentVelocity(i, Float.MAX_VALUE);
	}

	public void computeCurrentVelocity(int i, float f) {

		float[] arrayOfFloat1 = this.xPositions;
		float[] arrayOfFloat2 = this.yPositions;
		long[] arrayOfLong = this.eventTimes;
		int j = this.activeIndex;
		int oldestIndex;
		// Without a recorded time the oldest index is the newest one, so count is 1 and both
		// velocities are 0.
		if (arrayOfLong[j] != Long.MIN_VALUE) {
			// Walk back to the oldest sample within the last 200 ms
			long minTime = arrayOfLong[j] - 200L;
			int k = (j + 10 - 1) % 10;
			oldestIndex = j;
			while (arrayOfLong[k] >= minTime && k != j) {
				oldestIndex = k;
				k = (k + 10 - 1) % 10;
			}
		} else {
			oldestIndex = j;
		}

		float startX = arrayOfFloat1[oldestIndex];
		float startY = arrayOfFloat2[oldestIndex];
		long startTime = arrayOfLong[oldestIndex];
		float f2 = 0.0F;
		float f3 = 0.0F;
		// Number of samples from oldest to newest inclusive, allowing for wrap around.
		int count = (j - oldestIndex + 10) % 10 + 1;
		if (count > 3)
			count--;

		for (int n = 1; n < count; n++) {
			int index = (oldestIndex + n) % 10;
			int dur = (int) (arrayOfLong[index] - startTime);
			if (dur == 0)
				continue;
			// i sets the unit: 1000 gives pixels per second. Each new estimate is averaged with
			// the running one, so later samples weigh more.
			float f4 = (arrayOfFloat1[index] - startX) / dur * i;
			if (f2 != 0.0F)
				f4 = 0.5F * (f4 + f2);
			float f5 = (arrayOfFloat2[index] - startY) / dur * i;
			if (f3 != 0.0F)
				f5 = 0.5F * (f5 + f3);
			f2 = f4;
			f3 = f5;
		}

		this.xVelocity = f2 < 0.0F ? Math.max(f2, -f) : Math.min(f2, f);
		this.yVelocity = f3 < 0.0F ? Math.max(f3, -f) : Math.min(f3, f);
	}

	public float getXVelocity() {
		return this.xVelocity;
	}

	public float getYVelocity() {
		return this.yVelocity;
	}
}

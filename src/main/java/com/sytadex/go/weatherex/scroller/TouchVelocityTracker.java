/*
 * Estimates touch velocity from the last 10 samples, kept in a ring buffer. addMovement stores
 * each event's historical points and then its current point, which leaves activeIndex on the
 * newest sample. computeCurrentVelocity reads back from there and stores the result that the
 * getters return. Slots that clear sets to Long.MIN_VALUE count as empty.
 */
package com.sytadex.go.weatherex.scroller;

import android.view.MotionEvent;

public class TouchVelocityTracker {
	final float[] xPositions = new float[10];
	final float[] yPositions = new float[10];
	final long[] eventTimes = new long[10];
	float xVelocity;
	float yVelocity;
	int activeIndex;

	public void clear() {
		for (int i = 0; i < 10; ++i) {
			this.eventTimes[i] = Long.MIN_VALUE;
		}
	}

	public void addMovement(MotionEvent event) {
		int historySize = event.getHistorySize();

		// Advancing before each write leaves activeIndex on the newest sample when the method
		// returns. More than 10 points in one event overwrite the oldest.
		this.activeIndex += 1;
		if (this.activeIndex >= 10)
			this.activeIndex = 0;

		for (int j = 0; j < historySize; ++j) {
			this.xPositions[this.activeIndex] = event
					.getHistoricalX(j);
			this.yPositions[this.activeIndex] = event
					.getHistoricalY(j);
			this.eventTimes[this.activeIndex] = event
					.getHistoricalEventTime(j);
			this.activeIndex += 1;
			if (this.activeIndex >= 10)
				this.activeIndex = 0;
		}
		this.xPositions[this.activeIndex] = event.getX();
		this.yPositions[this.activeIndex] = event.getY();
		this.eventTimes[this.activeIndex] = event
				.getEventTime();

	}

	public void computeCurrentVelocity(int units) {
		computeCurrentVelocity(units, Float.MAX_VALUE);
	}

	public void computeCurrentVelocity(int units, float maxVelocity) {
		int newestIndex = this.activeIndex;
		int oldestIndex;
		if (eventTimes[newestIndex] != Long.MIN_VALUE) {
			// Walk back to the oldest sample within the last 200 ms
			long minTime = eventTimes[newestIndex] - 200L;
			int index = (newestIndex + 10 - 1) % 10;
			oldestIndex = newestIndex;
			// The walk stops at a sample older than 200 ms, at an empty slot, or after going all
			// the way round.
			while (eventTimes[index] >= minTime && index != newestIndex) {
				oldestIndex = index;
				index = (index + 10 - 1) % 10;
			}
		} else {
			oldestIndex = newestIndex;
		}

		float startX = xPositions[oldestIndex];
		float startY = yPositions[oldestIndex];
		long startTime = eventTimes[oldestIndex];
		float velocityX = 0.0F;
		float velocityY = 0.0F;
		// Counts the samples in the window, and beyond 3 the newest is left out. For example,
		// oldest 2 and newest 6 give 5, cut to 4, so the loop uses slots 3, 4 and 5. A single
		// sample gives velocity 0.
		int count = (newestIndex - oldestIndex + 10) % 10 + 1;
		if (count > 3)
			count--;

		for (int n = 1; n < count; n++) {
			int sample = (oldestIndex + n) % 10;
			int dur = (int) (eventTimes[sample] - startTime);
			// Equal timestamps would divide by zero, so those samples are skipped.
			if (dur == 0)
				continue;
			// units sets the time scale: 1000 gives pixels per second. Each new estimate is averaged with
			// the running one, so later samples weigh more.
			float estimateX = (xPositions[sample] - startX) / dur * units;
			if (velocityX != 0.0F)
				estimateX = 0.5F * (estimateX + velocityX);
			float estimateY = (yPositions[sample] - startY) / dur * units;
			if (velocityY != 0.0F)
				estimateY = 0.5F * (estimateY + velocityY);
			velocityX = estimateX;
			velocityY = estimateY;
		}

		// Clamped to plus or minus maxVelocity, keeping the sign.
		this.xVelocity = velocityX < 0.0F ? Math.max(velocityX, -maxVelocity) : Math.min(velocityX, maxVelocity);
		this.yVelocity = velocityY < 0.0F ? Math.max(velocityY, -maxVelocity) : Math.min(velocityY, maxVelocity);
	}

	public float getXVelocity() {
		return this.xVelocity;
	}

	public float getYVelocity() {
		return this.yVelocity;
	}
}

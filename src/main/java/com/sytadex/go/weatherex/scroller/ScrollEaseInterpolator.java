/*
 * Easing curve for scroll animations: the input is stretched eightfold, with one formula below 1
 * and an exponential approach above it.
 */
package com.sytadex.go.weatherex.scroller;

import android.view.animation.Interpolator;

public class ScrollEaseInterpolator implements Interpolator {
	static float scaleFactor = 1.0F;

	static {
		// normalize so that the curve reaches 1.0 at the end
		scaleFactor /= easeOvershoot(1.0F);
	}

	public static float easeOvershoot(float t) {
		t *= 8.0F;
		if (t < 1.0F) {
			return (t - (1.0F - (float) Math.exp(-t))) * scaleFactor;
		}

		return (0.36787945F + 0.63212055F * (1.0F - (float) Math.exp(1.0F - t))) * scaleFactor;
	}

	@Override
	public float getInterpolation(float input) {
		return easeOvershoot(input);
	}
}

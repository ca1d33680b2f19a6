/*
 * When the second lower-left cloud's one-shot entry flight ends, this replaces it with an endless
 * drift across the screen and stores the new animation in the owner's field; the start and repeat
 * callbacks do nothing.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵左下2动画监听器
 *
 */
class CloudLeftDown2Listener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudLeftDown2Listener(RecommendWeatherEx owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// The loop starts one full image width left of the view and ends at the screen's right
		// edge, reusing the first lower-left cloud's measured width because the owner measures
		// none for this copy.
		owner.cloudLeftDown2Animation = new TranslateAnimation(-owner.cloudLeftDownWidth, owner.screenWidth, 0, 0);
		// No listener is attached to the replacement, so this handler runs once per entry flight.
		owner.cloudLeftDown2Animation.setRepeatCount(Animation.INFINITE);
		owner.cloudLeftDown2Animation.setDuration(18000L);
		owner.cloudLeftDown2View.setAnimation(owner.cloudLeftDown2Animation);
	}

}

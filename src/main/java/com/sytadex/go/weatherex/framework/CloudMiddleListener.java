/*
 * When the first middle cloud's entry flight finishes, this installs an endless left-to-right loop
 * for it in the owner's fields.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵三动画监听器
 * 
 *
 */
class CloudMiddleListener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudMiddleListener(RecommendWeatherEx owner) {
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
		// The entry flight started 170 × density px to the right of the laid-out position, but the
		// loop starts at minus the image width, so the whole cloud comes in from the left.
		owner.cloudMiddleAnimation = new TranslateAnimation(-owner.cloudMiddleWidth, owner.screenWidth, 0, 0);
		// The repeat count is INFINITE, and this listener is not set on the new animation, so the
		// handler runs only once.
		owner.cloudMiddleAnimation.setRepeatCount(Animation.INFINITE);
		owner.cloudMiddleAnimation.setDuration(20000L);
		owner.cloudMiddleView.setAnimation(owner.cloudMiddleAnimation);
	}

}

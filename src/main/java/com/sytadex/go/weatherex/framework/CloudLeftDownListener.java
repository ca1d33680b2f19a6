/*
 * Switches the first lower-left cloud from the owner's one-shot entry flight to an endless loop
 * across the screen, keeping the new animation in the owner's field.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵一动画监听器
 *
 */
class CloudLeftDownListener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudLeftDownListener(RecommendWeatherEx owner) {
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
		// For example, a 150 px cloud on a 720 px screen moves from x=-150 to x=720, 870 px every
		// 18 s, so each cycle re-enters from fully off-screen.
		owner.cloudLeftDownAnimation = new TranslateAnimation(-owner.cloudLeftDownWidth, owner.screenWidth, 0, 0);
		owner.cloudLeftDownAnimation.setRepeatCount(Animation.INFINITE);
		// This is the same 18 s period as the second lower-left cloud.
		owner.cloudLeftDownAnimation.setDuration(18000L);
		owner.cloudLeftDownView.setAnimation(owner.cloudLeftDownAnimation);
	}

}

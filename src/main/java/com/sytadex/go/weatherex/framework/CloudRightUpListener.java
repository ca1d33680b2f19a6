/*
 * Starts the endless drift of the first upper-right cloud once the owner's one-shot entry flight
 * for it ends.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵二动画监听器
 * 
 *
 */
class CloudRightUpListener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudRightUpListener(RecommendWeatherEx owner) {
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
		// The loop begins at minus the image width instead of the entry flight's 20 × density
		// offset, so each cycle starts with the cloud entirely off the left edge.
		owner.cloudRightUpAnimation = new TranslateAnimation(-owner.cloudRightUpWidth, owner.screenWidth, 0, 0);
		// No listener is set on this loop, so this callback fires only once.
		owner.cloudRightUpAnimation.setRepeatCount(Animation.INFINITE);
		owner.cloudRightUpAnimation.setDuration(17500L);
		owner.cloudRightUpView.setAnimation(owner.cloudRightUpAnimation);
	}

}

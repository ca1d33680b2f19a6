/*
 * Turns the second upper-right cloud's one-shot entry flight into an endless loop when it ends and
 * writes the replacement into the owner's field.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵右二上动画监听器
 * 
 *
 */
class CloudRightUp2Listener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudRightUp2Listener(RecommendWeatherEx owner) {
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
		// This reuses the first upper-right cloud's width because no width is measured for this
		// second copy; both upper-right loops share the 17.5 s period.
		owner.cloudRightUp2Animation = new TranslateAnimation(-owner.cloudRightUpWidth, owner.screenWidth, 0, 0);
		owner.cloudRightUp2Animation.setRepeatCount(Animation.INFINITE);
		owner.cloudRightUp2Animation.setDuration(17500L);
		owner.cloudRightUp2View.setAnimation(owner.cloudRightUp2Animation);
	}

}

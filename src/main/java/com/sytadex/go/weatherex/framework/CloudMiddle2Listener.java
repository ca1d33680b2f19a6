/*
 * Replaces the second middle cloud's one-shot entry flight with an endless loop when that flight
 * ends; the other two callbacks do nothing.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵中央2动画监听器
 *
 */
class CloudMiddle2Listener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudMiddle2Listener(RecommendWeatherEx owner) {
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
		// This uses the first middle cloud's bitmap width because the owner measures only four
		// cloud images, and the negative start puts the cloud fully off the left edge.
		owner.cloudMiddle2Animation = new TranslateAnimation(-owner.cloudMiddleWidth, owner.screenWidth, 0, 0);
		owner.cloudMiddle2Animation.setRepeatCount(Animation.INFINITE);
		// This 20 s period matches the first middle cloud.
		owner.cloudMiddle2Animation.setDuration(20000L);
		owner.cloudMiddle2View.setAnimation(owner.cloudMiddle2Animation);
	}

}

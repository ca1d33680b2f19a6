/*
 * Once the lower-right cloud's entry flight ends, this replaces it with an endless 16 s loop
 * stored in the owner's fields; only the end callback does work.
 */
package com.sytadex.go.weatherex.framework;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 云朵四动画监听器
 * 
 *
 */
class CloudRightDownListener implements Animation.AnimationListener {

	final RecommendWeatherEx owner;
	
	CloudRightDownListener(RecommendWeatherEx owner) {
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
		// The loop runs from -cloudRightDownWidth to screenWidth; for a 200 px image on a 480 px
		// screen, that is 680 px per 16 s cycle, starting fully hidden on the left.
		owner.cloudRightDownAnimation = new TranslateAnimation(-owner.cloudRightDownWidth, owner.screenWidth, 0, 0);
		owner.cloudRightDownAnimation.setRepeatCount(Animation.INFINITE);
		owner.cloudRightDownAnimation.setDuration(16000L);
		owner.cloudRightDownView.setAnimation(owner.cloudRightDownAnimation);
	}

}

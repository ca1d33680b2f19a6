/*
 * Drives a value from startValue to endValue over a set duration, plus a separate overshoot
 * amount, for subclasses to apply. startAnimation arms it, and computeScrollOffset is then called
 * each frame and hands the elapsed fraction, 0 to 1, to applyValue. State 0 is idle, 1 runs the
 * timed animation and 2 is the spring-back set by startSpringBack. progress is the overshoot
 * amount: it grows in state 2 and shrinks in state 1 at one full unit per 200 ms, and each change
 * is reported through onOvershootUpdate.
 */
package com.sytadex.go.weatherex.scroller;

import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

abstract class ScrollAnimation
{
    protected static final Interpolator SCROLL_INTERPOLATOR = new ScrollEaseInterpolator();
    protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(0.0f);
    protected boolean overshootEnabled;
    private float currentValue;
    private int duration;
    private int elapsed;
    protected int endValue;
    /**
     * Overshoot amount, kept within 0 to 1 by computeScrollOffset.
     */
    protected float progress;
    protected long lastUpdateTime;
    private float inverseDuration;
    protected int pageOffset;
    protected int orientation;
    protected int distance;
    protected int startValue;
    protected int state;
    private long startTime;

    public ScrollAnimation() {
        this.overshootEnabled = false;
    }

    public final boolean isFinished() {
        return this.state == 0;
    }

    protected final boolean isAtEnd() {
        return this.elapsed >= this.duration;
    }

    public final int computeElapsed(long currentTime) {
        // The clock starts at the first frame rather than at startAnimation, so a late first frame
        // does not jump ahead.
        if (this.startTime == -1L) {
            this.startTime = currentTime;
            return 0;
        }

        return (int) (currentTime - this.startTime);
    }

    public void abortAnimation() {
        // Only the timed animation is stopped; a spring-back keeps running.
        if (this.state == 1) {
            this.state = 0;
        }
    }

    public boolean computeScrollOffset() {
        boolean ret = false;
        long currentTime;
        int deltaTime;

        switch (this.state) {
            case 1:
                ret = true;
                currentTime = AnimationUtils.currentAnimationTimeMillis();
                this.elapsed = computeElapsed(currentTime);
                if (this.elapsed >= this.duration) {
                    this.elapsed = this.duration;
                    // After its time is up, the animation stays active until any overshoot has
                    // decayed to 0.
                    if (!overshootEnabled || this.progress <= 0.0f) {
                        this.state = 0;
                    }
                }

                // Decay waits until lastUpdateTime is reached. A 16 ms frame then takes 0.08 off
                // progress, so a full overshoot fades in 200 ms.
                if ((overshootEnabled) && (currentTime >= lastUpdateTime)) {
                    deltaTime = (int) (currentTime - lastUpdateTime);
                    lastUpdateTime = currentTime;
                    progress = Math.max(0.0f, progress - deltaTime / 200.0f);
                    onOvershootUpdate();
                }

                // Linear fraction: with duration 500 and elapsed 250, this passes 0.5.
                this.currentValue = (this.duration == 0 ? 1.0f : this.elapsed * this.inverseDuration);
                applyValue(currentValue);
                break;

            case 2:
                // This returns false once progress reaches 1, but the state stays 2, so isFinished
                // keeps returning false.
                if ((overshootEnabled) && (progress < 1.0f)) {
                    ret = true;
                    currentTime = AnimationUtils.currentAnimationTimeMillis();
                    deltaTime = (int) (currentTime - lastUpdateTime);
                    lastUpdateTime = currentTime;
                    progress = Math.min(1.0f, progress + deltaTime / 200.0f);
                    onOvershootUpdate();
                }
                break;

            default:
                break;
        }

        return ret;
    }

    protected void startAnimation(int start, int delta, int duration) {
        this.state = 1;
        this.currentValue = 0.0f;
        this.duration = duration;
        this.startTime = -1L;
        this.startValue = start;
        this.distance = delta;
        this.endValue = (start + delta);
        // A zero duration makes this infinite, so computeScrollOffset gives that animation 1 at once.
        this.inverseDuration = (1.0f / this.duration);
        // Set 100 ms ahead, so overshoot decay in computeScrollOffset holds off for the first 100
        // ms of the scroll.
        this.lastUpdateTime = (100L + AnimationUtils.currentAnimationTimeMillis());
    }

    protected void onPositionChanged(int delta) {
    }

    protected void startSpringBack() {
        if (this.state == 0) {
            // The timing base is reset only from idle, so a spring-back started mid-scroll keeps
            // counting from the last update.
            this.lastUpdateTime = AnimationUtils.currentAnimationTimeMillis();
        }
        this.state = 2;
    }

    protected void applyValue(float value) {
    }

    protected void onOvershootUpdate() {
    }

    public boolean handleTouchEvent(MotionEvent event, int action) {
        return false;
    }

    public void setOvershootEnabled(boolean enabled) {
        this.overshootEnabled = enabled;
    }

    public float getOvershootInterpolation() {
        if (this.overshootEnabled) {
            // Ease-out of progress: 0.5 gives 0.75, and 1 gives 1.
            float f = 1.0f - this.progress;
            return 1.0f - f * f;
        }
        return 0.0f;
    }

    public final int getPageOffset() {
        return this.pageOffset;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final int getOrientation() {
        return this.orientation;
    }
}

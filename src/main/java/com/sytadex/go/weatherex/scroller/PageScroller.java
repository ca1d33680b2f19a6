/*
 * Turns touch drags into a one-axis scroll offset divided into equal pages, and on release
 * animates that offset to a page boundary, choosing the page from fling speed or from the nearest
 * page. Geometry is rebuilt in a chain: setSize calls reorient, which calls setPageCount, which
 * calls setPageOffset, which calls setScrollPosition, and each step derives its bounds from the
 * one before. Drags, animation frames and re-layouts move the offset through setScrollPosition,
 * which scrolls the ScrollHost by the difference and reports scroll and page changes to it. Touch
 * handling and animation share pageOffset, currentPage, targetPage and the inherited state, and
 * the size, orientation, page-count and page-offset setters first call abortAnimation so any
 * running settle jumps to its end. attachScroller swaps in a new scroller and copies the old one's
 * settings.
 */
package com.sytadex.go.weatherex.scroller;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class PageScroller extends ScrollAnimation {

	/**
	 * Host that is scrolled and notified; the constructor asserts it is non-null.
	 */
	protected ScrollHost callback;
	/**
	 * Default settle curve; currentInterpolator is the curve of the running animation and becomes
	 * SCROLL_INTERPOLATOR for edge snap-backs.
	 */
	protected Interpolator interpolator;
	protected Interpolator currentInterpolator;

	protected TouchVelocityTracker velocityTracker;

	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Pixels per page on the active axis: view width when orientation is 0, height otherwise. It
	 * starts at 1 rather than 0 because it is the divisor in getPageForScroll.
	 */
	protected int pageSize;
	protected int pageCount;
	/**
	 * currentPage is the page nearest the live offset; targetPage is the clamped page the last
	 * settle aimed at.
	 */
	protected int currentPage;
	protected int targetPage;
	/**
	 * Axis coordinate and page at ACTION_DOWN, compared on release to decide whether a fling goes
	 * back or forward.
	 */
	protected int touchDownPos;
	protected int startPage;

	protected int totalLength;
	protected float inverseTotalLength;

	protected float inversePageCount;
	/**
	 * Offset where the last page starts; e.g. 3 pages of 480 give 960.
	 */
	protected int maxScroll;
	protected int previousScroll;

	/**
	 * Drag limits past both ends, set by setPageOffset; drags that would leave 0..maxScroll are
	 * clamped to them.
	 */
	protected int minScrollOffset;
	protected int maxScrollOffset;
	protected float inverseSettleRange;
	protected boolean looping;
	/**
	 * Fraction of a page the user may drag past either end, kept within 0..0.5.
	 */
	protected float pageOffsetRatio = 0.5F;

	/**
	 * Settle length in ms; settleDurationShort is used for snap-backs at the ends.
	 */
	protected int settleDuration = 1000;
	protected int settleDurationShort = 500;
	/**
	 * Release velocity on the active axis; startScroll uses it to shorten the settle and then
	 * zeroes it.
	 */
	protected int flingVelocity;
	/**
	 * Last axis coordinate; a MOVE delta is this minus the new coordinate, so a finger moving left
	 * or up gives a positive delta and a larger offset.
	 */
	protected int lastPosition;

	protected boolean circular;

	protected int touchX;
	protected int touchY;
	protected int touchDownX;
	protected int touchDownY;
	protected int touchDownScroll;
	protected Drawable indicatorDrawable;
	protected Bitmap indicatorBitmap;
	protected Paint indicatorPaint;
	protected int indicatorTop;
	protected int bottomInset;
	protected int indicatorWidth;
	protected int indicatorHeight;
	boolean indicatorVisible = true;
	boolean indicatorEnabled = true;
	/**
	 * Cap on the overshoot level, 0..49, the range overshootTension's table covers.
	 */
	protected int maxOvershoot = 49;
	protected int overshootAmount;
	protected boolean overscrolled;

	public PageScroller(ScrollHost callback, TouchVelocityTracker velocityTracker) {
		assert callback != null;
		
		pageCount = 1;
		interpolator = OVERSHOOT_INTERPOLATOR;
		currentInterpolator = interpolator;
		
		pageSize = 1;
		this.callback = callback;
		this.velocityTracker = (velocityTracker != null ? velocityTracker : new TouchVelocityTracker());
	}

	public PageScroller(ScrollHost callback) {
		this(callback, null);
	}

	/**
	 * Non-positive or unchanged sizes are ignored; otherwise reorient rebuilds page size and
	 * bounds and puts the scroll back on the target page.
	 */
	public void setSize(int width, int height) {
		abortAnimation();
		
		if (viewWidth != width || viewHeight != height) {
			if (width > 0 && height > 0) {
				viewWidth = width;
				viewHeight = height;
				updateIndicatorOffset();
				reorient();
			}
		}
	}

	@Override
	public void setOrientation(int orientation) {
		abortAnimation();
		
		if (orientation != this.orientation) {
            // Clear the host's scroll on the axis being abandoned so only the new axis carries an
            // offset.
            pageOffset = 0;
			if (orientation == 0) {
				callback.scrollBy(0, -callback.getScrollY());
			} else {
				callback.scrollBy(-callback.getScrollX(), 0);
			}
			this.orientation = orientation;
			reorient();
		}
	}

	protected void reorient() {
        // The host is scrolled back to 0 on the active axis, so pageOffset is zeroed to match and
        // later setScrollPosition deltas start from that base.
        pageOffset = 0;
		if (orientation == 0) {
			pageSize = viewWidth;
			callback.scrollBy(-callback.getScrollX(), 0);
		} else {
			pageSize = viewHeight;
			callback.scrollBy(0, -callback.getScrollY());
		}
		int count = pageCount;
		// Forcing -1 makes setPageCount see a change and rebuild bounds for the new pageSize even
		// when the count is the same.
		pageCount = -1;
		setPageCount(count);
	}

	/**
	 * Counts of zero or less and unchanged counts are ignored. Example: pageSize 480 and count 3
	 * give maxScroll 960 and totalLength 1440.
	 */
	public void setPageCount(int count) 
	{
		abortAnimation();
		if (pageCount != count) {
			if (count > 0) {
				pageCount = count;
				inversePageCount = (pageCount > 0 ? 1.0F / pageCount : 0.0F);
				maxScroll = (pageSize * (pageCount - 1));
				totalLength = (pageSize * pageCount);
				inverseTotalLength = (totalLength > 0 ? 1.0F / totalLength : 0.0F);
				// Resetting pageOffsetRatio to -1 makes setPageOffset rerun its bounds for the new
				// page size.
				float ratio = pageOffsetRatio;
				pageOffsetRatio = -1.0F;
				setPageOffset(ratio);
			}
		}
	}

	/**
	 * Returns at once when the ratio equals the stored one. The stored ratio is clamped to 0..0.5,
	 * while the bounds also cap the overrun at half a page. Example: pageSize 480, maxScroll 960,
	 * offset 0.25 gives min -120 and max min(1080, 1199) = 1080, so inverseSettleRange is 1/1200.
	 * The scroll is then snapped back onto the target page.
	 */
	public void setPageOffset(float offset) {
		abortAnimation();
		if (pageOffsetRatio != offset) {
			pageOffsetRatio = Math.max(0.0F, Math.min(offset, 0.5F));
			minScrollOffset = Math.max(-(int) (pageSize * offset), -pageSize / 2);
			maxScrollOffset = Math.min(maxScroll + (int) (pageSize * offset), maxScroll + pageSize / 2 - 1);
			maxScrollOffset = Math.max(minScrollOffset, maxScrollOffset);
			inverseSettleRange = (maxScrollOffset > minScrollOffset ? 1.0F / (maxScrollOffset - minScrollOffset) : 0.0F);
			setScrollPosition(getTargetPage() * pageSize);
		}
	}

	/**
	 * Does nothing when the position is unchanged. Otherwise it moves the host by the difference,
	 * reports onScrollChanged, and reports onPageMoved only when the nearest page changes.
	 */
	protected void setScrollPosition(int pos) 
	{
		previousScroll = pageOffset;
		pageOffset = pos;
		final boolean changed = pageOffset != previousScroll;
		if (changed) {
			if (orientation == 0) {
				callback.scrollBy(pageOffset - previousScroll, 0);
			} else {
				callback.scrollBy(0, pageOffset - previousScroll);
			}
			callback.onScrollChanged(pageOffset, previousScroll);
			final int oldPage = currentPage;
			currentPage = getPageForScroll(pageOffset);
			if (currentPage != oldPage) {
				callback.onPageMoved(currentPage, oldPage);
			}
		}
	}

	public void setInterpolator(Interpolator interpolator) {
		currentInterpolator = (interpolator == null ? OVERSHOOT_INTERPOLATOR : interpolator);
		this.interpolator = currentInterpolator;
	}

	public void setSettleDuration(int duration) {
		// Durations below 1 ms become 1.
		settleDuration = Math.max(1, duration);
	}
	
	/**
	 * An offset or page below 0 settles to page 0; an offset at or past maxScroll, or a page past
	 * the end, settles to the last page even when an earlier page was asked for. Those edge cases
	 * use the short duration and SCROLL_INTERPOLATOR; other requests keep the default curve.
	 */
	protected void settleToPage(int page, int duration)
	{
		Interpolator settleInterpolator = interpolator;
		if ((pageOffset >= 0) && (page >= 0)) {
			if ((pageOffset >= maxScroll) || (page >= pageCount)) {
				// past the last page: snap back to it quickly
				page = pageCount - 1;
				duration = settleDurationShort;
				settleInterpolator = SCROLL_INTERPOLATOR;
			}
		} else {
			// before the first page: snap back to it quickly
			page = 0;
			duration = settleDurationShort;
			settleInterpolator = SCROLL_INTERPOLATOR;
		}
		startScroll(page, duration, settleInterpolator);
	}

	protected int clampPage(int page) {
		return Math.max(0, Math.min(page, pageCount - 1));
	}

	/**
	 * When already on the page with no overshoot pending, it ends at once with state 0 and
	 * onPageSettled. Otherwise a pending fling velocity can only shorten the duration unless
	 * SCROLL_INTERPOLATOR is in use, and in that case the velocity is zeroed so later settles
	 * ignore it.
	 */
	protected void startScroll(int page, int duration, Interpolator interpolator)
	{
		currentInterpolator = (interpolator == null ? OVERSHOOT_INTERPOLATOR : interpolator);
		targetPage = clampPage(page);
		int delta = (targetPage * pageSize - pageOffset);
		if ((delta == 0) && (getOvershootInterpolation() == 0.0F)) {
			state = 0;
			callback.onPageSettled(getTargetPage());
		} else {
			if ((flingVelocity != 0) && (currentInterpolator != SCROLL_INTERPOLATOR))
			{
				int scaledDuration = computeDuration(delta, flingVelocity);
				duration = Math.min(duration, scaledDuration);
				flingVelocity = 0;
			}
			startAnimation(pageOffset, delta, duration);
			callback.onScrollPrepare();
			callback.postInvalidate();
		}
	}

	public final Interpolator getInterpolator()
	{
		return interpolator;
	}

	public final int getViewWidth()
	{
		return viewWidth;
	}

	public final int getViewHeight()
	{
		return viewHeight;
	}

	public final int getPageSize()
	{
		return pageSize;
	}

	public int getTargetPage()
	{
		return targetPage;
	}

	/**
	 * Positive when the offset is before currentPage's start, negative after; e.g. page 1 of 480
	 * at offset 400 gives 80.
	 */
	public final int getDistanceToPage()
	{
		return currentPage * pageSize - pageOffset;
	}

	/**
	 * Rounds to the nearest page, with halfway going up: at pageSize 480, offset 239 gives 0 and
	 * 240 gives 1. Integer division truncates toward zero, so offsets down to -719 also give 0.
	 */
	protected int getPageForScroll(int scroll) {
		return (pageSize / 2 + scroll) / pageSize;
	}

	public boolean isLooping() {
		return looping;
	}

	@Override
	public boolean handleTouchEvent(MotionEvent event,int action)
	{
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		int position;
		if (orientation == 0) {
			position = touchX;
		} else {
			position = touchY;
		}
		int delta = lastPosition - position;
		lastPosition = position;
		int flingVel = 0;

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			touchDownPos = lastPosition;
			touchDownX = touchX;
			touchDownY = touchY;
			touchDownScroll = pageOffset;
			startPage = currentPage;
			// A DOWN during state 1 reports onScrollStart; any non-zero state becomes 2, and only
			// state 0 makes a later drag call startSpringBack and onScrollEnd.
			if (state == 1) {
				callback.onScrollStart();

			}
			if (state != 0) {
				state = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000);
			if (orientation == 0)
			{
				flingVel = (int) velocityTracker.getXVelocity();
			}
			else
			{
				flingVel = (int) velocityTracker.getYVelocity();
			}
			flingVelocity = flingVel;
			// A page fling needs a speed above 500 plus net finger travel in the same direction; a
			// positive velocity with the finger ending past its down point goes back one page from
			// startPage.
			if ((flingVel > 500) && (touchDownPos < position)) {
				settleToPage(startPage - 1, settleDuration);
			} else {
				if ((flingVel < -500) && (touchDownPos > position)) {
					settleToPage(startPage + 1, settleDuration);
				} else {
					// Otherwise snap to the nearest page, with 500 as a nominal velocity so
					// startScroll still caps the duration.
					flingVelocity = 500;
					settleToPage(getPageForScroll(pageOffset), settleDuration);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(event);
			onPositionChanged(delta);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Halves the drag to resist overrun, then limits it so the offset stays within
	 * minScrollOffset..maxScrollOffset. Example: offset -100, min -120, delta -60 gives -30, which
	 * is raised to -20 so the offset stops at -120.
	 */
	protected int clampDelta(int delta) 
	{
		return Math.max(minScrollOffset - pageOffset, Math.min(delta / 2, maxScrollOffset - pageOffset));
	}

	@Override
	protected void onPositionChanged(int positionChanged) 
	{
		int target = pageOffset + positionChanged;
		// Resistance applies only when the drag would end before 0 or at or past maxScroll.
		if ((target < 0) || (target >= maxScroll)) {
			positionChanged = clampDelta(positionChanged);
		}
		if (positionChanged != 0)
		{
			if (state == 0)
			{
				startSpringBack();
				callback.onScrollEnd();
			}
			setScrollPosition(pageOffset + positionChanged);
		}
	}

	/**
	 * The curve value scales distance from startValue. At the end endValue is used exactly so
	 * rounding cannot leave the offset off the page. overscrolled marks frames where an overshoot
	 * curve has carried it past the target.
	 */
	@Override
	protected void applyValue(float v) {
		int animScroll;
		float overshoot = currentInterpolator.getInterpolation(v);
		if (isAtEnd())
		{
			animScroll = endValue;
		}
		else
		{
			animScroll = startValue + Math.round(distance * overshoot);
		}
		overscrolled = !isAtEnd() && overshoot > 1.0F;
		setScrollPosition(animScroll);
		if (isFinished())
		{
			callback.onPageSettled(getTargetPage());
		}
		callback.postInvalidate();
	}

	@Override
	protected void onOvershootUpdate()
	{
		callback.postInvalidate();
	}

	@Override
	public void abortAnimation()
	{
		// Only in state 1: the animation is stopped and its final frame applied, so the offset
		// lands on the target instead of stopping midway.
		if (state == 1)
		{
			super.abortAnimation();
			applyValue(1.0F);
		}
	}

	/**
	 * Bounds are set to the intrinsic size. indicatorBitmap is kept only for a BitmapDrawable, and
	 * a null drawable clears it while leaving the old width and height.
	 */
	public void setIndicatorDrawable(Drawable drawable) {
		indicatorDrawable = drawable;
		indicatorBitmap = null;
		if (indicatorDrawable != null) {
			indicatorWidth = indicatorDrawable.getIntrinsicWidth();
			indicatorHeight = indicatorDrawable.getIntrinsicHeight();
			indicatorDrawable.setBounds(0, 0, indicatorWidth,indicatorHeight);
			updateIndicatorOffset();
			if ((indicatorDrawable instanceof BitmapDrawable)) {
				indicatorBitmap = ((BitmapDrawable) indicatorDrawable)
						.getBitmap();
			}
		}
	}

	public void setIndicatorVisible(boolean indicatorVisible) {
		this.indicatorVisible = indicatorVisible;
	}

	protected void updateIndicatorOffset() {
		// Example: bottomInset 0, indicatorHeight 20 and viewHeight 800 give -390.
		indicatorTop = ((bottomInset + indicatorHeight - viewHeight) / 2);
	}

	/**
	 * Ignored unless indicatorEnabled is set or the level equals maxOvershoot. The level is capped
	 * at maxOvershoot, and 0 or less restores the default curve. Both interpolators are replaced,
	 * so the next settle uses the new curve.
	 */
	public void setOvershootLevel(int level) {
		if (indicatorEnabled || level == maxOvershoot) {
			int amount = Math.min(level, maxOvershoot);
			if (overshootAmount != amount)
			{
				overshootAmount = amount;
				if (amount <= 0)
				{
					setInterpolator(ScrollAnimation.OVERSHOOT_INTERPOLATOR);
				}
				else
				{
					setInterpolator(new OvershootInterpolator(overshootTension(amount)));
				}
			}
		}
	}
	
    public void setOvershoot(int amount) {
    	// Clamps to 0..49, then applies that level at once.
    	maxOvershoot = Math.max(0, Math.min(amount, 49));
    	setOvershootLevel(maxOvershoot);
    }
    
	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	void onDetach() {
	}

	/**
	 * currentPage when the offset is at or past its start, else the page before; -1 when that is
	 * out of range. Example: pageSize 480, offset 400 puts currentPage at 1 with distance 80,
	 * giving 0.
	 */
	public int getPrevPageIndex() {
		int i = -1;
		int targetIndex = currentPage;
		int offsetToPage = getDistanceToPage();
		if (offsetToPage > 0) {
			targetIndex -= 1;
		}
		if ((targetIndex >= 0) && (targetIndex < pageCount)) {
			i = targetIndex;
		}
		return i;
	}

	/**
	 * -1 when the offset sits exactly on a page; otherwise the page after the offset. Example:
	 * pageSize 480, offset 500 puts currentPage at 1 with distance -20, giving 2.
	 */
	public int getNextPageIndex() {
		int i = -1;
		int targetIndex = currentPage;
		int offsetToPage = getDistanceToPage();
		if (offsetToPage != 0) {
			if (offsetToPage < 0) {
				targetIndex++;
			}
			if ((targetIndex >= 0) && (targetIndex < pageCount)) {
				i = targetIndex;
			}
		}
		return i;
	}

	// duration in ms so that the animation starts at the given fling speed
	protected int computeDuration(int distance, int speed) 
	{
		// The curve's value at 1e-6, times 1e6, estimates its starting slope; distance times slope
		// over speed gives seconds, and 1000 turns that into ms. Example: slope 1, distance 480,
		// speed 2400 gives 200.
		return (int) Math.abs(currentInterpolator.getInterpolation(0.000001F) * 1000000.0F * distance * 1000.0F / speed);
	}

	/**
	 * A null host is ignored. The host's scroller is replaced only when it has none or its looping
	 * mode differs; the new one takes the old one's settings before the old one gets onDetach.
	 */
	public static void attachScroller(ScrollHost callback, boolean looping) {
		if (callback != null) {
			PageScroller old = callback.getScroller();
			if ((old == null) || (old.isLooping() != looping)) {
				PageScroller scroller;
				if (looping)
					scroller = new LoopScroller(callback);
				else {
					scroller = new PageScroller(callback);
				}
				callback.setScroller(scroller);
				if (old != null) {
					copyState(old, scroller);
					old.onDetach();
				}
			}
		}
	}

	private static void copyState(PageScroller src, PageScroller dst) {
		// Target page, ratio, page count and orientation are written directly before setSize, so a
		// positive size makes reorient rebuild the bounds around them and land on the copied page.
		dst.targetPage = src.getTargetPage();
		dst.bottomInset = src.bottomInset;
		dst.pageOffsetRatio = src.pageOffsetRatio;
		dst.pageCount = src.pageCount;
		dst.orientation = src.orientation;
		dst.setSize(src.viewWidth, src.viewHeight);
		dst.setInterpolator(src.getInterpolator());
		dst.setSettleDuration(src.settleDuration);
		dst.setOvershootEnabled(src.overshootEnabled);
		dst.setIndicatorDrawable(src.indicatorDrawable);
		dst.setCircular(src.circular);
		dst.setOvershoot(src.maxOvershoot);
		dst.setIndicatorVisible(src.indicatorVisible);
	}

	// tension sampled every 5 overshoot levels, linearly interpolated in between
	private static float overshootTension(int amount)
	{
		// Level 49 uses index 9 and value[10], so the 11 entries cover the clamped range; level 7
		// takes value[1] plus 0.4 of the step to value[2].
		float[] value = { 0.0F, 1.1652954F, 1.7015402F, 2.1642938F, 2.5923889F, 3.0F, 3.3940518F, 3.7784798F, 4.155745F, 4.5274878F, 4.8948593F };
		int level = Math.max(0, Math.min(amount, 49));
		int index = level / 5;
		float baseValue = value[index];
		float scaleValue = value[(1 + index)] - value[index];
		float offset = level / 5.0F - index;
		return scaleValue * offset + baseValue;
	}	
}

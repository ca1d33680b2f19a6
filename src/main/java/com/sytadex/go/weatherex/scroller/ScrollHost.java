/*
 * Contract a PageScroller drives: it reads and moves the host's scroll, asks for redraws, receives
 * scroll and page events, and stores the active scroller so attachScroller can swap it.
 */
package com.sytadex.go.weatherex.scroller;

public interface ScrollHost
{
	public abstract PageScroller getScroller();

	public abstract void onScrollStart();

	public abstract void onPageSettled(int page);

	public abstract void onScrollChanged(int newScroll, int oldScroll);

	public abstract void setScroller(PageScroller scroller);

	public abstract void onScrollEnd();

	public abstract void onPageMoved(int newPage, int oldPage);

	public abstract void onScrollPrepare();

	public abstract int getScrollX();

	public abstract int getScrollY();

	public abstract void postInvalidate();

	public abstract void scrollBy(int x, int y);
}

/*
 * Callbacks that report, with a page index, when a scroll group selects a page or starts or ends a
 * scroll.
 */
package com.sytadex.go.weatherex.scroller;

public interface PageChangeListener
{
	public abstract void onPageSelected(WeatherDetailScrollGroup group, int page);

	public abstract void onPageScrollStart(WeatherDetailScrollGroup group, int page);

	public abstract void onPageScrollEnd(WeatherDetailScrollGroup group, int page);
}

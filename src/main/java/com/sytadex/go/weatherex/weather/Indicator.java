/*
 * Row of dot ImageViews, one per page, where the dot at the current index shows the selected image
 * and the rest show the default one. setCount grows or trims the children at the end,
 * setCurrentPage restyles every dot, and setSpacing pads only the dots that exist when it is
 * called.
 */
package com.sytadex.go.weatherex.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mediawoz.weather.widget.threedstyle.R;

/**
 * 圆点指示器
 * */
public class Indicator extends LinearLayout {

	private int selectedRes = R.drawable.recommend_go_launcherex_page_current;
	
	private int defaultRes = R.drawable.recommend_go_launcherex_page_default;
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * New dots are appended with the default image, so setCurrentPage has to run again to mark the
	 * page; surplus dots are removed from the last index backwards.
	 */
	public void setCount(int count) {
		int curChildCount = getChildCount();

		int offset = count - curChildCount;

		if (offset > 0) {
			for (int i = 0; i < offset; i++) {
				ImageView view = new ImageView(getContext());
				view.setImageResource(defaultRes);
				addView(view);
			}
		} else {
			offset = Math.abs(offset);
			for (int i = 0; i < offset; i++) {
				curChildCount--;
				removeViewAt(curChildCount);
			}
		}
	}

	public void setCurrentPage(int index) {
		if (index < 0 && index >= getChildCount()) {
			return;
		}

		// An index that matches no child leaves every dot on the default image.
		for (int i = 0; i < getChildCount(); i++) {
			if (i == index) {
				((ImageView) getChildAt(i)).setImageResource(selectedRes);
			} else {
				((ImageView) getChildAt(i)).setImageResource(defaultRes);
			}
		}
	}

	/**
	 * Outer edges get no padding; e.g. spacing 10 puts 5 px on each inner side, a 10 px gap
	 * between neighbours.
	 */
	public void setSpacing(int spacing) {
		int halfSpacing = spacing / 2;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (i == 0) {
				((ImageView) getChildAt(i)).setPadding(0, 0, halfSpacing, 0);
			} else if (i == childCount - 1) {
				((ImageView) getChildAt(i)).setPadding(halfSpacing, 0, 0, 0);
			} else {
				((ImageView) getChildAt(i)).setPadding(halfSpacing, 0,
						halfSpacing, 0);
			}
		}
	}
}

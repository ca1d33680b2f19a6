/*
 * Makes each carousel picture open the same download route as the download button:
 * GoLauncherHelper.openDownload with code 201 for a China SIM and 200 otherwise.
 */
package com.sytadex.go.weatherex.framework;

import android.view.View;

import com.sytadex.go.weatherex.weather.GoLauncherHelper;
import com.sytadex.go.weatherex.weather.SimLocaleUtil;

/**
 * 推荐页面上的宣传图的点击事件
 * 
 * 
 */
class PictureClickListener implements View.OnClickListener {

	final RecommendGOLauncherEX host;

	PictureClickListener(RecommendGOLauncherEX host) {
		this.host = host;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The region check runs on every click, so a SIM change takes effect without recreating
		// the listener.
		if (SimLocaleUtil.isChinaSim(host.getApplicationContext())) {
			GoLauncherHelper
					.openDownload(host.getApplicationContext(), 201);
		} else {
			GoLauncherHelper
					.openDownload(host.getApplicationContext(), 200);
		}
	}

}

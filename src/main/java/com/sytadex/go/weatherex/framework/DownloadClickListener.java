/*
 * Handles the host's download button by passing the application context and a code that depends on
 * the SIM region to GoLauncherHelper.openDownload.
 */
package com.sytadex.go.weatherex.framework;

import android.view.View;

import com.sytadex.go.weatherex.weather.GoLauncherHelper;
import com.sytadex.go.weatherex.weather.SimLocaleUtil;

/**
 * 推荐页面上的下载按钮的点击事件
 * 
 * 
 */
class DownloadClickListener implements View.OnClickListener {

	final RecommendGOLauncherEX host;

	DownloadClickListener(RecommendGOLauncherEX host) {
		this.host = host;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// This matches PictureClickListener exactly: 201 for a China SIM, 200 otherwise.
		if (SimLocaleUtil.isChinaSim(host.getApplicationContext())) {
			// The host activity stays open after the click, unlike RecommendWeatherEx, which
			// finishes after opening its download page.
			GoLauncherHelper
					.openDownload(host.getApplicationContext(), 201);
		} else {
			GoLauncherHelper
					.openDownload(host.getApplicationContext(), 200);
		}
	}

}

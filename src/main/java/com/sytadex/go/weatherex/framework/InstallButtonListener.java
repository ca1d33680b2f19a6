/*
 * Forwards install-button clicks to the owner's openDownloadPage, which picks a download route and
 * then finishes the owner activity.
 */
package com.sytadex.go.weatherex.framework;

import android.view.View;

/**
 * 推荐页面上的安装按钮监听器
 * 
 * 
 */
class InstallButtonListener implements View.OnClickListener {

	final RecommendWeatherEx owner;

	InstallButtonListener(RecommendWeatherEx owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.openDownloadPage();
	}

}

package com.sytadex.go.weatherex.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * 隐藏图标的 invisible activity，主要为了应用需要从自己隐藏自己的启动 icon
 *
 *
 */
public class HideIconActivity extends Activity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This activity has no layout. It only disables the RecommendWeatherEx component and
		// closes straight away.
		super.onCreate(savedInstanceState);

		// directly hide the icon for this app
		ComponentSwitcher.disableComponent(this, getPackageName(), RecommendWeatherEx.class.getName());

		// finish quickly
		finish();
	}

}

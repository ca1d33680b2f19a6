/*
 * Enables or disables the RecommendWeatherEx component in response to broadcasts: an explicit hide
 * action, or the install, removal or replacement of one specific package. Install and replace
 * disable it, removal enables it again, and every broadcast ends by killing the current process.
 */
package com.sytadex.go.weatherex.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 控制当前应用组件可用性的广播接收器
 *
 *
 */
public class ComponentControlReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.sytadex.go.launcherex.gowidget.weatherwidget.ACTION_HIDE_THEME_ICON".equals(action)) {
			// 隐藏主题图标
			ComponentSwitcher.disableComponent(context, context.getPackageName(),
					RecommendWeatherEx.class.getName());
		}
		else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// 应用安装了
			// 如果是 GO天气EX，则隐藏主题图标
			if (matchesAppPackage(intent)) {
				ComponentSwitcher.disableComponent(context, context.getPackageName(),
						RecommendWeatherEx.class.getName());
			}
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// 应用卸载了
			// 如果是 GO天气EX，则恢复主题图标
			if (matchesAppPackage(intent)) {
				ComponentSwitcher.enableComponent(context, context.getPackageName(),
						RecommendWeatherEx.class.getName());
			}
		}
		else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			// 应用被覆盖安装了
			// 如果是 GO天气EX，则隐藏主题图标
			if (matchesAppPackage(intent)) {
				ComponentSwitcher.disableComponent(context, context.getPackageName(),
						RecommendWeatherEx.class.getName());
			}
		}

		// This runs after every branch, including actions that match none of them, and ends this
		// app's process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 判断广播中的包名是否为 GO天气EX 的包名（去掉 "package:" 前缀后比较）
	 *
	 *
	 * @param intent
	 *
	 * @return 当前所接收的 action 是否与 GO天气EX 的包名相吻合
	 */
	private boolean matchesAppPackage(Intent intent) {
		// Package broadcasts carry data such as package:a.b, so more than 8 characters are needed
		// for anything to remain after the 8-character prefix.
		String dataString = intent.getDataString();
		boolean result = false;

		if (dataString != null && dataString.length() > 8) {
			// For example, package:a.b becomes a.b; a null data string, or one of 8 characters or
			// fewer, returns false.
			dataString = dataString.substring(8);

			if ("com.sytadex.go.launcherex.gowidget.weatherwidget".equals(dataString)) {
				result = true;
			}
		}

		return result;
	}

}

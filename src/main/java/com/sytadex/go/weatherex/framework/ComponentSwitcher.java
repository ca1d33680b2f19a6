/*
 * Switches a component's enabled state through PackageManager, with one static helper for each
 * direction. Both build a ComponentName from a package name and a class name, and both pass
 * DONT_KILL_APP so the app's process keeps running.
 */
package com.sytadex.go.weatherex.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用组件的开关器（保存桌面创建图标、应用列表图标、插件图标等等...我们自己能够管理的图标是
 * 那些有与之相对保的 activity 或者可显示的图标的组件；而对于 provider，receiver，service 等
 * 是对用户不可见，只能由应用自行管理（禁用或者开启）其可用性）
 * 
 * 
 */
public class ComponentSwitcher {

	/**
	 * 禁用未使用的组件
	 * 
	 * 
	 * @param context
	 * @param pkg
	 * @param cls
	 */
	public static void disableComponent(Context context, String pkg,
			String cls) {
		ComponentName component = new ComponentName(pkg, cls);
		PackageManager pm = context.getPackageManager();
		// This sets an explicit disabled state that overrides the manifest's declaration until
		// enableComponent or another call changes it.
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * 启用组件
	 * 
	 * 
	 * @param context
	 * @param pkg
	 * @param cls
	 */
	public static void enableComponent(Context context, String pkg, String cls) {
		ComponentName component = new ComponentName(pkg, cls);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

}

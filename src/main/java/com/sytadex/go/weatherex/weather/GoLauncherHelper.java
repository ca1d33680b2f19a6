package com.sytadex.go.weatherex.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * GO桌面 的安装判断与下载
 */
public class GoLauncherHelper {

	private static final String PACKAGE_NAME = "com.sytadex.go.launcherex";

	private static final String DOWNLOAD_URL = "http://203.0.113.10/download/launcherex.apk";

	/**
	 * @return true-已安装，false-未安装
	 */
	public static boolean isInstalled(Context context) {
		// Any exception, not only a missing package, is read as not installed.
		try {
			// getPackageInfo throws when the package is absent.
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 开启 GO桌面 的下载页
	 *
	 * @param context the application context, so every intent starts a new task
	 * @param from 201 on a China SIM (web download), 200 otherwise (Google Play first)
	 */
	public static void openDownload(Context context, int from) {
		if (from == 201) {
			// 中国地区的，直接弹出网页下载
			openWebDownload(context);
		}
		else {
			// 其它地区的，弹到 Google Play 去下载
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
			// Pinning the Play Store package makes the start throw ActivityNotFoundException when
			// Play is absent, and that leads to the web fallback below.
			it.setPackage("com.android.vending");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(it);
			}
			catch (android.content.ActivityNotFoundException e) {
				// Google Play 打不开则弹到 Web
				openWebDownload(context);
			}
			catch (Exception e) {
				// Other failures are only logged, and no web fallback is tried.
				e.printStackTrace();
			}
		}
	}

	private static void openWebDownload(Context context) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(it);
		}
		catch (android.content.ActivityNotFoundException e) {
			// With nothing to handle the link, nothing opens and the failure is only logged.
			e.printStackTrace();
		}
	}
}

/*
 * Decides whether the user counts as being in China: it uses the SIM operator code when the SIM is
 * ready and reports one, and otherwise falls back to the device locale.
 */
package com.sytadex.go.weatherex.weather;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 区域判断工具
 */
public class SimLocaleUtil {
	/**
	 * @return 国内返回true, 国外返回false
	 */
	public static boolean isChinaSim(Context context) {
		boolean result = false;
		if (context != null) {
			TelephonyManager mgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean simReady = mgr.getSimState() == TelephonyManager.SIM_STATE_READY;
			String operator = mgr.getSimOperator();
			if (!simReady || TextUtils.isEmpty(operator)) {
				// SIM卡无效
				int regionCode = getRegionCode(context);
				if (regionCode == 1) {
					result = true;
				}
			} else {
				if (operator.startsWith("460")) {
					// 460开头为中国sim
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 获取用户地区码，1：中国；2：外国
	 */
	public static int getRegionCode(Context context) {
		int result = 2;

		// Configuration.locale is the primary locale of the app's resources.
		Locale lc = context.getResources().getConfiguration().locale;
		String country = lc.getCountry();

		// Region 1 needs both a country containing CN and the zh language, so zh-TW or en-CN give
		// 2.
		if (country.indexOf("CN") != -1
				&& lc.getLanguage().equalsIgnoreCase("zh")) {
			result = 1;
		}

		return result;
	}
}

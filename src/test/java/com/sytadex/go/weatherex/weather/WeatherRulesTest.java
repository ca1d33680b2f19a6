/*
 * Checks SimLocaleUtil.isChinaSim and Indicator. With a ready SIM, the operator code decides even
 * under a zh-rCN locale. Without one, only Chinese language with region CN counts.
 * Indicator.setCount must shrink as well as grow, and setCurrentPage must give the current-dot
 * image to the chosen index alone.
 */
package com.sytadex.go.weatherex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.mediawoz.weather.widget.threedstyle.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void readySimDecidesByItsOperator() {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// The locale is set to zh-rCN first, so a false result for the second operator shows the
		// SIM outranks the locale.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		shadowOf(telephony).setSimOperator("46002");
		assertTrue(SimLocaleUtil.isChinaSim(app));
		shadowOf(telephony).setSimOperator("31026");
		assertFalse(SimLocaleUtil.isChinaSim(app));
	}

	@Test
	public void withoutASimTheLocaleDecides() {
		RuntimeEnvironment.setQualifiers("zh-rCN");
		assertTrue(SimLocaleUtil.isChinaSim(app));
		// en-rCN changes the language and zh-rTW changes the region; either change alone must give
		// false.
		RuntimeEnvironment.setQualifiers("en-rCN");
		assertFalse(SimLocaleUtil.isChinaSim(app));
		RuntimeEnvironment.setQualifiers("zh-rTW");
		assertFalse(SimLocaleUtil.isChinaSim(app));
	}

	@Test
	public void indicatorGrowsShrinksAndHighlightsOneDot() {
		Indicator indicator = new Indicator(app, null);
		indicator.setCount(5);
		// Growing to 5 and then shrinking to 3 checks that the extra dots are removed, not left
		// behind.
		indicator.setCount(3);
		assertEquals(3, indicator.getChildCount());
		indicator.setCurrentPage(1);
		Drawable.ConstantState current = app.getDrawable(R.drawable.recommend_go_launcherex_page_current).getConstantState();
		for (int i = 0; i < 3; i++) {
			// Comparing booleans requires the current image at index 1 and the other image at
			// every other index.
			assertEquals(i == 1, current == ((ImageView) indicator.getChildAt(i)).getDrawable().getConstantState());
		}
	}
}

/*
 * Exercises RecommendWeatherEx, the screen that recommends the weather app. With nothing
 * installed, it shows an HTML introduction, an install button and seven clouds, whose one-shot
 * entry animations are replaced by endless loops once the activity becomes visible. When the
 * weather package is present, create hands over to its launcher activity with two extras. If that
 * start cannot resolve, create still finishes, and in both cases this component ends up disabled.
 * The install button goes to the store page, or to the web link when no store resolves or on a
 * China SIM, and then finishes. Back opens RecommendGOLauncherEX when the launcher is absent;
 * otherwise it finishes and kills the process.
 */
package com.sytadex.go.weatherex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.mediawoz.weather.widget.threedstyle.R;

@RunWith(RobolectricTestRunner.class)
public class RecommendWeatherExTest {

	/**
	 * Package the screen looks for, hands over to, and sends to the store.
	 */
	static final String WEATHER = "com.sytadex.go.launcherex.gowidget.weatherwidget";
	/**
	 * Must equal the weather APK's web download address the install button falls back to.
	 */
	static final String WEB = "http://203.0.113.10/download/goweatherex_204.apk";

	final Application app = RuntimeEnvironment.getApplication();
	final ComponentName self = new ComponentName(app, RecommendWeatherEx.class);

	@Test
	public void showsIntroductionButtonAndClouds() {
		// Only create() runs here, so the animations read below are the entry ones.
		ActivityController<RecommendWeatherEx> controller = Robolectric.buildActivity(RecommendWeatherEx.class).create();
		RecommendWeatherEx activity = controller.get();
		String intro = String.format(app.getString(R.string.recommend_word), app.getString(R.string.go_weather_ex));
		// The string resource is formatted with the app name, then compared as plain text, because
		// toString drops the HTML spans.
		assertEquals(android.text.Html.fromHtml(intro).toString(),
				((TextView) activity.findViewById(R.id.text_introduction)).getText().toString());
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.button_recommend).getVisibility());
		int[] ids = { R.id.cloud_left_down, R.id.cloud_right_up, R.id.cloud__middle, R.id.cloud_right_down,
				R.id.cloud_left_down2, R.id.cloud_right_up2, R.id.cloud__middle2 };
		// Expected starting X offset of each loop, one entry per cloud in the order of ids; each
		// loop starts minus that many pixels.
		int[] widths = { 80, 64, 96, 72, 80, 64, 96 };
		Animation[] first = new Animation[ids.length];
		for (int i = 0; i < ids.length; i++) {
			first[i] = activity.findViewById(ids[i]).getAnimation();
			// Repeat count 0 marks the entry animations as one-shot.
			assertEquals(0, first[i].getRepeatCount());
		}

		// Becoming visible must replace every cloud's animation with a new one that repeats
		// forever.
		controller.start().resume().visible();
		for (int i = 0; i < ids.length; i++) {
			Animation loop = activity.findViewById(ids[i]).getAnimation();
			assertNotSame(first[i], loop);
			assertEquals(Animation.INFINITE, loop.getRepeatCount());
			// With a 1 × 1 size and a start time of 0, evaluating at time 0 gives the loop's first
			// frame; matrix value 2 is the X translation, for example -80 for cloud_left_down.
			loop.initialize(1, 1, 1, 1);
			loop.setStartTime(0);
			Transformation t = new Transformation();
			loop.getTransformation(0, t);
			float[] values = new float[9];
			t.getMatrix().getValues(values);
			assertEquals(-widths[i], values[2], 0.01f);
		}
	}

	@Test
	public void handsOverToTheInstalledWeatherApp() {
		ComponentName main = new ComponentName(WEATHER, WEATHER + ".Main");
		// Registering an activity with a MAIN/LAUNCHER filter lets a launch intent for the weather
		// package resolve to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).create().get();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(main, started.getComponent());
		// The hand-over must carry detailSrc 3 and this app's package name as the caller.
		assertEquals(3, started.getIntExtra("detailSrc", 0));
		assertEquals(app.getPackageName(), started.getStringExtra("extra_src_app_package_name"));
		assertTrue(activity.isFinishing());
		// After the hand-over, the recommendation component itself must be disabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(self));
	}

	@Test
	public void handOverWithoutLauncherActivityCatchesTheFailedStart() {
		// The package exists but has only a non-launcher activity, so no launch intent resolves;
		// with checkActivities, any start of an unresolvable intent throws, and create must still
		// finish and disable the component.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(WEATHER, WEATHER + ".Widget"));
		shadowOf(app).checkActivities(true);

		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).create().get();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(self));
	}

	@Test
	public void installButtonOpensTheStorePage() {
		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).setup().get();
		activity.findViewById(R.id.button_recommend).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("com.android.vending", started.getPackage());
		// The trailing & shows that the store URI carries further query parameters after the id.
		assertTrue(started.getDataString().startsWith("market://details?id=" + WEATHER + "&"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installButtonFallsBackToTheWebWithoutAStore() {
		// Only the web URL resolves, so the store intent fails and the button must fall back to
		// the web link.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), new ResolveInfo());
		shadowOf(app).checkActivities(true);
		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).setup().get();
		activity.findViewById(R.id.button_recommend).performClick();
		assertWebLink(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installButtonOpensTheWebOnAChinaSim() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// An operator code the app counts as China sends the button to the web link without trying
		// the store.
		shadowOf(telephony).setSimOperator("46001");
		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).setup().get();
		activity.findViewById(R.id.button_recommend).performClick();
		assertWebLink(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOpensTheLauncherRecommendationWhenTheLauncherIsAbsent() {
		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).setup().get();
		// Only a key-down event is sent; the screen must react to it without waiting for key-up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// By default the launcher package is absent, so Back must open the launcher recommendation
		// and leave the process alive.
		assertEquals(new ComponentName(app, RecommendGOLauncherEX.class), shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backEndsTheProcessWhenTheLauncherIsInstalled() {
		// Any activity in the launcher package is enough, because GoLauncherHelper.isInstalled
		// only asks for its package info.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.sytadex.go.launcherex", "com.sytadex.go.launcherex.Launcher"));
		RecommendWeatherEx activity = Robolectric.buildActivity(RecommendWeatherEx.class).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	static void assertWebLink(Intent started) {
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(WEB, started.getDataString());
		// The web intent must not be pinned to any app, unlike the store intent pinned to
		// com.android.vending.
		assertNull(started.getPackage());
	}
}

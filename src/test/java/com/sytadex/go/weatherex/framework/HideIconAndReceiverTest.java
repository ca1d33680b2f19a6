/*
 * Checks how the app switches the RecommendWeatherEx component on and off. HideIconActivity must
 * finish during create and leave the component disabled. The manifest receivers, found by intent,
 * must disable it on the hide action or when the weather package is added or replaced, and
 * re-enable it when that package is removed. They must also kill the process after every
 * broadcast. Package data naming another package, or a bare package URI, must leave the component
 * at its default state.
 */
package com.sytadex.go.weatherex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

@RunWith(RobolectricTestRunner.class)
public class HideIconAndReceiverTest {

	/**
	 * Package whose add, replace and remove events the receivers react to; the hide action is this
	 * name plus a suffix.
	 */
	static final String WEATHER = "com.sytadex.go.launcherex.gowidget.weatherwidget";

	final Application app = RuntimeEnvironment.getApplication();
	final ComponentName icon = new ComponentName(app, RecommendWeatherEx.class);

	@Test
	public void hideIconActivityHidesTheIconAndCloses() {
		Activity activity = Robolectric.buildActivity(HideIconActivity.class).create().get();
		// isFinishing right after create alone means finish() was called inside onCreate.
		assertTrue(activity.isFinishing());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(icon));
	}

	@Test
	public void broadcastsHideAndRestoreTheIcon() {
		// Each step starts from the state the previous one left, so the order matters: removal
		// always follows a disable, which proves it restores ENABLED rather than merely reporting
		// it.
		receive(new Intent(WEATHER + ".ACTION_HIDE_THEME_ICON"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		receive(packageIntent(Intent.ACTION_PACKAGE_REMOVED, WEATHER), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		receive(packageIntent(Intent.ACTION_PACKAGE_ADDED, WEATHER), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		receive(packageIntent(Intent.ACTION_PACKAGE_REMOVED, WEATHER), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		receive(packageIntent(Intent.ACTION_PACKAGE_REPLACED, WEATHER), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	@Test
	public void otherOrShortPackageDataChangesNothing() {
		// DEFAULT means the setting was never written, so neither package data may touch the
		// component.
		receive(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.other"), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
		// A package URI with nothing after the scheme, the short-data case the receivers have to
		// tolerate.
		receive(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:")), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
	}

	static Intent packageIntent(String action, String pkg) {
		// fromParts gives "package:<pkg>", the form package broadcasts carry, so the receiver
		// reads the name from the scheme-specific part.
		return new Intent(action, Uri.fromParts("package", pkg, null));
	}

	void receive(Intent intent, int expectedState) {
		// Clears earlier kill records so wasKilled below reflects only this broadcast.
		ShadowProcess.clearKilledProcesses();
		// Calls onReceive directly on the first manifest receiver matching the intent, skipping
		// broadcast dispatch; get(0) throws if none matches.
		shadowOf(app).getReceiversForIntent(intent).get(0).onReceive(app, intent);
		assertEquals(expectedState, app.getPackageManager().getComponentEnabledSetting(icon));
		// Even the cases that change nothing are expected to end the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints the text of
 * every visible text view in its window, and renders that window to a PNG. The launcher intent is
 * resolved through the package manager, and the first match's class is loaded by name. The
 * activity is then driven through create, start, resume and visible, so the decor view is laid out
 * before its size is used for the bitmap.
 */
package com.sytadex.go.weatherex;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start, with Robolectric as the phone: launches the manifest's launcher activity,
 * prints what it shows and draws it into target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// setPackage limits the query to this app's own manifest; if no MAIN/LAUNCHER activity is
		// declared, get(0) below throws and the run fails.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// visible() attaches the window, so the decor view gets a real width and height;
		// createBitmap rejects a width or height of zero.
		Activity activity = Robolectric.buildActivity(cls, launch).create().start().resume().visible().get();

		System.out.println("Activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// The relative path resolves against the working directory, which under Maven is the
		// module root with its target folder.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first; isShown holds only when the view and every ancestor are
	 * visible, so hidden texts are skipped, and buttons print too because they are TextView
	 * subclasses.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Walks the launch chain the way a launcher would. Starting from the package's launch intent, it
 * builds and sets up each started activity and lets one second of main-looper time pass so that
 * delayed starts fire. It then follows the next started intent until none is left. The last
 * activity's window is drawn into an ARGB bitmap and written as a PNG under target, and native
 * graphics mode makes that drawing produce real pixels.
 */
package com.elberex.scratchthatlogoquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The start: opens the app as the launcher does and writes a screenshot to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.torremex.scratch");
		Activity activity = null;
		while (intent != null) {
			System.out.println("Started " + intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// One second covers the splash's delay before it starts the main screen, the same
			// delay AppTest checks.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			intent = shadowOf(app).getNextStartedActivity();
		}
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's current size, so the picture matches the screen as it
		// was laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

/*
 * Starts PrayerBookServer and builds whichever activity the manifest marks as the launcher. It
 * then runs the main looper for a second, draws the window into a bitmap, writes it out as a PNG
 * and stops the server.
 */
package com.dalsavik.prayerbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.PrayerBookServer;

/**
 * The start (README): the stand-in server on a free port with stubs/data or -Dprayerbook.data,
 * the app's launcher activity under Robolectric, and what its screen shows saved to
 * target/start.png. Not a test: a plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = PrayerBookServer.start(System.getProperty("prayerbook.data", "stubs/data"));
		// The class is taken from the manifest's launch intent, so a different launcher activity
		// is picked up without editing this code.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalsavik.prayerbook");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// One second of main-looper time runs the work that setup posted before the screen is
		// captured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View root = activity.getWindow().getDecorView();
		// Sized to the laid-out window. Bitmap.createBitmap throws if either size is zero, so the
		// window must have been measured.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode on the class is what makes this draw real pixels.
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getLocalClassName() + "; its screen is in target/start.png");
		server.stop(0);
	}
}

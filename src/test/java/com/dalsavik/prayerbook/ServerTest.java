/*
 * Shared base for the app's Robolectric tests. Subclasses start PrayerBookServer on a data folder,
 * wait with waitFor and read views through text and imageWidth, and tearDown clears the per-test
 * state.
 */
package com.dalsavik.prayerbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;

import server.PrayerBookServer;

/**
 * Starts the stand-in server for a test and waits for the app's background work.
 */
public abstract class ServerTest {

	HttpServer server;

	void startServer(String dataDir) throws Exception {
		server = PrayerBookServer.start(dataDir);
	}

	@After
	public void tearDown() throws Exception {
		// server is null when a test never called startServer, and then there is nothing to stop.
		if (server != null) {
			server.stop(0);
		}
		// Clears Picasso's private static singleton, so the next Picasso.with builds a new
		// instance instead of reusing one that holds the previous test's context and cached
		// bitmaps.
		Field singleton = Picasso.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	/**
	 * Polls for at most 10 seconds and fails with "timed out" after that. Each round runs 50 ms of
	 * queued main-looper work, where posted results land, then sleeps 20 ms so background threads
	 * can progress.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Text of the TextView with this id under the view. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Width of the bitmap that the ImageView shows, or 0 while it shows none. */
	static int imageWidth(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}
}

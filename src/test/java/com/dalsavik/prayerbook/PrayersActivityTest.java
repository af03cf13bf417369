/*
 * Robolectric tests of the prayers list screen and of the launcher button that opens it. Tests
 * that need data start PrayerBookServer on stubs/data and poll with waitFor, because rows and
 * images arrive asynchronously. The other tests only click views and then check the started intent
 * or the latest toast.
 */
package com.dalsavik.prayerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayersActivityTest extends ServerTest {

	/**
	 * PrayersActivity must show this exact text both when the probe fails and when no network is
	 * active.
	 */
	static final String NO_CONNECTION = "Please check your internet connection and try again.";

	/**
	 * Runs setup through resume and returns only once the list holds three rows, the count of
	 * prayers the tests expect from stubs/data.
	 */
	PrayersActivity loadPrayers() throws Exception {
		startServer("stubs/data");
		PrayersActivity activity = Robolectric.setupActivity(PrayersActivity.class);
		ListView list = activity.findViewById(R.id.lvPrayers);
		waitFor(() -> list.getChildCount() == 3);
		return activity;
	}

	@Test
	public void launcherButtonOpensPrayers() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.prayersBtn).performClick();
		assertEquals(PrayersActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listShowsPrayersFromServer() throws Exception {
		ListView list = loadPrayers().findViewById(R.id.lvPrayers);
		// Child 2 is the third row on screen, which the assertions take to be the third prayer.
		View row = list.getChildAt(2);
		assertEquals("Prayer for Peace", text(row, R.id.titleTV));
		assertEquals("Grant peace to all the world.", text(row, R.id.descriptionTV));
		assertEquals("21", text(row, R.id.likesTV));
		// candle.png is 12 pixels wide, the ic_launcher placeholder 48
		waitFor(() -> imageWidth((ImageView) row.findViewById(R.id.ivImage)) == 12);
	}

	@Test
	public void tappedRowOpensDetails() throws Exception {
		PrayersActivity activity = loadPrayers();
		((ListView) activity.findViewById(R.id.lvPrayers)).getChildAt(1).performClick();
		// The click only records an intent, and the details activity is then built from it.
		// PrayerDetailsActivity reads static fields rather than extras, so these assertions check
		// what the click stored there.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PrayerDetailsActivity details = Robolectric.buildActivity(PrayerDetailsActivity.class, intent)
				.setup().get();
		View root = details.getWindow().getDecorView();
		assertEquals("Evening Prayer", text(root, R.id.titleTV));
		assertEquals("2026-12-02", text(root, R.id.dateTV));
		assertEquals("Keep watch over us this night.", text(root, R.id.descriptionTV));
		assertEquals("7", text(root, R.id.likesTV));
		// The loaded image is 10 pixels wide. Until it arrives, the 48-pixel ic_launcher
		// placeholder shows instead.
		waitFor(() -> imageWidth(details.findViewById(R.id.ivImage)) == 10);
	}

	@Test
	public void refusedProbeOrNoNetworkShowsToast() throws Exception {
		// a network, but nothing listens at the proxy, so the probe fails
		PrayersActivity refused = Robolectric.setupActivity(PrayersActivity.class);
		// The probe fails asynchronously, so the toast is polled for rather than read right after
		// setup.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) refused.findViewById(R.id.lvPrayers)).getAdapter());

		// Clears the first toast, so the next assertion can pass only on a toast from the offline
		// activity.
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetworkUtil returns false, and the toast already exists when
		// setup returns, so this half needs no waitFor.
		shadowOf(cm).setActiveNetworkInfo(null);
		PrayersActivity offline = Robolectric.setupActivity(PrayersActivity.class);
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) offline.findViewById(R.id.lvPrayers)).getAdapter());
	}

	@Test
	public void backStartsMainAndFinishes() {
		PrayersActivity activity = Robolectric.setupActivity(PrayersActivity.class);
		activity.findViewById(R.id.backBtn).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareGoesToWhatsAppOnlyWhenInstalled() {
		PrayersActivity activity = Robolectric.setupActivity(PrayersActivity.class);
		// Without a com.whatsapp package, the click only shows a toast and starts nothing.
		activity.findViewById(R.id.shareB).performClick();
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Registers the package with Robolectric's package manager, so the second click finds
		// WhatsApp installed.
		shadowOf(activity.getPackageManager()).installPackage(whatsApp);
		activity.findViewById(R.id.shareB).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(activity.getString(R.string.shareText), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}

/*
 * Robolectric tests of PushActivity, which shows one push message fetched from the server: a
 * title, a description and a picture view whose visibility depends on the Picture value. The data
 * comes from stubs/data or from a push.tsv written into a temporary folder for each test. The
 * drawer and back-key test starts no server.
 */
package com.dalsavik.prayerbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest extends ServerTest {

	/**
	 * Gives each test a fresh folder that is removed afterwards, so written data never reaches
	 * other tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns only once the title is non-empty, which marks that the message has arrived and been
	 * applied.
	 */
	PushActivity loadPush(String dataDir) throws Exception {
		startServer(dataDir);
		PushActivity activity = Robolectric.setupActivity(PushActivity.class);
		TextView title = activity.findViewById(R.id.tvTitle);
		waitFor(() -> title.getText().length() > 0);
		return activity;
	}

	@Test
	public void showsPushMessageWithPicture() throws Exception {
		View root = loadPush("stubs/data").getWindow().getDecorView();
		assertEquals("Advent begins", text(root, R.id.tvTitle));
		assertEquals("Join us for the first evening of Advent.", text(root, R.id.tvDescription));
		ImageView picture = root.findViewById(R.id.ivPicture);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// dove.png is 16 pixels wide
		waitFor(() -> imageWidth(picture) == 16);
	}

	@Test
	public void pictureThatIsNoImageStaysHidden() throws Exception {
		// The first line names the keys and the second line is the single message. Its Picture
		// path has no /images/ part, so the server answers it with the text connected rather than
		// image bytes.
		File data = folder.getRoot();
		Files.write(new File(data, "push.tsv").toPath(),
				"Title\tDescription\tPicture\nNotes\tRead along.\thttp://prayerbook.example/notes.pdf\n".getBytes());
		// The temporary folder holds only push.tsv.
		PushActivity activity = loadPush(data.getPath());
		assertEquals("Notes", text(activity.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(View.GONE, activity.findViewById(R.id.ivPicture).getVisibility());
	}

	@Test
	public void rightButtonOpensDrawerAndBackFinishes() throws Exception {
		// The button clicked below is taken to be the first child of the drawer's content view.
		PushActivity activity = Robolectric.setupActivity(PushActivity.class);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		View right = activity.findViewById(R.id.RightDrawer);
		((ViewGroup) drawer.getChildAt(0)).getChildAt(0).performClick();
		// computeScroll steps the drawer's slide on each poll, so isDrawerOpen can become true.
		waitFor(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(right);
		});

		// Only a key-down event is sent, so finishing has to follow from that event alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}

/*
 * Tests PrayersListViewAdapter without an activity. Two hand-built prayer maps go in, and the rows
 * it inflates must show their texts and the matching images from the server's images folder.
 */
package com.dalsavik.prayerbook;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayersListViewAdapterTest extends ServerTest {

	/**
	 * Builds one prayer with the four keys whose values the rows display. Image holds a bare file
	 * name, not a URL.
	 */
	static HashMap<String, String> prayer(String name, String content, String likes, String image) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name", name);
		map.put("Content", content);
		map.put("Likes", likes);
		map.put("Image", image);
		return map;
	}

	@Test
	public void rowsShowPrayersWithImagesFromServerFolder() throws Exception {
		// The server is needed only for the images, which the test expects to load as its rose.png
		// and lily.png.
		startServer("stubs/data");
		ArrayList<HashMap<String, String>> prayers = new ArrayList<HashMap<String, String>>();
		prayers.add(prayer("Grace", "Bless this food.", "4", "rose.png"));
		prayers.add(prayer("Vespers", "Light at evening.", "9", "lily.png"));
		PrayersListViewAdapter adapter = new PrayersListViewAdapter(RuntimeEnvironment.getApplication(), prayers);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		assertEquals(2, adapter.getCount());
		// A null old view makes getView inflate a fresh row. Position 1 is asked for first.
		View row = adapter.getView(1, null, parent);
		assertEquals("Vespers", text(row, R.id.titleTV));
		assertEquals("Light at evening.", text(row, R.id.descriptionTV));
		assertEquals("9", text(row, R.id.likesTV));
		// rose.png is 8 pixels wide, lily.png 10, the light1 placeholder 48
		ImageView second = row.findViewById(R.id.imageIV);
		// A second call with a null view gives a separate row, so two distinct ImageViews are
		// awaited in one waitFor.
		ImageView first = adapter.getView(0, null, parent).findViewById(R.id.imageIV);
		waitFor(() -> imageWidth(first) == 8 && imageWidth(second) == 10);
	}
}

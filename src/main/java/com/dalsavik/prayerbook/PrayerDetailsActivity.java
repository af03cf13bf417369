/*
 * Fills a details screen from static fields shared by the whole class, not from the starting
 * intent. The four strings go straight into TextViews, and the image string goes to Picasso, which
 * shows ic_launcher while the image loads and if it fails.
 */
package com.dalsavik.prayerbook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the prayer that PrayerListViewAdpater put into the static fields before starting it.
 */
public class PrayerDetailsActivity extends Activity {

	// The tapped prayer
	static String sID;
	static String sName;
	static String sDate;
	static String sContent;
	static String sImage;
	static String sLikes;

	/**
	 * The statics are read only here, once per onCreate, so values written later don't reach a
	 * screen that already exists. Every instance shows whatever was last stored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prayer_details);

		((TextView) findViewById(R.id.titleTV)).setText(sName);
		((TextView) findViewById(R.id.dateTV)).setText(sDate);
		((TextView) findViewById(R.id.descriptionTV)).setText(sContent);
		((TextView) findViewById(R.id.likesTV)).setText(sLikes);
		// As in the list, the image value is a complete URL.
		Picasso.with(this).load(sImage).error(R.drawable.ic_launcher)
				.placeholder(R.drawable.ic_launcher)
				.into((ImageView) findViewById(R.id.ivImage));
	}
}

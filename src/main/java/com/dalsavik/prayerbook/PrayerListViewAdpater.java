/*
 * Binds a list of prayer records to list rows; each record is a string map read with the
 * PrayersActivity key constants. getView inflates a new row on every call, fills its likes, title
 * and description text, and loads the image from the record's image value through Picasso, with
 * the launcher icon as placeholder and error image. Tapping a row copies that record's fields into
 * PrayerDetailsActivity's static fields before starting that activity, so the details screen reads
 * them from there and not from the Intent.
 */
package com.dalsavik.prayerbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewHolder")
public class PrayerListViewAdpater extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	/**
	 * Holds the caller's list itself, since the constructor only stores the reference; getCount
	 * follows its current size.
	 */
	ArrayList<HashMap<String, String>> data;
	/**
	 * Holds the record of the row most recently bound or tapped, so the click handler reloads it
	 * by position before reading.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	TextView descriptionTV;
	TextView likesTV;
	TextView tvTitle;
	ImageView ivImage;
	
	public PrayerListViewAdpater(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is ignored, so each call inflates a fresh row; attachToRoot false leaves
		// adding the row to the ListView.
		View itemView = inflater.inflate(R.layout.prayers_listview_item, parent,
				false);

		// Get the position
		resultp = data.get(position);

		// Locate the views in prayers_listview_item.xml
		likesTV = (TextView) itemView.findViewById(R.id.likesTV);
		tvTitle = (TextView) itemView.findViewById(R.id.titleTV);
		descriptionTV = (TextView) itemView
				.findViewById(R.id.descriptionTV);
		ivImage=(ImageView) itemView.findViewById(R.id.ivImage);

		// Capture position and set results to the views
		likesTV.setText(resultp.get(PrayersActivity.sLikes));
		tvTitle.setText(resultp.get(PrayersActivity.sName));
		descriptionTV.setText(resultp.get(PrayersActivity.sContent));
		Picasso.with(context).load(resultp.get(PrayersActivity.sImage)).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).into(ivImage);

		// The listener captures the final position and not resultp, so each row opens its own
		// record even after other rows were bound later.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);

				Intent intent = new Intent(context, PrayerDetailsActivity.class);
				// Pass the prayer data to the details screen
				PrayerDetailsActivity.sID = resultp.get(PrayersActivity.sID);
				PrayerDetailsActivity.sName = resultp.get(PrayersActivity.sName);
				PrayerDetailsActivity.sDate = resultp.get(PrayersActivity.sDate);
				PrayerDetailsActivity.sContent = resultp.get(PrayersActivity.sContent);
				PrayerDetailsActivity.sImage = resultp.get(PrayersActivity.sImage);
				PrayerDetailsActivity.sLikes = resultp.get(PrayersActivity.sLikes);
				// Start PrayerDetailsActivity
				context.startActivity(intent);

			}
		});
		return itemView;
	}
}

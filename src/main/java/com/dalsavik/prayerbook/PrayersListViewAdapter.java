/*
 * Binds prayer maps to rows of the prayers_cell layout. Each getView call inflates a new row, sets
 * description, title and likes from the PrayersActivity keys, and loads the picture through
 * Picasso. The picture address is a fixed image-folder address with the record's image value
 * appended, and light1 is shown as placeholder and on error. The click listener each row gets does
 * nothing.
 */
package com.dalsavik.prayerbook;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class PrayersListViewAdapter extends BaseAdapter {
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Holds the record of the row last bound; the image Runnable reads it when it runs.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	TextView descriptionTV;
	TextView titleTV;
	TextView likesTV;
	TextView lightB;
	TextView shareB;
	TextView commentB;
	ImageView imageIV;

	public PrayersListViewAdapter(Context context,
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
		System.out.println("IN ADAPTER");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not reused; each call inflates a row and looks up its views again.
		View itemView = inflater.inflate(R.layout.prayers_cell, parent, false);

		// Get the position
		resultp = data.get(position);

		// Locate the views in prayers_cell.xml
		descriptionTV = (TextView) itemView.findViewById(R.id.descriptionTV);
		titleTV = (TextView) itemView.findViewById(R.id.titleTV);
		imageIV = (ImageView) itemView.findViewById(R.id.imageIV);
		likesTV=(TextView) itemView.findViewById(R.id.likesTV);
		
		// Capture position and set results to the TextViews
		descriptionTV.setText(resultp.get(PrayersActivity.sContent));
		titleTV.setText(resultp.get(PrayersActivity.sName));
		likesTV.setText(resultp.get(PrayersActivity.sLikes));

		// Capture position and set results to the ImageView
		Runnable r=new Runnable(){
			@Override
			public void run(){
				Picasso.with(context)
				.load("http://prayerbook.example/PrayerBook/Mobile/JSON/images/"+resultp.get(PrayersActivity.sImage))
				.error(R.drawable.light1)
				.placeholder(R.drawable.light1)
				.into(imageIV);
			}
		};
		Thread thr=new Thread(r);
		// run() executes the Runnable on the calling thread, so the Picasso request is queued
		// during getView with this row's resultp and imageIV.
		thr.run();
		
		// The listener body is empty, so a tap on the row does nothing.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		return itemView;
	}

	

	

	

}

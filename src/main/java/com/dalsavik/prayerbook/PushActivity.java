/*
 * Shows one pushed message. onCreate hides the picture and, if a network is reported, runs the
 * probe task; a successful probe starts DownloadJSONGetDescription. That task fetches a JSON
 * object, walks its Description array, and fills the title and description views from the last
 * element. It shows the picture only when that element's Picture value contains .jpg or .png. Both
 * tasks use the pDialog field in turn; Back finishes the activity on its first press, and onRight
 * opens the right drawer.
 */
package com.dalsavik.prayerbook;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class PushActivity extends Activity {
	JSONObject jsonobject;
	JSONArray jsonarray;
	private ProgressDialog pDialog;
	TextView tvDalsavikWebsite;
	LinearLayout rightRL;
	/**
	 * Overwritten for each array element, so they end up holding the last element's values;
	 * onPostExecute reads jsonobject instead.
	 */
	String title;
	String Description;
	DrawerLayout drawerLayout;

	static String JsonUrlGetDescription;
	TextView tvDescription;
	TextView tvTitle;
	ImageView ivPicture;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);

		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		tvDescription=(TextView) findViewById(R.id.tvDescription);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		ivPicture=(ImageView) findViewById(R.id.ivPicture);
		// Stays hidden unless the message's Picture value names a .jpg or .png file.
		ivPicture.setVisibility(View.GONE);
		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
			try {
				new InternetConnectionStatusAsyncTask().execute();
			} catch (Exception e) {

			}
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your internet connection and try again.",
					Toast.LENGTH_LONG).show();
		}
	}

	public void onRight(View v) {
		drawerLayout.openDrawer(rightRL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finish on the first press of the Back button
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			// Only the first event of a press (repeat count 0) finishes; repeat events fall
			// through to super.onKeyDown.
			finish();

			return true;
		}
		// Otherwise do the default thing
		return super.onKeyDown(keyCode, event);

	}

	public void clickHandler(View v) {
		switch (v.getId()) {


		}
	}

	// Download JSON file AsyncTask
	private class DownloadJSONGetDescription extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			pDialog = new ProgressDialog(PushActivity.this);
			pDialog.setTitle("Loading Data");
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Assigned on each run, then requested and logged.
			JsonUrlGetDescription="http://prayerbook.example/PrayerBook/Mobile/PN/Android/GetDescriptionPush.php";
			jsonobject = JSONfunctions
					.getJSONfromURL(JsonUrlGetDescription);
			Log.d("JsonUrlGetDescription",JsonUrlGetDescription);
			try {
				// If the response has no Description array, the catch keeps jsonobject as the
				// whole response, and onPostExecute reads keys from that.
				jsonarray = jsonobject.getJSONArray("Description");
				
				for (int i = 0; i < jsonarray.length(); i++) {
					// jsonobject changes from the response to each element, so after a full loop
					// it holds the last element, which onPostExecute reads.
					jsonobject = jsonarray.getJSONObject(i);

					// Retrive JSON Objects
					title = jsonobject.getString("Title");
					Description = jsonobject.getString("Description");
					Log.d("Descriotion",Description);
					Log.d("title",title);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				// Set description into TextView
				tvDescription.setText(jsonobject.getString("Description"));
				tvTitle.setText(jsonobject.getString("Title"));
				// The view calls run in order, so a missing key throws at that call and keeps the
				// values set before it.
				if(jsonobject.getString("Picture").contains(".jpg")||jsonobject.getString("Picture").contains(".png")){
				ivPicture.setVisibility(View.VISIBLE);
				Picasso.with(PushActivity.this).load(jsonobject.getString("Picture")).into(ivPicture);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

			// Outside the try, so the dialog is dismissed even when a key is missing.
			pDialog.dismiss();
		}
	}

	/**
	 * Reports connected only when a GET to the fixed probe address connects within 2500 ms, with
	 * reads bounded at 2000 ms; any exception leaves the not-connected label.
	 */
	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(PushActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			String isConnected = "not connected";

			URL url;
			try {
				String Link = "http://www.google.com";

				url = new URL(Link);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setReadTimeout(2000);
				connection.setConnectTimeout(2500);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				connection.connect();
				connection.disconnect();
				isConnected = "connected";
			} catch (Exception e) {

			}

			return isConnected;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == "not connected") {
					Toast.makeText(
							PushActivity.this.getBaseContext(),
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					// Dismissing first means the probe dialog and the download dialog never show
					// together.
					new DownloadJSONGetDescription().execute();

				}
			} catch (Exception e) {

			}
		}
	}
}

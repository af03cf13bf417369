/*
 * Shows the prayer list screen. onCreate reads the saved username from the app's private
 * preferences and starts the probe task only when a network is reported. The download task then
 * fetches the prayer JSON on a background thread and hands the resulting list of maps to
 * PrayerListViewAdpater. The pDialog field is shared: each task's onPreExecute replaces it and its
 * onPostExecute dismisses it. The static key constants are used by the adapters and by the details
 * hand-off to look up map values.
 */
package com.dalsavik.prayerbook;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

/**
 * Loading runs in order: the NetworkUtil check, then a probe request in
 * InternetConnectionStatusAsyncTask, then DownloadJSONGetPrayers, which fills the list.
 */
public class PrayersActivity extends Activity {
	
	// Declare Variables
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView lvPrayers;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the UI thread by then.
	 */
	ArrayList<HashMap<String, String>> alPrayers;
	PrayerListViewAdpater prayerListViewAdpater;
	ProgressDialog pDialog;
	/**
	 * Static and public so other classes can read the username; it is the empty string when none
	 * was saved.
	 */
	public static String sUsername;
	static String sJsonUrlGetPrayers;

	// Keys used in JSON
	static String sID = "ID";
	/**
	 * Keys of the per-prayer maps, which the adapters use to read row values.
	 */
	static String sName = "Name";
	static String sContent = "Content";
	static String sDate = "Date";
	static String sImage = "Image";
	static String sAudio = "Audio";
	static String sLikes = "Likes";
	static String sComments = "Comments";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayers_listview_main);
		sUsername = getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("sUsername", "");
		// This check only decides whether to try; the probe task still makes a real request before
		// any download starts.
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
	/**
	 * The back button opens MainActivity and finishes this screen so it leaves the back stack; the
	 * share button calls onClickWhatsApp; other ids do nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			Intent intent = new Intent(PrayersActivity.this ,MainActivity.class);
			startActivity(intent);
			finish();
		break;
		case R.id.shareB:
			onClickWhatsApp();
		break;

		default:
			break;
		}
	}
	
	public void onClickWhatsApp() {

		System.out.println("test if share");
		PackageManager pm=getPackageManager();
		try {
		   Intent waIntent = new Intent(Intent.ACTION_SEND);
		    waIntent.setType("text/plain");
		    String text =getString(R.string.shareText);
		    // Check if package exists or not. If not then code 
		    //in catch block will be called 
		    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		   
		    // With the package set on the Intent, the chooser can offer only that app.
		    waIntent.setPackage("com.whatsapp");
		    waIntent.putExtra(Intent.EXTRA_TEXT, text);
		    
		    startActivity(Intent.createChooser(waIntent, "Share with"));
		    
		} catch (PackageManager.NameNotFoundException e) {
		    // Reached when getPackageInfo throws because the package is not installed, so no share
		    // Intent is started.
		    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
		            .show();
		}
		
		
		
		}
	// Download JSON file AsyncTask
		private class DownloadJSONGetPrayers extends
				AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Replaces the shared dialog; the probe task has already dismissed its own before
				// this task is started.
				pDialog = new ProgressDialog(PrayersActivity.this);
				pDialog.setTitle("Loading");
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Assigned into the static field on each run, then used as the request address.
				sJsonUrlGetPrayers="http://prayerbook.example/PrayerBook/Mobile/JSON/Android/GetPrayers.php";
				// A new list on each run, so a repeated load does not append to old rows.
				alPrayers = new ArrayList<HashMap<String, String>>();
				// Retrieve JSON Objects from the given URL address
				jsonobject = JSONfunctions
						.getJSONfromURL(sJsonUrlGetPrayers);

				// A JSONException from a missing key ends the loop, so alPrayers keeps only the
				// prayers parsed before it.
				try {
					// Locate the NodeList name
					jsonarray = jsonobject.getJSONArray("prayers");

					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						// jsonobject is reused for each element, so after the loop it holds the
						// last prayer and not the response.
						jsonobject = jsonarray.getJSONObject(i);
						// Retrieve JSON Objects
						map.put("ID", jsonobject.getString("ID"));
						map.put("Name", jsonobject.getString("Name"));
						map.put("Content", jsonobject.getString("Content"));
						map.put("Date", jsonobject.getString("Date"));
						map.put("Image", jsonobject.getString("Image"));
						map.put("Audio", jsonobject.getString("Audio"));
						map.put("Likes", jsonobject.getString("Likes"));
						map.put("comments", jsonobject.getString("comments"));

						
						// Set the JSON Objects into the array
						alPrayers.add(map);
					}
				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void args) {
				// Locate the listview in prayers_listview_main.xml
				lvPrayers = (ListView) findViewById(R.id.lvPrayers);

				// Pass the results into PrayerListViewAdpater
				prayerListViewAdpater = new PrayerListViewAdpater(
						PrayersActivity.this, alPrayers);

				// Set the adapter to the ListView
				lvPrayers.setAdapter(prayerListViewAdpater);
				
				// Dismissed last, so the dialog stays up until the adapter is attached.
				pDialog.dismiss();

			}
		}
		
		/**
		 * Returns the label "connected" only when a GET to the fixed probe address connects; any
		 * exception leaves "not connected".
		 */
		private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(PrayersActivity.this);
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
					// The 2000 ms read and 2500 ms connect timeouts bound how long the probe
					// blocks before the catch reports not connected.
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
								PrayersActivity.this,
								"Please check your internet connection and try again.",
								Toast.LENGTH_LONG).show();
						pDialog.dismiss();
					} else {
						pDialog.dismiss();

						// This is the only place the download starts, so it always follows a
						// successful probe and the dismissal of the probe dialog.
						new DownloadJSONGetPrayers().execute();

						
					}
				} catch (Exception e) {

				}
			}
		}


}

/*
 * A launcher activity with a single click handler. When the view passed in is prayersBtn, the
 * handler starts PrayersActivity.
 */
package com.dalsavik.prayerbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen; its button opens the prayers list.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Any view id other than prayersBtn falls to default and does nothing, so nothing starts.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.prayersBtn:
			Intent intent = new Intent(MainActivity.this, PrayersActivity.class);
			startActivity(intent);
		break;

		default:
			break;
		}
	}
}

/*
 * Runs once per creation: the size bucket is committed before the service starts, and
 * BT_Optimize_screen is opened later from the button, so that screen always finds devicesize_flag
 * already written.
 */
package com.elnerio.speedbooster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start screen: stores the screen size for the optimize screen, starts the battery service so a
 * reading exists without a widget, and opens the optimize screen from its one button.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Masking keeps only the size bucket bits of screenLayout (small, normal, large or xlarge)
		// and drops the rest; commit writes synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("devicesize_flag", getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK)
				.commit();
		// Starting an already running service does not run its onCreate again, so reopening this
		// screen never registers a second battery receiver.
		startService(new Intent(this, widget_Battery_Service.class));

		findViewById(R.id.btnoptimize).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BT_Optimize_screen.class));
			}
		});
	}
}

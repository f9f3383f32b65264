/*
 * Checks the three effects of opening MainActivity in order: the stored size bucket, the started
 * battery service and, after a tap, the intent for the optimize screen.
 */
package com.elnerio.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startStoresSizeStartsServiceAndOpensOptimizeScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Recomputes the bucket as the activity does, so the check holds under any qualifiers
		// Robolectric applies; the -1 default catches a missing write.
		int size = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		assertEquals(size, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt("devicesize_flag", -1));
		assertEquals(widget_Battery_Service.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.btnoptimize).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(BT_Optimize_screen.class.getName(), opened.getComponent().getClassName());
	}
}

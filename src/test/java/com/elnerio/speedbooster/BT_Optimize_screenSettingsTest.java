/*
 * Robolectric tests for the optimize screen's quick-setting controls and battery bar. Each case
 * opens the screen through MainActivity, mostly waiting for the scan to end with
 * openScannedScreen, then taps a control and checks both the system state it writes and the
 * background drawable it picks. The shared battery record is replaced before every case because
 * ConstantData keeps it statically.
 */
package com.elnerio.speedbooster;

import static com.elnerio.speedbooster.BT_Optimize_screenTest.openScannedScreen;
import static com.elnerio.speedbooster.BT_Optimize_screenTest.openScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnerio.speedbooster.data.BatteryInfo_data;
import com.elnerio.speedbooster.data.ConstantData;
import com.gc.materialdesign.views.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** The optimize screen's setting rows and battery bar, opened as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class BT_Optimize_screenSettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	@Before
	public void reset() {
		ConstantData.btInfo_Data = new BatteryInfo_data();
	}

	/**
	 * Identifies the chosen icon by the resource id its background drawable was built from, which
	 * Robolectric's shadow records.
	 */
	private static int background(BT_Optimize_screen screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Checks which row the latest list dialog shows as checked, then clicks a row, which runs the
	 * screen's choice handler.
	 */
	private static void choose(int preselected, int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(preselected, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(item);
	}

	@Test
	public void wifiSwitchFollowsWifiAndTogglesIt() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is on before the screen opens, so the switch must start checked.
		wifi.setWifiEnabled(true);
		BT_Optimize_screen screen = openScannedScreen();
		Switch button = (Switch) screen.findViewById(R.id.btnwifidata);
		// Both scans have set the switch; Wi-Fi is left as it was.
		assertTrue(wifi.isWifiEnabled());
		assertTrue(button.isChecked());

		// The stub Switch toggles before notifying, so the screen receives the new state and
		// mirrors it into Wi-Fi.
		button.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(button.isChecked());
		button.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertTrue(button.isChecked());
	}

	@Test
	public void bluetoothSwitchTogglesAdapterOrSaysItIsMissing() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter starts off, so the first tap must turn it on.
		adapter.disable();
		BT_Optimize_screen screen = openScannedScreen();
		Switch button = (Switch) screen.findViewById(R.id.btnbluetoothdata);
		assertFalse(button.isChecked());

		button.performClick();
		assertEquals(BluetoothAdapter.STATE_ON, adapter.getState());
		assertTrue(button.isChecked());
		button.performClick();
		assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
		assertFalse(button.isChecked());

		// From here Robolectric reports no Bluetooth support, and the same switch must answer with
		// the missing-Bluetooth toast.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		button.performClick();
		assertEquals(screen.getString(R.string.Device_does_not_support_Bluetooth),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brightnessDialogSetsWindowSettingAndIcon() throws Exception {
		// No brightness setting yet: the screen says so and takes the lowest band.
		BT_Optimize_screen screen = openScannedScreen();
		assertEquals(screen.getString(R.string.Setting_Not_Found), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.brightness_1_36, background(screen, R.id.imgbtnscreen_brightness));

		// A stored brightness of 200 must preselect row 4; choosing row 2 gives 0.5 window
		// brightness, 0.5 × 255 = 127.5 stored as 127, and icon brightness_3, one above the
		// zero-based row.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		screen.findViewById(R.id.imgbtnscreen_brightness).performClick();
		choose(4, 2);
		assertEquals(0.5f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.brightness_3_36, background(screen, R.id.imgbtnscreen_brightness));
	}

	@Test
	public void timeoutDialogWritesTimeAndIcon() throws Exception {
		// One minute must show the 1m icon and preselect row 2; choosing row 3 writes 120000 ms,
		// two minutes, and its icon.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60 * 1000);
		BT_Optimize_screen screen = openScannedScreen();
		assertEquals(R.drawable.timeout_1m_36, background(screen, R.id.imgbtnscreen_timeout));

		screen.findViewById(R.id.imgbtnscreen_timeout).performClick();
		choose(2, 3);
		assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(R.drawable.timeout_2m_36, background(screen, R.id.imgbtnscreen_timeout));
	}

	@Test
	public void soundCyclesRingerModeOnNormalScreen() throws Exception {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// On a normal-size screen the sound button cycles silent, vibrate, normal, starting from
		// normal, and stores each mode under sound_mode.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		BT_Optimize_screen screen = openScannedScreen();
		assertEquals(R.drawable.sound_3_32, background(screen, R.id.imgbtnsilent_mode));

		int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE,
				AudioManager.RINGER_MODE_NORMAL};
		int[] icons = {R.drawable.silent_32, R.drawable.vibrate_32, R.drawable.sound_3_32};
		for (int i = 0; i < modes.length; i++) {
			screen.findViewById(R.id.imgbtnsilent_mode).performClick();
			assertEquals(modes[i], audio.getRingerMode());
			assertEquals(modes[i], PreferenceManager.getDefaultSharedPreferences(screen).getInt("sound_mode", -1));
			assertEquals(icons[i], background(screen, R.id.imgbtnsilent_mode));
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void soundStepsVolumeOnLargeScreen() throws Exception {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		BT_Optimize_screen screen = openScannedScreen();
		assertEquals(R.drawable.silent_32, background(screen, R.id.imgbtnsilent_mode));

		int[] volumes = {2, 4, 7, 0};
		for (int volume : volumes) {
			screen.findViewById(R.id.imgbtnsilent_mode).performClick();
			assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		}
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void batteryBarShowsStoredReading() {
		ConstantData.btInfo_Data.setLevel(45);
		ConstantData.btInfo_Data.setScale(50);
		// openScreen is enough here: the label and fill are already set when creation ends, before
		// any scan finishes.
		BT_Optimize_screen screen = openScreen();
		assertEquals("90%", ((TextView) screen.findViewById(R.id.txtbattery_text)).getText().toString());
		Bitmap fill = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgfill)).getDrawable()).getBitmap();
		// 90% of llfillrect's 100 px height, times 1.9 at density 1.
		int height = screen.findViewById(R.id.llfillrect).getLayoutParams().height;
		assertEquals(100, height);
		// Integer division happens before the double multiply: 100 × 45 / 50 = 90, then 90 × 1.9 =
		// 171.
		assertEquals((int) (height * 45 / 50 * 1.9), fill.getHeight());
	}
}

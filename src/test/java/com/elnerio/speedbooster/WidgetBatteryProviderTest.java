/*
 * Robolectric tests that drive the battery widget end to end: they find the provider through the
 * manifest, place a widget, which starts widget_Battery_Service, feed the service battery
 * broadcasts and read the widget's rendered views. The Launcher shadow routes updates sent by
 * component name to each placed id, so getViewFor shows what the provider sent last. A fresh
 * battery record is installed before each test.
 */
package com.elnerio.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elnerio.speedbooster.data.BatteryInfo_data;
import com.elnerio.speedbooster.data.ConstantData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The battery widget and its service, as the manifest registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetBatteryProviderTest.Launcher.class)
public class WidgetBatteryProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	/** Stands for the launcher: views sent by component name reach every placed widget. */
	@Implements(AppWidgetManager.class)
	public static class Launcher extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Expands the provider name to its placed ids and reuses the per-id update, whose
			// views getViewFor returns.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Before
	public void reset() {
		ConstantData.btInfo_Data = new BatteryInfo_data();
	}

	/** Finds the widget as a launcher does, through the manifest and its provider info. */
	private int initialLayout() throws Exception {
		// Queries update receivers in this package along with their metadata; the first must be
		// the provider, or the test fails here.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
				PackageManager.GET_META_DATA);
		assertEquals(WidgetBatteryProvider.class.getName(), receivers.get(0).activityInfo.name);
		XmlResourceParser info = app.getResources().getXml(receivers.get(0).activityInfo.metaData
				.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		// Skips the document start to reach the root element.
		while (info.next() != XmlResourceParser.START_TAG) {
		}
		assertEquals("appwidget-provider", info.getName());
		// Gives 0 when the initialLayout attribute is missing.
		return info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
	}

	/** Places a widget and starts the service that the widget asked for. */
	private int placeWidgetAndRunService() throws Exception {
		// Placing the widget runs the provider's update, which must start the service; that start
		// intent then creates the real service.
		int id = shadowOf(manager).createWidget(WidgetBatteryProvider.class, initialLayout());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(widget_Battery_Service.class.getName(), started.getComponent().getClassName());
		// Only create runs, so the receiver is registered but no start command is delivered.
		Robolectric.buildService(widget_Battery_Service.class, started).create();
		return id;
	}

	private void battery(Intent reading) {
		// Sent sticky, as the system sends battery state; idling the main looper runs the
		// service's receiver.
		app.sendStickyBroadcast(reading.setAction(Intent.ACTION_BATTERY_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent reading(int level, int scale, int status) {
		return new Intent().putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status);
	}

	private void system(String action) {
		// Targets the provider class directly, as the system delivers widget lifecycle broadcasts.
		app.sendBroadcast(new Intent(action).setClass(app, WidgetBatteryProvider.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placeChargeTapAndRemove() throws Exception {
		int id = placeWidgetAndRunService();
		battery(reading(45, 50, BatteryManager.BATTERY_STATUS_CHARGING));

		assertEquals(45, ConstantData.btInfo_Data.getLevel());
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("90%", ((TextView) widget.findViewById(R.id.txtbattery_text)).getText().toString());
		ImageView fill = (ImageView) widget.findViewById(R.id.imgfill);
		// A reading of 45 out of 50 is 90%, and the fill bitmap must be 87 px wide for it.
		assertEquals(87, ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());

		// A tap on the percentage opens MainActivity.
		widget.findViewById(R.id.txtbattery_text).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// As on a device, the last removal reaches a receiver that did not start the service.
		system(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(widget_Battery_Service.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void missingReadingKeepsDefaultsAndDischargingHidesChargeMark() throws Exception {
		int id = placeWidgetAndRunService();
		// An intent with no extras makes the service store -1 in all three fields, shown as --%
		// with no fill drawable.
		battery(new Intent());
		assertEquals(-1, ConstantData.btInfo_Data.getLevel());
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("--%", ((TextView) widget.findViewById(R.id.txtbattery_text)).getText().toString());
		assertNull(((ImageView) widget.findViewById(R.id.imgfill)).getDrawable());

		// Discharging hides the charge mark as INVISIBLE, which keeps its space, not GONE.
		battery(reading(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING));
		widget = shadowOf(manager).getViewFor(id);
		assertEquals("90%", ((TextView) widget.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());
	}
}

/*
 * Renders a home-screen battery widget from the shared reading in ConstantData.btInfo_Data,
 * showing a percent label, a fill bar sized to the charge, and a charging icon. onUpdate builds
 * the views and hands them to pushWidgetUpdate. onEnabled starts widget_Battery_Service when the
 * first widget is placed, and onDisabled stops it when the last is removed.
 */
package com.elnerio.speedbooster;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.BatteryManager;
import android.view.View;
import android.widget.RemoteViews;

import com.elnerio.speedbooster.data.ConstantData;

public class WidgetBatteryProvider extends AppWidgetProvider {
	private static final String ACTION_CLICK = "ACTION_CLICK";

	RemoteViews remoteViews;

	private boolean serviceRunning = false;
	private Intent serviceIntent = null;

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_battery_layout);
		int level=ConstantData.btInfo_Data.getLevel();
		int scale=ConstantData.btInfo_Data.getScale();
		int status= ConstantData.btInfo_Data.getStatus();
		// When level or scale is -1, or level is 0, the fill step is skipped: a bare layout is
		// still pushed with its click action, so the label, bar and icon show layout defaults.
		if (level != -1 && scale != -1 && level != 0) {
			// Example: level 45 with scale 50 gives 4500 / 50 = 90 percent.
			int currentPercent = (level * 100) / scale;

			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_battery_layout);

			remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");
			// Scales the bar so 100 percent is 97 pixels wide; 45 percent gives 4365 / 100 = 43
			// pixels.
			int img_widht = (currentPercent * 97) / 100;
			// A bitmap needs a width of at least one pixel
			Bitmap image = Bitmap.createBitmap(Math.max(img_widht, 1), 60,
					Config.ARGB_8888);
			image.eraseColor(context.getResources().getColor(
					R.color.widgetcolor));
			remoteViews.setImageViewBitmap(R.id.imgfill, image);

			if (status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL) {
				remoteViews.setViewVisibility(R.id.imgcharge_zigzag,
						View.VISIBLE);
			} else {
				remoteViews.setViewVisibility(R.id.imgcharge_zigzag,
						View.INVISIBLE);
			}
		}

		// The label opens MainActivity; request code 2 with FLAG_CANCEL_CURRENT replaces any
		// earlier pending intent for that code.
		remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,
				buildButtonPendingIntent_activity(context));
		pushWidgetUpdate(context, remoteViews);
	}

	public static PendingIntent buildButtonPendingIntent_activity(Context c) {
		Intent 	intent = new Intent(c, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(c, 2,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Wraps an ACTION_BATTERY_CHANGED broadcast; FLAG_UPDATE_CURRENT keeps one pending intent for
	 * request code 0 and refreshes its extras.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_BATTERY_CHANGED);

		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	/**
	 * Updating by component name applies the same views to every placed instance of this widget,
	 * whatever ids onUpdate was given.
	 */
	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		ComponentName myWidget = new ComponentName(context,
				WidgetBatteryProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {

		// The intent is held per receiver instance, so this check only guards repeat calls on the
		// same object.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, widget_Battery_Service.class);
			context.startService(serviceIntent);
		}

		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {

		// Each broadcast may reach a new receiver whose serviceIntent is null, so the service is
		// named here.
		context.stopService(new Intent(context, widget_Battery_Service.class));
		serviceIntent = null;

		super.onDisabled(context);
	}
}

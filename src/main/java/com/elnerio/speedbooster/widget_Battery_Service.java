/*
 * Registering for the sticky ACTION_BATTERY_CHANGED delivers the current reading at once and then
 * every change; each delivery rewrites the shared record and pushes it to all placed widgets, and
 * the receiver is removed when the service is destroyed.
 */
package com.elnerio.speedbooster;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.elnerio.speedbooster.data.ConstantData;

/**
 * Listens for battery changes while it runs, stores each reading in ConstantData.btInfo_Data and
 * refreshes the battery widget.
 */
public class widget_Battery_Service extends Service {

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra stores -1, which the widget shows as --% with no fill.
			ConstantData.btInfo_Data.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
			ConstantData.btInfo_Data.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
			ConstantData.btInfo_Data.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));

			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetBatteryProvider.class));
			// Calls the provider's onUpdate directly with every placed id instead of broadcasting;
			// ids is empty when no widget is placed.
			new WidgetBatteryProvider().onUpdate(context, manager, ids);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only; returning null refuses any binding.
		return null;
	}
}

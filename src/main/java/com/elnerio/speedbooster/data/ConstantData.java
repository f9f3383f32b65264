/*
 * Static state lasts as long as the process, so tests replace btInfo_Data before each case to keep
 * readings from leaking between them.
 */
package com.elnerio.speedbooster.data;

/**
 * Values shared across the app: the latest battery reading, stored by widget_Battery_Service and
 * read by the optimize screen and the widget.
 */
public class ConstantData {

	public static BatteryInfo_data btInfo_Data = new BatteryInfo_data();

	/**
	 * This app's own package, which the optimize screen never lists or stops.
	 */
	public static String getPackageName() {
		return "com.elnerio.speedbooster";
	}
}

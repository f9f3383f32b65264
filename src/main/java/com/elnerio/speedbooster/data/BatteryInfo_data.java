/*
 * Mutable record held by ConstantData; widget_Battery_Service overwrites all three fields on every
 * broadcast, storing -1 for any extra the broadcast lacks.
 */
package com.elnerio.speedbooster.data;

/**
 * Plain holder for one battery reading; all three read 0 until the battery service stores one.
 */
public class BatteryInfo_data {

	int level;
	int scale;
	int status;

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

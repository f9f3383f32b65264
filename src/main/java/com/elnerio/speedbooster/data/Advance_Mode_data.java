/*
 * Holds one set of device-setting choices as a plain mutable bean: on/off flags for Wi-Fi,
 * Bluetooth, mute, vibrate, sync, mobile data and flight mode, flags for the mode itself and
 * autosave, and integer brightness and standby time. Setters store values without checks, so any
 * range rules sit with callers.
 */
package com.elnerio.speedbooster.data;

public class Advance_Mode_data {

	/**
	 * Fields are package-private, so classes in this package can read or write them directly,
	 * bypassing the accessors; a new instance starts with every flag false and both integers zero.
	 */
	boolean advancemode;
	boolean autosave;
	boolean wifi;
	boolean bluetooth;
	boolean mute;
	boolean vibrate;
	boolean synch;

	/**
	 * No range or unit is enforced; getBrightness and getStandbytime return exactly what was set.
	 */
	int brightness;	
	int standbytime;	
	boolean mobiledata;	
	boolean flight_mode;
	
	
	public boolean isAdvancemode() {
		return advancemode;
	}
	public void setAdvancemode(boolean advancemode) {
		this.advancemode = advancemode;
	}
	public boolean isAutosave() {
		return autosave;
	}
	public void setAutosave(boolean autosave) {
		this.autosave = autosave;
	}
	public boolean isWifi() {
		return wifi;
	}
	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}
	public boolean isBluetooth() {
		return bluetooth;
	}
	public void setBluetooth(boolean bluetooth) {
		this.bluetooth = bluetooth;
	}
	public boolean isMute() {
		return mute;
	}
	public void setMute(boolean mute) {
		this.mute = mute;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public boolean isSynch() {
		return synch;
	}
	public void setSynch(boolean synch) {
		this.synch = synch;
	}
	public int getBrightness() {
		return brightness;
	}
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}
	public int getStandbytime() {
		return standbytime;
	}
	public void setStandbytime(int standbytime) {
		this.standbytime = standbytime;
	}
	public boolean isMobiledata() {
		return mobiledata;
	}
	public void setMobiledata(boolean mobiledata) {
		this.mobiledata = mobiledata;
	}
	public boolean isFlight_mode() {
		return flight_mode;
	}
	public void setFlight_mode(boolean flight_mode) {
		this.flight_mode = flight_mode;
	}
	
	
	
}

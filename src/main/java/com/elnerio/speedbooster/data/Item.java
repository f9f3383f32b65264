/*
 * Both values are set once in the constructor and exposed only through getters; the adapter reads
 * them on every bind.
 */
package com.elnerio.speedbooster.data;

import android.graphics.drawable.Drawable;

/**
 * One app in the optimize screen's grid: its icon and its name.
 */
public class Item {

	Drawable image;
	String title;

	public Item(Drawable image, String title) {
		this.image = image;
		this.title = title;
	}
	public Drawable getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
}

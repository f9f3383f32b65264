/*
 * A tap toggles the state first, so the listener always receives the new state.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Stand-in for the com.gc.materialdesign library's Switch, which no registry here serves. Only the
 * members the app calls: it shows its state as a toggle button; setChecked changes only what it
 * shows, and a tap toggles it and then tells the listener.
 */
public class Switch extends ToggleButton {

	public interface OnCheckListener {
		void onCheck(Switch view, boolean check);
	}

	private OnCheckListener onCheckListener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOncheckListener(OnCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (onCheckListener != null) {
			onCheckListener.onCheck(this, isChecked());
		}
		return handled;
	}
}

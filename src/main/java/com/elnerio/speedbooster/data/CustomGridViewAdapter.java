/*
 * Adapts a list of Item to grid cells and reuses recycled rows; killing is set only in the
 * constructor, so switching cells to fade mode takes a new adapter.
 */
package com.elnerio.speedbooster.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnerio.speedbooster.R;

import java.util.ArrayList;

/**
 * Fills one grid cell per app with its icon and name. While the listed apps are being stopped
 * (killing is true), each icon fades out.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	private int layoutResourceId;
	private boolean killing;

	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<Item> data, boolean killing) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.killing = killing;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflating with attachToRoot false lets the GridView add the row itself; a recycled row
		// keeps its old views, so the icon and text below are set again on every bind.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		Item item = getItem(position);
		ImageView imageItem = (ImageView) row.findViewById(R.id.item_image);
		TextView textTitle = (TextView) row.findViewById(R.id.item_text);
		imageItem.setImageDrawable(item.getImage());
		textTitle.setText(item.getTitle());
		// The fade restarts each time a cell is bound, including a recycled row being rebound, for
		// as long as this adapter has killing set.
		if (killing) {
			imageItem.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
		}
		return row;
	}
}

/*
 * Feeds a list view one row per airline, reading the logo resource, name and URL at the row's
 * position from three arrays held as given. The row count comes from the names array alone, so the
 * other two must be at least as long.
 */
package com.lanvotor.airline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per airline: logo, name and mobile site URL, taken at the same index of the three
 * parallel arrays.
 */
public class ListAdapter extends BaseAdapter {
	private Context context;
	private int images[];
	private String names[];
	private String urls[];

	public ListAdapter(Context context, int images[], String names[], String urls[]) {
		this.context = context;
		this.images = images;
		this.names = names;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflates only when the list offers no recycled row; passing the parent with false
			// takes its layout parameters without attaching, since the list adds the row itself.
			row = LayoutInflater.from(context).inflate(R.layout.grid_list_layout, parent, false);
		}
		((ImageView) row.findViewById(R.id.icon)).setImageResource(images[position]);
		((TextView) row.findViewById(R.id.item1)).setText(names[position]);
		((TextView) row.findViewById(R.id.item2)).setText(urls[position]);
		return row;
	}
}

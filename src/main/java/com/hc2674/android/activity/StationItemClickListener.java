package com.hc2674.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the focused field with the tapped station; from departure, focus moves on to arrival.
 */
class StationItemClickListener implements AdapterView.OnItemClickListener {

	private StationActivity activity;

	StationItemClickListener(StationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the list as it is currently filtered, because the name is read from
		// the adapter that the list shows.
		String name = activity.stationAdapter.getItem(position).stationName;
		if (activity.fromInput.hasFocus()) {
			// Text comes first, then focus: setText filters by the name, and the focus change then
			// shows all stations again for the arrival field.
			activity.fromInput.setText(name);
			activity.toInput.requestFocus();
		} else {
			activity.toInput.setText(name);
		}
	}

}

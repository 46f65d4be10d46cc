/*
 * Tap on the home screen's departure field: opens the station picker through
 * openStationPicker(true), where true gives departure the focus and false gives it to arrival.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Opens the station picker with the departure field focused.
 */
class FromClickListener implements View.OnClickListener {

	private MainActivity activity;

	FromClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openStationPicker(true);
	}

}

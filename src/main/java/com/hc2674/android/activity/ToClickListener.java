/*
 * Tap on the home screen's arrival field: opens the station picker with openStationPicker(false).
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Opens the station picker with the arrival field focused.
 */
class ToClickListener implements View.OnClickListener {

	private MainActivity activity;

	ToClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openStationPicker(false);
	}

}

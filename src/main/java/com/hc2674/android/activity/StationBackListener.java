/*
 * Back button of the station picker: finishing with no result leaves the caller's departure and
 * arrival as they were.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Closes the station picker with no result.
 */
class StationBackListener implements View.OnClickListener {

	private StationActivity activity;

	StationBackListener(StationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}

/*
 * Confirm button of the station picker; the checks and the returned pair all live in
 * StationActivity.confirmSelection.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Checks the picked pair and returns it.
 */
class StationConfirmListener implements View.OnClickListener {

	private StationActivity activity;

	StationConfirmListener(StationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmSelection();
	}

}

/*
 * Tap on the train list's date: opens DateActivity on travelDate under "date". Code 1002 marks the
 * answer for TrainActivity, apart from the home screen's 1001.
 */
package com.hc2674.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the calendar on the travel date; TrainActivity handles request code 1002.
 */
class TrainDateClickListener implements View.OnClickListener {

	private TrainActivity activity;

	TrainDateClickListener(TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, DateActivity.class);
		intent.putExtra("date", activity.travelDate);
		activity.startActivityForResult(intent, 1002);
	}

}

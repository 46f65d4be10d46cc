/*
 * Search tap: the route comes from the text that the home screen's departure and arrival fields
 * show, and the date from selectedDate.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Queries the trains between the shown stations on the selected date.
 */
class SearchClickListener implements View.OnClickListener {

	private MainActivity activity;

	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.trainQuery.query(activity, activity.fromText.getText()
				.toString(), activity.toText.getText().toString(),
				activity.selectedDate, activity);
	}

}

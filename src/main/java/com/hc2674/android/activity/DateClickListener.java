/*
 * Opens DateActivity for a result, handing it the home screen's selectedDate under "date" so the
 * calendar starts on that day. The picked day comes back to MainActivity under code 1001.
 */
package com.hc2674.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the calendar on the selected date; MainActivity handles request code 1001.
 */
class DateClickListener implements View.OnClickListener {

	private MainActivity activity;

	DateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, DateActivity.class);
		intent.putExtra("date", activity.selectedDate);
		activity.startActivityForResult(intent, 1001);
	}

}

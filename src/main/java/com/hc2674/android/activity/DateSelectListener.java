/*
 * Answers a tap on a calendar day. The day goes back to the caller under "date" with RESULT_OK,
 * and the calendar closes at once, so a single tap both picks and returns.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Returns the picked day under "date" with RESULT_OK.
 */
class DateSelectListener implements CalendarPickerView.OnDateSelectedListener {

	private DateActivity activity;

	DateSelectListener(DateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		Intent intent = new Intent();
		intent.putExtra("date", date);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onDateUnselected(Date date) {
	}

}

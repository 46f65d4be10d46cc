/*
 * Day link on the train list: shifts travelDate by a fixed number of days, redraws the date, then
 * queries the same route for the new day.
 */
package com.hc2674.android.activity;

import android.view.View;

import java.util.Calendar;

/**
 * Moves the travel date one day back and queries that day.
 */
class PrevDayClickListener implements View.OnClickListener {

	private TrainActivity activity;

	private int days;

	PrevDayClickListener(TrainActivity activity) {
		this(activity, -1);
	}

	PrevDayClickListener(TrainActivity activity, int days) {
		this.activity = activity;
		this.days = days;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(activity.travelDate);
		// Adding to DAY_OF_MONTH carries over month ends, so the last day of a month plus 1 is the
		// 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		activity.travelDate = calendar.getTime();
		activity.updateDateDisplay();
		activity.trainQuery.query(activity, activity.fromStation,
				activity.toStation, activity.travelDate, activity);
	}

}

/*
 * Tap on a recent-route entry: queries the route fixed when the entry was built, on the date the
 * home screen holds at tap time, and tells MainActivity of the start and the result.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Queries a recent route on the selected date.
 */
class HistoryClickListener implements View.OnClickListener {

	private MainActivity activity;

	private String from;

	private String to;

	HistoryClickListener(MainActivity activity, String from, String to) {
		this.activity = activity;
		this.from = from;
		this.to = to;
	}

	@Override
	public void onClick(View view) {
		activity.trainQuery.query(activity, from, to, activity.selectedDate,
				activity);
	}

}

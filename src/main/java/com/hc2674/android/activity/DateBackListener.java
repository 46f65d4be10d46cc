/*
 * Back button of the calendar: finishing without setResult leaves the caller with RESULT_CANCELED
 * and no date.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Closes the calendar with no result.
 */
class DateBackListener implements View.OnClickListener {

	private DateActivity activity;

	DateBackListener(DateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}

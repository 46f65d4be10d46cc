/*
 * Same as the previous-day link, with a step of +1 day instead of -1.
 */
package com.hc2674.android.activity;

/**
 * Moves the travel date one day on and queries that day.
 */
class NextDayClickListener extends PrevDayClickListener {

	NextDayClickListener(TrainActivity activity) {
		super(activity, 1);
	}

}

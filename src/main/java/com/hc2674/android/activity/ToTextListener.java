/*
 * Same filtering as the departure field; only the listener type differs.
 */
package com.hc2674.android.activity;

/**
 * Filters the station list by the arrival field's text.
 */
class ToTextListener extends FromTextListener {

	ToTextListener(StationActivity activity) {
		super(activity);
	}

}

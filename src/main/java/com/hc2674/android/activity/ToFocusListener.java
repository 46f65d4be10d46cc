/*
 * Reuses the departure focus behavior, tinting the arrival container that is passed to the parent
 * constructor.
 */
package com.hc2674.android.activity;

/**
 * Highlights the arrival field's container while it has focus, and then lists all stations again.
 */
class ToFocusListener extends FromFocusListener {

	ToFocusListener(StationActivity activity) {
		super(activity, activity.toContainer);
	}

}

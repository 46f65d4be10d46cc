/*
 * Each change of a picker field's text re-filters the station list through filterStations, whether
 * it comes from typing, a tapped station or the clear button.
 */
package com.hc2674.android.activity;

import com.hc2674.android.view.ClearableEditText;

/**
 * Filters the station list by the departure field's text.
 */
class FromTextListener implements ClearableEditText.TextChangeListener {

	private StationActivity activity;

	FromTextListener(StationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChange(String text) {
		activity.filterStations(text);
	}

}

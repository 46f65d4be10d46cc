/*
 * Tints the container of the focused station-picker field and drops the background when focus
 * leaves, since resource 0 clears it.
 */
package com.hc2674.android.activity;

import android.view.View;

import com.hc2674.android.R;

/**
 * Highlights the departure field's container while it has focus, and then lists all stations
 * again.
 */
class FromFocusListener implements View.OnFocusChangeListener {

	private StationActivity activity;

	private View container;

	FromFocusListener(StationActivity activity) {
		this(activity, activity.fromContainer);
	}

	FromFocusListener(StationActivity activity, View container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		container.setBackgroundResource(hasFocus ? R.color.highlight : 0);
		if (hasFocus) {
			// Gaining focus shows the full list whatever the field holds, so after a pick the
			// other field starts from all stations.
			activity.filterStations("");
		}
	}

}

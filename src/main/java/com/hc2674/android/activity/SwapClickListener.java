/*
 * Swaps the home screen's departure and arrival and saves the new pair at once, so a restarted
 * MainActivity shows it too.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Exchanges departure and arrival, on screen and in the preferences.
 */
class SwapClickListener implements View.OnClickListener {

	private MainActivity activity;

	SwapClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both texts are read before either is set, so neither value is lost.
		String from = activity.toText.getText().toString();
		String to = activity.fromText.getText().toString();
		activity.fromText.setText(from);
		activity.toText.setText(to);
		// onResume reads the names back from these keys.
		activity.preferences.edit().putString("LAST_FROM_STATION", from)
				.putString("LAST_TO_STATION", to).commit();
	}

}

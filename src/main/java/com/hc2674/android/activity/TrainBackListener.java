/*
 * Back button of the train list: finishes TrainActivity without setting a result.
 */
package com.hc2674.android.activity;

import android.view.View;

/**
 * Closes the train list.
 */
class TrainBackListener implements View.OnClickListener {

	private TrainActivity activity;

	TrainBackListener(TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}

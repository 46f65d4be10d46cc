/*
 * Tap on a train row: stores its position as the adapter's selected index and redraws, so only
 * that row shows its seats and the one before folds up.
 */
package com.hc2674.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped train, so its row lists the seat types.
 */
class TrainItemClickListener implements AdapterView.OnItemClickListener {

	private TrainActivity activity;

	TrainItemClickListener(TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.trainAdapter.setSelectedIndex(position);
		activity.trainAdapter.notifyDataSetChanged();
	}

}

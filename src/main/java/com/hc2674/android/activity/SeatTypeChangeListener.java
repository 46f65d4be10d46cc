/*
 * Filters the train list by the checked radio, building a new list from activity.trains so the
 * full answer stays intact for the next change.
 */
package com.hc2674.android.activity;

import android.widget.RadioGroup;

import com.hc2674.android.R;
import com.hc2674.android.model.Train;

import java.util.ArrayList;

/**
 * Shows the trains of the answer that the checked radio keeps: all of them, those with a seat
 * type (ending in 座, but not 无座) left, or those with a sleeper type (ending in 卧) left.
 */
class SeatTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	private TrainActivity activity;

	SeatTypeChangeListener(TrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ArrayList<Train> trains = new ArrayList<Train>();
		for (Train train : (ArrayList<Train>) activity.trains) {
			// The default radio keeps every train. Otherwise a train stays if any one seat passes,
			// so T109 passes the sleeper filter through 软卧 with 4 left even though 硬卧 has 0. Any
			// other checked id makes the seat test false.
			boolean kept = checkedId == R.id.default_radio;
			for (Train.Seat seat : train.seats) {
				kept |= seat.count > 0
						&& (checkedId == R.id.second_radio ? seat.seatType
								.endsWith("座") && !seat.seatType.equals("无座")
								: checkedId == R.id.third_radio
										&& seat.seatType.endsWith("卧"));
			}
			if (kept) {
				trains.add(train);
			}
		}
		// Positions change with the filter, so the expanded row is cleared rather than left
		// pointing at another train.
		activity.trainAdapter.setSelectedIndex(-1);
		activity.trainAdapter.setTrains(trains);
		activity.trainAdapter.notifyDataSetChanged();
	}

}

/*
 * Feeds the train list with one row per train of the current list, which TrainActivity swaps
 * through setTrains. A single selected position, set by the row tap, decides which row expands its
 * seats, and -1 means none.
 */
package com.hc2674.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc2674.android.R;
import com.hc2674.android.model.Train;

import java.util.ArrayList;
import java.util.Date;

/**
 * A row a train; the selected row also lists its seat types with price and tickets left.
 */
public class TrainAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * A raw list read as Train items. setTrains replaces it, and the caller then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList trains;

	private int selectedIndex = -1;

	public TrainAdapter(Context context, ArrayList trains, Date date) {
		this.inflater = LayoutInflater.from(context);
		this.trains = trains;
	}

	public void setTrains(ArrayList trains) {
		this.trains = trains;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return trains.size();
	}

	@Override
	public Train getItem(int position) {
		return (Train) trains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_train_item, parent,
					false);
		}
		Train train = getItem(position);
		((TextView) convertView.findViewById(R.id.train_info)).setText(train.trainNo
				+ " " + train.fromStation + " " + train.startTime + " → "
				+ train.toStation + " " + train.arriveTime + " " + train.duration);

		TextView seatsText = (TextView) convertView
				.findViewById(R.id.train_seats);
		StringBuilder seats = new StringBuilder();
		for (Train.Seat seat : train.seats) {
			// One line per seat, as in 硬座 ¥179.0 余票35; trim drops the last line break.
			seats.append(seat.seatType).append(" ¥").append(seat.price)
					.append(" 余票").append(seat.count).append("\n");
		}
		seatsText.setText(seats.toString().trim());
		// Set on every bind, so a recycled view never stays expanded for another train.
		seatsText.setVisibility(position == selectedIndex ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

}

/*
 * Feeds the station picker's list from a given station list and keeps its order. Group names are
 * collected once, in first-seen order. They serve both as the titles drawn over rows and as the
 * fast-scroll sections, and a group's place in that list is its section number.
 */
package com.hc2674.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hc2674.android.R;
import com.hc2674.android.model.Station;

import java.util.ArrayList;

/**
 * A row a station, with its group's title over the first station of each group. The groups are
 * the sections of the list's fast-scroll index.
 */
public class StationAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;

	private ArrayList<Station> stations;

	/**
	 * Distinct groups in order of first appearance; a group seen again further down is not added
	 * twice.
	 */
	private ArrayList<String> groups = new ArrayList<String>();

	public StationAdapter(Context context, ArrayList<Station> stations) {
		this.inflater = LayoutInflater.from(context);
		this.stations = stations;
		for (Station station : stations) {
			if (!groups.contains(station.group)) {
				groups.add(station.group);
			}
		}
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Station getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_station_item, parent,
					false);
		}
		Station station = stations.get(position);
		TextView groupText = (TextView) convertView
				.findViewById(R.id.station_group);
		groupText.setText(station.group);
		// The title shows only where a group starts: on the first row, or on a row whose group
		// differs from the row above, as in 热门城市 北京, 上海 … B 北京. Visibility is set on every bind so
		// that a recycled row does not keep an old title.
		groupText.setVisibility(position == 0
				|| !station.group.equals(stations.get(position - 1).group) ? View.VISIBLE
				: View.GONE);
		((TextView) convertView.findViewById(R.id.station_name))
				.setText(station.stationName);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return groups.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < stations.size(); i++) {
			// Returns the first row whose group is at or past the section, so with groups [热门城市,
			// B, C] section 1 gives the first B row.
			if (groups.indexOf(stations.get(i).group) >= section) {
				return i;
			}
		}
		// When no row reaches the section, the last row is used; on an empty list that is -1.
		return stations.size() - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return groups.indexOf(stations.get(position).group);
	}

}

/*
 * Picks origin and destination stations using two text fields and an indexable list built from
 * HC2674Application.usedStations followed by allStations. onCreate first restores the used
 * stations from the USED_STATION preference, then builds the header and views. The focus, text,
 * item and button listeners are given this activity; filterStations and confirmSelection are
 * package-visible, so those listeners can call them. Confirming checks the two names, records both
 * as used stations, saves that list back as JSON and returns the names with RESULT_OK.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hc2674.android.R;
import com.hc2674.android.adapter.StationAdapter;
import com.hc2674.android.model.Station;
import com.hc2674.android.view.ClearableEditText;
import com.hc2674.android.view.IndexableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationActivity extends Activity {

	LinearLayout fromContainer;

	ClearableEditText fromInput;

	LinearLayout toContainer;

	ClearableEditText toInput;

	private IndexableListView stationList;

	/**
	 * Replaced by filterStations on each call; it is package-visible, so listener classes can
	 * reach the list being shown.
	 */
	StationAdapter stationAdapter;

	private SharedPreferences preferences;

	private void initHeader() {
		Button title = (Button) findViewById(R.id.title_container);
		title.setText("选择城市");

		Button back = (Button) findViewById(R.id.back_button);
		back.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_back, 0, 0, 0);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new StationBackListener(this));

		Button confirm = (Button) findViewById(R.id.right_button);
		confirm.setText("确定");
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(new StationConfirmListener(this));
	}

	/**
	 * Matching is a case-sensitive substring test on name, pinyin and short name, and an empty key
	 * shows every station. Used stations are added first, so a station that is in both lists
	 * appears twice. Each call builds a new adapter to replace the old one.
	 */
	final void filterStations(String filterKey) {
		ArrayList<Station> filteredList = new ArrayList<Station>();
		if (!filterKey.isEmpty()) {
			for (Station station : HC2674Application.usedStations) {
				if (station.stationName.contains(filterKey)
						|| station.pinyin.contains(filterKey)
						|| station.shortName.contains(filterKey)) {
					filteredList.add(station);
				}
			}
			for (Station station : HC2674Application.allStations) {
				if (station.stationName.contains(filterKey)
						|| station.pinyin.contains(filterKey)
						|| station.shortName.contains(filterKey)) {
					filteredList.add(station);
				}
			}
		} else {
			filteredList.addAll(HC2674Application.usedStations);
			filteredList.addAll(HC2674Application.allStations);
		}
		stationAdapter = new StationAdapter(this, filteredList);
		stationList.setAdapter(stationAdapter);
	}

	/**
	 * Each name is first looked up in usedStations, and one already there keeps its place.
	 * Otherwise a copy of the matching allStations entry, in group 常用城市, goes to the front. The
	 * destination is handled after the origin, so a used list [A] with from B and to C becomes [C,
	 * B, A]. A name that matches no known station adds nothing.
	 */
	private void saveUsedStations(String from, String to) {
		Station fromStation = null;
		for (Station usedStation : HC2674Application.usedStations) {
			if (from.equals(usedStation.stationName)) {
				fromStation = usedStation;
				break;
			}
		}
		if (fromStation == null) {
			for (Station station : HC2674Application.allStations) {
				if (from.equals(station.stationName)) {
					// A new Station is built, so the entry in allStations keeps its own group.
					Station startStation = new Station();
					startStation.pinyin = station.pinyin;
					startStation.stationId = station.stationId;
					startStation.stationName = station.stationName;
					startStation.shortName = station.shortName;
					startStation.group = "常用城市";
					HC2674Application.usedStations.add(0, startStation);
					break;
				}
			}
		}

		Station toStation = null;
		for (Station usedStation : HC2674Application.usedStations) {
			if (to.equals(usedStation.stationName)) {
				toStation = usedStation;
				break;
			}
		}
		if (toStation == null) {
			for (Station station : HC2674Application.allStations) {
				if (to.equals(station.stationName)) {
					Station endStation = new Station();
					endStation.pinyin = station.pinyin;
					endStation.stationId = station.stationId;
					endStation.stationName = station.stationName;
					endStation.shortName = station.shortName;
					endStation.group = "常用城市";
					HC2674Application.usedStations.add(0, endStation);
					break;
				}
			}
		}

		// Written in the same shape as the station assets (status, code, message, data), so
		// parseUsedStations can read it back through the "data" key.
		try {
			JSONObject stationObject = new JSONObject();
			stationObject.put("status", "true");
			stationObject.put("code", 200);
			stationObject.put("message", "query_success");
			JSONArray stationArray = new JSONArray();
			for (Station station : HC2674Application.usedStations) {
				JSONObject object = new JSONObject();
				object.put("station_name", station.stationName);
				object.put("station_short_name", station.shortName);
				object.put("station_id", station.stationId);
				object.put("pinyin", station.pinyin);
				stationArray.put(object);
			}
			stationObject.put("data", stationArray);
			preferences.edit().putString("USED_STATION", stationObject.toString())
					.commit();
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Replaces the shared used list outright, with every entry placed in the 常用城市 group.
	 */
	private void parseUsedStations(JSONArray jsonArray) {
		ArrayList<Station> usedStations = new ArrayList<Station>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject stationObject = jsonArray.optJSONObject(j);
			Station station = new Station();
			station.stationName = stationObject.optString("station_name");
			station.shortName = stationObject.optString("station_short_name");
			station.stationId = stationObject.optString("station_id");
			station.pinyin = stationObject.optString("pinyin");
			station.group = "常用城市";
			usedStations.add(station);
		}
		HC2674Application.usedStations = usedStations;
	}

	private void findViews() {
		fromContainer = (LinearLayout) findViewById(R.id.from_input_container);
		fromInput = (ClearableEditText) findViewById(R.id.from_input);
		toContainer = (LinearLayout) findViewById(R.id.to_input_container);
		toInput = (ClearableEditText) findViewById(R.id.to_input);
		stationList = (IndexableListView) findViewById(R.id.station_list);
	}

	private void setListeners() {

		fromInput.setOnFocusChangeListener(new FromFocusListener(this));
		fromInput.setTextChangeListener(new FromTextListener(this));

		toInput.setOnFocusChangeListener(new ToFocusListener(this));
		toInput.setTextChangeListener(new ToTextListener(this));

		fromInput.setText(getIntent().getStringExtra("from"));
		toInput.setText(getIntent().getStringExtra("to"));
		
		// Focus goes to the origin field unless the caller passed isFrom as false; a missing extra
		// counts as true.
		fromInput.requestFocus();
		boolean isFrom = getIntent().getBooleanExtra("isFrom", true);
		if (!isFrom) {
			toInput.requestFocus();
		}

		stationList.setFastScrollEnabled(true);
		stationList.setOnItemClickListener(new StationItemClickListener(this));
	}

	final void confirmSelection() {
		String from = fromInput.getText().toString();
		String to = toInput.getText().toString();
		// Equality is tested first, so two empty fields get the same-place message rather than an
		// empty-field one.
		if (from.equals(to)) {
			Toast.makeText(this, "出发地和目的地不能相同", Toast.LENGTH_SHORT).show();
		} else if (from.isEmpty()) {
			Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
		} else if (to.isEmpty()) {
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		} else {
			// Saved before finishing, so the next time this screen opens it lists these stations
			// under 常用城市.
			saveUsedStations(from, to);
			Intent intent = new Intent();
			intent.putExtra("from", from);
			intent.putExtra("to", to);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_station);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 读取常用城市
		try {
			String usedStationString = preferences.getString("USED_STATION", "");
			JSONObject usedStationObject = new JSONObject(usedStationString);
			JSONArray usedStationArray = usedStationObject.optJSONArray("data");
			parseUsedStations(usedStationArray);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		initHeader();
		findViews();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.b.b(this);
	}

}

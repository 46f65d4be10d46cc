/*
 * Loads the station list at launch from two bundled JSON assets into
 * HC2674Application.allStations, then opens MainActivity and finishes. Popular stations are read
 * first, so the 热门城市 group is appended before the sorted rest. Loading runs inside onCreate on the
 * main thread, and the back key does nothing on this screen.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hc2674.android.R;
import com.hc2674.android.model.Station;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	@Override
	public void onBackPressed() {
	}

	/**
	 * Each asset has its own try, so a missing or malformed file skips only that part and
	 * MainActivity still opens. Lines are joined without line breaks, which JSON parsing does not
	 * need.
	 */
	private void loadStations() {
		// 读取热门城市
		try (BufferedReader hotStationReader = new BufferedReader(
					new InputStreamReader(getAssets().open("chezhan_hot.json")))) {
			StringBuilder hotStationBuilder = new StringBuilder();
			for (String line = null; (line = hotStationReader.readLine()) != null;) {
				hotStationBuilder.append(line);
			}
			JSONObject hotStationObject = new JSONObject(hotStationBuilder.toString());
			// optJSONArray gives null when "data" is missing or is not an array. The parser's
			// length() call then throws, and the catch below handles it.
			JSONArray hotStationArray = hotStationObject.optJSONArray("data");
			parseHotStations(hotStationArray);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// 读取全部城市
		try (BufferedReader allStationReader = new BufferedReader(
					new InputStreamReader(getAssets().open("chezhan_all.json")))) {
			StringBuilder allStationBuilder = new StringBuilder();
			for (String line = null; (line = allStationReader.readLine()) != null;) {
				allStationBuilder.append(line);
			}
			JSONObject allStationObject = new JSONObject(allStationBuilder.toString());
			JSONArray allStationArray = allStationObject.optJSONArray("data");
			parseAllStations(allStationArray);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		openMain();
	}

	private void parseHotStations(JSONArray stationArray) {
		ArrayList<Station> hotStations = new ArrayList<Station>();
		for (int j = 0; j < stationArray.length(); j++) {
			JSONObject stationObject = stationArray.optJSONObject(j);
			Station station = new Station();
			station.stationName = stationObject.optString("station_name");
			station.shortName = stationObject.optString("station_short_name");
			station.stationId = stationObject.optString("station_id");
			station.pinyin = stationObject.optString("pinyin");
			station.group = "热门城市";
			hotStations.add(station);
		}
		// Stations are added only after the whole array parses, so an error leaves no partial hot
		// group.
		HC2674Application.allStations.addAll(hotStations);
	}

	private void parseAllStations(JSONArray stationArray) {
		ArrayList<Station> group = new ArrayList<Station>();
		for (int j = 0; j < stationArray.length(); j++) {
			JSONObject stationObject = stationArray.optJSONObject(j);
			Station station = new Station();
			station.stationName = stationObject.optString("station_name");
			station.shortName = stationObject.optString("station_short_name");
			station.stationId = stationObject.optString("station_id");
			station.pinyin = stationObject.optString("pinyin");
			// The group is the upper-cased first pinyin letter, so "beijing" gives "B". An empty
			// pinyin throws here, and then none of this list is added.
			station.group = station.pinyin.substring(0, 1).toUpperCase();
			group.add(station);
		}
		// Sorted by Station's natural ordering before it joins the shared list.
		Collections.sort(group);
		HC2674Application.allStations.addAll(group);
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		loadStations();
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

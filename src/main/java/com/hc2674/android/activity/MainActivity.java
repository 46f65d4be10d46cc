/*
 * Runs the search form: origin and destination stations, a travel date and a short list of recent
 * routes, all kept in the default SharedPreferences. Picking stations goes to StationActivity
 * under request code 1000, and a picked date comes back under 1001. Each result updates the form
 * and is saved at once. When a TrainQuery reports through onQueryResult, the route moves to the
 * front of the history and is saved as the last route, and the train list is handed to
 * TrainActivity. onCreate must load preferences and find the views before setListeners, which
 * reads the saved date.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hc2674.android.R;
import com.hc2674.android.query.TrainQuery;
import com.hc2674.android.query.TrainQueryListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity implements TrainQueryListener {

	private ViewGroup fromLayout;

	private ViewGroup toLayout;

	private ViewGroup dateLayout;

	private ViewGroup searchLayout;

	private ImageView swapImage;

	private ViewGroup historyContainer;

	private TextView dateText;

	private TextView relativeDayText;

	private TextView weekdayText;

	/**
	 * fromText, toText, selectedDate, trainQuery and preferences are package-visible, so the
	 * listener classes built with this activity can reach them.
	 */
	TextView fromText;

	TextView toText;

	Date selectedDate;

	TrainQuery trainQuery;

	SharedPreferences preferences;

	/**
	 * Time of the last back press in ms. It is zero until the first press, so that press always
	 * shows the toast.
	 */
	private long lastBackTime;

	/**
	 * Formatting a date with this pattern and parsing it back drops the time of day, which leaves
	 * local midnight.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM月dd日");

	private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");

	private void initHeader() {
		Button title = (Button) findViewById(R.id.title_container);
		title.setText("2674火车票");
	}

	/**
	 * Both current names are passed so the picker can show them, and isFrom selects which field
	 * gets focus. The answer comes back to onActivityResult under 1000.
	 */
	final void openStationPicker(boolean isFrom) {
		Intent intent = new Intent(this, StationActivity.class);
		intent.putExtra("from", fromText.getText().toString());
		intent.putExtra("to", toText.getText().toString());
		intent.putExtra("isFrom", isFrom);
		startActivityForResult(intent, 1000);
	}

	private void findViews() {
		fromLayout = (ViewGroup) findViewById(R.id.from_container);
		fromText = (TextView) findViewById(R.id.from);
		toLayout = (ViewGroup) findViewById(R.id.to_container);
		toText = (TextView) findViewById(R.id.to);
		dateLayout = (ViewGroup) findViewById(R.id.date_container);
		dateText = (TextView) findViewById(R.id.date);
		relativeDayText = (TextView) findViewById(R.id.relative_day);
		weekdayText = (TextView) findViewById(R.id.weekday);
		searchLayout = (ViewGroup) findViewById(R.id.search_container);
		swapImage = (ImageView) findViewById(R.id.swap);
		historyContainer = (ViewGroup) findViewById(R.id.history_container);
	}

	private void setListeners() {
		fromLayout.setOnClickListener(new FromClickListener(this));
		toLayout.setOnClickListener(new ToClickListener(this));
		swapImage.setOnClickListener(new SwapClickListener(this));

		// With no saved date, the default 0 gives the epoch, which is before tomorrow and so gets
		// replaced. Any saved date earlier than now plus one day is raised to that time, which
		// keeps the form on tomorrow or later.
		selectedDate = new Date(preferences.getLong("LAST_DATE", 0));
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		if (selectedDate.getTime() < calendar.getTimeInMillis()) {
			selectedDate = calendar.getTime();
		}

		updateDateDisplay();

		dateLayout.setOnClickListener(new DateClickListener(this));
		searchLayout.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Sets the date text, a relative-day label and the weekday name. As a side effect,
	 * selectedDate is replaced by its midnight value.
	 */
	private void updateDateDisplay() {
		dateText.setText(displayDateFormat.format(selectedDate));

		Date today = new Date();
		try {
			today = compactDateFormat.parse(compactDateFormat.format(today));
			selectedDate = compactDateFormat.parse(compactDateFormat
					.format(selectedDate));
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		// Both values are at midnight, so the offset is a whole number of days. Tomorrow gives
		// 86,400,000 ms, which fails the first test and passes the second, so the label shows 明天
		// (tomorrow). Any date up to today shows 今天, and three or more days ahead hides the label.
		long offset = selectedDate.getTime() - today.getTime();
		if (offset < 1000 * 60 * 60 * 24) {
			relativeDayText.setText("今天");
			relativeDayText.setVisibility(View.VISIBLE);
		} else if (offset < 1000 * 60 * 60 * 24 * 2) {
			relativeDayText.setText("明天");
			relativeDayText.setVisibility(View.VISIBLE);
		} else if (offset < 1000 * 60 * 60 * 24 * 3) {
			relativeDayText.setText("后天");
			relativeDayText.setVisibility(View.VISIBLE);
		} else {
			relativeDayText.setVisibility(View.GONE);
		}

		weekdayText.setText(weekdayFormat.format(selectedDate));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		com.umeng.a.b.c(this);
		com.umeng.update.c.a(this);

		initHeader();
		findViews();
		setListeners();

		trainQuery = new TrainQuery();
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

		// Read on every resume, so the fields follow the last saved route; with nothing saved they
		// show 北京 and 上海.
		fromText.setText(preferences.getString("LAST_FROM_STATION", "北京"));
		toText.setText(preferences.getString("LAST_TO_STATION", "上海"));

		try {
			// Cleared first, so each resume rebuilds the history rows instead of adding to them.
			historyContainer.removeAllViews();

			// Entries are "from-to" pairs joined by commas, newest first. With nothing saved the
			// split gives one empty entry, route[1] throws, and the catch leaves the list empty.
			String[] historyRoutes = preferences.getString("HISTORY_STATION", "").split(
					",");
			for (int i = 0; i < historyRoutes.length; i++) {
				// An entry without a "-" throws here and ends the loop; any rows added before it
				// stay.
				String[] route = historyRoutes[i].split("-");
				String from = route[0];
				String to = route[1];
				View item = getLayoutInflater().inflate(
						R.layout.list_history_item, null);
				TextView historyFromText = (TextView) item.findViewById(R.id.history_from);
				TextView historyToText = (TextView) item.findViewById(R.id.history_to);
				historyFromText.setText(from);
				historyToText.setText(to);
				item.setOnClickListener(new HistoryClickListener(this, from, to));
				historyContainer.addView(item);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1000:
			if (resultCode == RESULT_OK) {
				String from = data.getStringExtra("from");
				String to = data.getStringExtra("to");
				fromText.setText(from);
				toText.setText(to);
				preferences.edit().putString("LAST_FROM_STATION", from)
						.commit();
				preferences.edit().putString("LAST_TO_STATION", to).commit();
			}
			break;
		case 1001:
			if (resultCode == RESULT_OK) {
				// updateDateDisplay cuts selectedDate to midnight, but LAST_DATE stores the time
				// exactly as returned.
				Date date = (Date) data.getSerializableExtra("date");
				selectedDate = date;
				updateDateDisplay();
				preferences.edit().putLong("LAST_DATE", date.getTime()).commit();
			}
			break;
		}
	}

	@Override
	public void onQueryStart(String from, String to, Date date) {
	}

	@Override
	public void onQueryResult(String from, String to, Date date,
			ArrayList trains) {
		// History is kept newest first with no duplicates: the route is removed if present,
		// inserted at the front, and a list that grows past five loses its last entry. With no
		// history the split yields one empty string, so the list becomes [route, ""]. The builder
		// then holds "route,," and removing the last comma stores "route,". A later split drops
		// that trailing empty part.
		String station = from + "-" + to;
		String[] lastStations = preferences.getString("HISTORY_STATION", "")
				.split(",");
		ArrayList<String> historyStations = new ArrayList<String>(
				Arrays.asList(lastStations));
		historyStations.remove(station);
		historyStations.add(0, station);
		if (historyStations.size() > 5) {
			historyStations.remove(historyStations.size() - 1);
		}
		StringBuilder stations = new StringBuilder();
		for (String historyStation : historyStations) {
			stations.append(historyStation).append(",");
		}
		stations.deleteCharAt(stations.length() - 1);
		preferences.edit().putString("HISTORY_STATION", stations.toString())
				.commit();

		// Also saved as the last route, so this screen shows it when resumed.
		preferences.edit().putString("LAST_FROM_STATION", from).commit();
		preferences.edit().putString("LAST_TO_STATION", to).commit();

		Intent intent = new Intent(this, TrainActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("to", to);
		intent.putExtra("date", date);
		// The list travels as a Serializable extra; TrainActivity reads back the same four keys.
		intent.putExtra("trains", trains);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		long nowTime = System.currentTimeMillis();
		// A second press within 2000 ms of the last one finishes the activity. Otherwise the press
		// time is stored and the toast asks for another press.
		if (nowTime - lastBackTime > 2000) {
			lastBackTime = nowTime;
			Toast.makeText(this, "再按一次退出2674火车票", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

}

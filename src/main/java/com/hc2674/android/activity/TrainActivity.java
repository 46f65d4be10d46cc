/*
 * Lists the trains found for one route and day. The day is shown between previous-day and next-day
 * links, with a seat-type radio filter. Route, date and the first result list arrive as intent
 * extras. A new date from request 1002 starts trainQuery.query with this activity as the listener.
 * onQueryStart empties the list and onQueryResult fills it, and both clear the row selection and
 * check the default filter. Fields and methods that the listener classes use are package-visible.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hc2674.android.R;
import com.hc2674.android.adapter.TrainAdapter;
import com.hc2674.android.query.TrainQuery;
import com.hc2674.android.query.TrainQueryListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrainActivity extends Activity implements TrainQueryListener {

	private ListView trainList;

	TrainAdapter trainAdapter;

	private TextView prevDayText;

	private TextView dateText;

	private TextView nextDayText;

	private RadioGroup filterGroup;

	private RadioButton defaultRadio;

	private RadioButton secondRadio;

	private RadioButton thirdRadio;

	String fromStation;

	String toStation;

	Date travelDate;

	/**
	 * Raw list taken from the Serializable extra. It is replaced, never edited, when a query
	 * starts or returns.
	 */
	ArrayList trains;

	TrainQuery trainQuery;

	private SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM月dd日");

	private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");

	private void initHeader() {
		Button title = (Button) findViewById(R.id.title_container);
		title.setText("查询结果");

		Button back = (Button) findViewById(R.id.back_button);
		back.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_back, 0, 0, 0);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new TrainBackListener(this));
	}

	private void findViews() {
		prevDayText = (TextView) findViewById(R.id.prev_day);
		dateText = (TextView) findViewById(R.id.select_date);
		nextDayText = (TextView) findViewById(R.id.next_day);
		trainList = (ListView) findViewById(R.id.train_list);
		filterGroup = (RadioGroup) findViewById(R.id.seat_type_filter);
		defaultRadio = (RadioButton) findViewById(R.id.default_radio);
		secondRadio = (RadioButton) findViewById(R.id.second_radio);
		thirdRadio = (RadioButton) findViewById(R.id.third_radio);
	}

	private void setListeners() {
		prevDayText.setOnClickListener(new PrevDayClickListener(this));
		dateText.setOnClickListener(new TrainDateClickListener(this));
		nextDayText.setOnClickListener(new NextDayClickListener(this));

		// Runs before the adapter is built, so the adapter receives travelDate already cut to
		// midnight.
		updateDateDisplay();

		trainAdapter = new TrainAdapter(this, trains, travelDate);
		trainList.setAdapter(trainAdapter);
		trainList.setOnItemClickListener(new TrainItemClickListener(this));
		filterGroup.setOnCheckedChangeListener(new SeatTypeChangeListener(this));

	}

	/**
	 * Builds the text as month and day, then a relative label if the day is within two days ahead,
	 * then the weekday. Along the way travelDate is replaced by its midnight value.
	 */
	final void updateDateDisplay() {
		StringBuilder builder = new StringBuilder(
				displayDateFormat.format(travelDate));
		Date today = new Date();
		try {
			today = compactDateFormat.parse(compactDateFormat.format(today));
			travelDate = compactDateFormat.parse(compactDateFormat
					.format(travelDate));
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		long offset = travelDate.getTime() - today.getTime();
		// The offsets are whole days: 0 ms gives 今天, one day gives 明天 and two days gives 后天, while
		// three or more adds no label.
		if (offset < 1000 * 60 * 60 * 24) {
			builder.append(" 今天");
		} else if (offset < 1000 * 60 * 60 * 24 * 2) {
			builder.append(" 明天");
		} else if (offset < 1000 * 60 * 60 * 24 * 3) {
			builder.append(" 后天");
		}
		builder.append(" " + weekdayFormat.format(travelDate));
		dateText.setText(builder.toString());

		// Both links are shown first, then the one at an end of the range is hidden. The test is
		// exact millisecond equality, so it matches only when minDate or maxDate holds the same
		// local midnight as the truncated travelDate. Because of the else-if, a one-day range
		// hides only the previous-day link.
		prevDayText.setVisibility(View.VISIBLE);
		nextDayText.setVisibility(View.VISIBLE);
		if (travelDate.getTime() == HC2674Application.minDate.getTime()) {
			prevDayText.setVisibility(View.INVISIBLE);
		} else if (travelDate.getTime() == HC2674Application.maxDate.getTime()) {
			nextDayText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_train);
		fromStation = getIntent().getStringExtra("from");
		toStation = getIntent().getStringExtra("to");
		travelDate = (Date) getIntent().getSerializableExtra("date");
		trains = (ArrayList) getIntent().getSerializableExtra("trains");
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
	}

	@Override
	public void onQueryStart(String from, String to, Date date) {
		// A fresh empty list clears the screen while the query runs. Setting -1 drops any selected
		// row, and checking the default radio resets the seat filter.
		trains = new ArrayList();
		trainAdapter.setSelectedIndex(-1);
		trainAdapter.setTrains(trains);
		trainAdapter.notifyDataSetInvalidated();
		defaultRadio.setChecked(true);
	}

	@Override
	public void onQueryResult(String from, String to, Date date,
			ArrayList trains) {
		this.trains = trains;
		trainAdapter.setSelectedIndex(-1);
		trainAdapter.setTrains(this.trains);
		trainAdapter.notifyDataSetInvalidated();
		defaultRadio.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1002:
			// Only an accepted pick changes the date. The header is updated before the new query,
			// so it shows the new day while results load.
			if (resultCode == RESULT_OK) {
				travelDate = (Date) data.getSerializableExtra("date");
				updateDateDisplay();
				trainQuery.query(this, fromStation, toStation, travelDate,
						this);
			}
			break;
		}
	}

}

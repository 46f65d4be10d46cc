/*
 * Shows a month calendar for choosing a travel day, limited to the app-wide bookable range and
 * opening on the Date passed in the "date" extra. onCreate reads that extra first, then builds the
 * header, finds the picker and configures it. The day the user picks goes to a DateSelectListener,
 * which is given this activity.
 */
package com.hc2674.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hc2674.android.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class DateActivity extends Activity {

	private CalendarPickerView calendarPicker;

	/**
	 * Read in onCreate before setupCalendar runs, because setupCalendar passes it to the picker as
	 * the preselected day.
	 */
	private Date selectedDate;

	private void initHeader() {
		Button title = (Button) findViewById(R.id.title_container);
		title.setText("选择出发日期");

		Button back = (Button) findViewById(R.id.back_button);
		back.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_back, 0, 0, 0);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new DateBackListener(this));
	}

	private void initViews() {
		calendarPicker = (CalendarPickerView) findViewById(R.id.calendar_picker);
	}

	private void setupCalendar() {
		// The selectable range is HC2674Application.minDate to maxDate; the preselected date comes
		// from the caller's "date" extra.
		// times-square leaves its maxDate out, so it is given the day after the last bookable one.
		Calendar end = Calendar.getInstance();
		// Only this Calendar moves forward a day; the shared maxDate Date keeps its own value.
		end.setTime(HC2674Application.maxDate);
		end.add(Calendar.DAY_OF_MONTH, 1);
		calendarPicker.init(HC2674Application.minDate, end.getTime())
				.withSelectedDate(selectedDate);
		calendarPicker.setOnDateSelectedListener(new DateSelectListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_date);

		selectedDate = (Date) getIntent().getSerializableExtra("date");

		initHeader();
		initViews();
		setupCalendar();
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

/*
 * Holds process-wide state that is set up once per start, before any activity: empty station lists
 * for the screens to fill, and the first and last bookable days.
 */
package com.hc2674.android.activity;

import android.app.Application;

import com.hc2674.android.model.Station;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the station lists that SplashActivity and StationActivity fill, and the bookable date
 * range: today to the 20th day, both at local midnight.
 */
public class HC2674Application extends Application {

	public static ArrayList<Station> allStations;

	public static ArrayList<Station> usedStations;

	public static Date minDate;

	public static Date maxDate;

	@Override
	public void onCreate() {
		super.onCreate();

		allStations = new ArrayList<Station>();
		usedStations = new ArrayList<Station>();

		// Clearing every time field gives today's local midnight, so picked days and shifted days
		// compare on whole days.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		minDate = calendar.getTime();
		// Adding 19 days to today gives the 20th day: the range counts today, so it spans 20 days.
		calendar.add(Calendar.DAY_OF_MONTH, 19);
		maxDate = calendar.getTime();
	}

}

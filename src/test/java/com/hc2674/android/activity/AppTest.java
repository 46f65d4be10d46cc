/*
 * End-to-end Robolectric tests that start the app at its manifest launcher and drive it by taps.
 * They follow each started intent into the next activity and feed results back. Before each test,
 * a local HTTP train server starts on the port named in the train_server string, answering from a
 * timetable file, and it stops afterwards. Helpers turn screens into text to compare: shown joins
 * the texts of visible views, and rows renders every list row through its adapter. Days are
 * counted from HC2674Application.minDate, so day(1) is tomorrow.
 */
package com.hc2674.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hc2674.android.R;
import com.hc2674.android.model.Station;
import com.hc2674.android.query.TrainQuery;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import trainserver.TrainServer;

/**
 * The jobs, from the launcher activity on, with the train server stand-in at train_server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Row texts as TrainAdapter writes them: train number, stations, times and duration.
	 */
	static final String G1 = "G1 北京 09:00 → 上海 13:28 04:28", T109 = "T109 北京 20:05 → 上海 10:54 14:49";

	/**
	 * What rows prints for the full 北京 to 上海 answer: the four trains in the server's order.
	 */
	static final String BEIJING_SHANGHAI = "[" + G1 + ", G3 北京 14:00 → 上海 18:28 04:28, "
			+ "Z7 北京 19:10 → 上海 07:10 12:00, " + T109 + "]";

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// AsyncTask's background part runs inside execute(); idle() then runs onPostExecute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		// The port comes from the same string resource that TrainQuery requests, so the app and
		// the server agree.
		server = TrainServer.start(Uri.parse(context.getString(R.string.train_server)).getPort(),
				"stubs/trainserver/timetable.txt");
	}

	@After
	public void stopServer() {
		// Stopping with no delay frees the port for the next test's server.
		server.stop(0);
	}

	// Starts the launcher activity that the manifest names; returns the home screen it opens.
	static ActivityController<MainActivity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher activity must have finished by the end of setup, having started the home
		// screen.
		Activity splash = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		assertTrue(splash.isFinishing());
		return open(splash, MainActivity.class);
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Follows the intent the activity last started, checks its target class, and builds that
		// activity from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void returnTo(ActivityController<?> caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// Pausing, delivering the result and then resuming follows the order Android uses when a
		// started activity finishes, so onActivityResult runs before onResume.
		caller.pause();
		shadowOf(caller.get()).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		caller.resume();
		idle();
	}

	static void idle() {
		// Runs posted main-thread work, such as AsyncTask's onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	// The texts a view shows, each followed by a space.
	static String shown(View view) {
		// A hidden view contributes nothing, children included, so folded seat lists do not appear
		// in row text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += shown(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	static String shown(Activity activity, int id) {
		return shown(activity.findViewById(id)).trim();
	}

	// What a list shows, row by row.
	static String rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse, so all rows render, not only those on
			// screen.
			rows.add(shown(list.getAdapter().getView(i, null, list)).trim());
		}
		return rows.toString();
	}

	/**
	 * Passes a null view and uses the position as the id; the listeners read only the position.
	 */
	static void tapRow(Activity activity, int id, int position) {
		((ListView) activity.findViewById(id)).performItemClick(null, position, position);
	}

	static Date day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(HC2674Application.minDate);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	static String dateLine(int days, String relativeDay) {
		// Matches the date line: month and day, then the relative word such as 明天 with its leading
		// space, then the full weekday name in the default locale.
		return new SimpleDateFormat("MM月dd日").format(day(days)) + relativeDay + " "
				+ new SimpleDateFormat("EEEE").format(day(days));
	}

	// Taps the date view, sees the calendar open on the shown day, and taps the given day.
	static void pickDay(ActivityController<?> caller, int id, int shown, int days) {
		tap(caller.get(), id);
		DateActivity date = open(caller.get(), DateActivity.class).get();
		CalendarPickerView picker = (CalendarPickerView) date.findViewById(R.id.calendar_picker);
		assertEquals(day(shown), picker.getSelectedDate());
		// Every month page the picker builds is searched for the cell.
		for (int i = 0; i < picker.getAdapter().getCount(); i++) {
			tapCell(picker.getAdapter().getView(i, null, picker), new SimpleDateFormat("d").format(day(days)));
		}
		idle();
		returnTo(caller, date);
	}

	// Taps the selectable cell of that day of the month.
	static void tapCell(View view, String dayOfMonth) {
		if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable()
				&& ((CalendarCellView) view).getDayOfMonthTextView().getText().toString().equals(dayOfMonth)) {
			view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			tapCell(((ViewGroup) view).getChildAt(i), dayOfMonth);
		}
	}

	static void tapClear(View input) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Touches 2 pixels in from the right edge, inside the clear area; ClearableEditText
			// acts only on the release.
			input.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, input.getWidth() - 2, 5, 0));
		}
	}

	static void search(MainActivity main, String from, String to) {
		// Queries tomorrow directly, bypassing the home screen's fields, with MainActivity as the
		// listener.
		main.trainQuery.query(main, from, to, day(1), main);
		idle();
	}

	static ActivityController<TrainActivity> searchTomorrow() throws Exception {
		MainActivity main = launch().get();
		// Searches the home screen's default route: 北京 to 上海, tomorrow.
		tap(main, R.id.search_container);
		return open(main, TrainActivity.class);
	}

	@Test
	public void launcherLoadsStationsAndOpensHome() throws Exception {
		launch();
		ArrayList<Station> stations = HC2674Application.allStations;
		// 22 rows: the six hot cities first, then all stations sorted by pinyin under their
		// initial letter.
		assertEquals(22, stations.size());
		for (int i = 0; i < stations.size(); i++) {
			Station station = stations.get(i);
			assertEquals(i < 6 ? "热门城市" : station.pinyin.substring(0, 1).toUpperCase(), station.group);
			// Order is checked from index 7 on, each station against the one before, so index 6,
			// the first sorted station, is never compared with the hot list.
			assertTrue(i < 7 || stations.get(i - 1).pinyin.compareTo(station.pinyin) <= 0);
		}
		// 北京 heads both the hot list and the sorted part.
		assertEquals("北京北京", stations.get(0).stationName + stations.get(6).stationName);
	}

	// Also the README's start command: it prints what the home screen shows.
	@Test
	public void homeShowsLastRouteAndTomorrow() throws Exception {
		MainActivity main = launch().get();
		System.out.println(shown(main.getWindow().getDecorView()));
		assertEquals("2674火车票", shown(main, R.id.title_container));
		assertEquals("北京 上海", shown(main, R.id.from_container) + " " + shown(main, R.id.to_container));
		assertEquals(dateLine(1, " 明天"), shown(main, R.id.date_container));
		// There are no recent routes before any search.
		assertEquals("", shown(main, R.id.history_container));
	}

	@Test
	public void swapStaysAfterDatePickerAndRestart() throws Exception {
		ActivityController<MainActivity> home = launch();
		MainActivity main = home.get();
		tap(main, R.id.swap);
		tap(main, R.id.date_container);
		DateActivity date = open(main, DateActivity.class).get();
		// Leaving the calendar by back returns no date, so the home screen keeps tomorrow and the
		// swapped route.
		tap(date, R.id.back_button);
		returnTo(home, date);
		assertEquals("上海", shown(main, R.id.from));
		assertEquals(dateLine(1, " 明天"), shown(main, R.id.date_container));
		// A fresh MainActivity reads the swapped pair from the preferences.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("上海 北京", shown(again, R.id.from) + " " + shown(again, R.id.to));
	}

	@Test
	public void pickedDateIsShownAndKept() throws Exception {
		ActivityController<MainActivity> home = launch();
		pickDay(home, R.id.date_container, 1, 2);
		assertEquals(dateLine(2, " 后天"), shown(home.get(), R.id.date_container));
		// The second pick starts from day 2, which the calendar must show as selected.
		pickDay(home, R.id.date_container, 2, 5);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Day 5 has no relative word. The fresh activity shows that the date outlives the activity
		// instance.
		assertEquals(dateLine(5, ""), shown(again, R.id.date_container));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = launch().get();
		main.onBackPressed();
		// The first back only toasts. The second, with no time passing in between, finishes.
		assertEquals("再按一次退出2674火车票", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pickedStationsReturnHomeAndHeadTheList() throws Exception {
		ActivityController<MainActivity> home = launch();
		tap(home.get(), R.id.from_container);
		StationActivity station = open(home.get(), StationActivity.class).get();
		assertEquals("北京 上海", shown(station, R.id.from_input) + " " + shown(station, R.id.to_input));
		assertTrue(station.fromInput.hasFocus());
		// The list opens with all stations, hot cities first.
		assertTrue(rows(station, R.id.station_list).startsWith("[热门城市 北京, 上海, 广州, 深圳, 南京, 杭州, B 北京, C 长沙,"));
		// Row 4 is 南京 in the hot list. It fills departure, and focus moves to arrival, whose
		// container then holds the tint.
		tapRow(station, R.id.station_list, 4);
		assertTrue(station.toInput.hasFocus());
		assertTrue(station.fromContainer.getBackground() == null && station.toContainer.getBackground() != null);
		// The focus change reset the list, so row 1 is 上海 again.
		tapRow(station, R.id.station_list, 1);
		tap(station, R.id.right_button);
		returnTo(home, station);
		assertEquals("南京", shown(home.get(), R.id.from));

		// A new home screen shows the confirmed pair.
		home = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("南京 上海", shown(home.get(), R.id.from) + " " + shown(home.get(), R.id.to));
		// With the in-memory used list emptied, the picker still lists the two confirmed stations
		// under 常用城市, ahead of the hot cities.
		HC2674Application.usedStations = new ArrayList<Station>();
		tap(home.get(), R.id.to_container);
		station = open(home.get(), StationActivity.class).get();
		assertTrue(station.toInput.hasFocus());
		assertTrue(rows(station, R.id.station_list).startsWith("[常用城市 上海, 南京, 热门城市 北京,"));
		// Back from the picker changes nothing.
		tap(station, R.id.back_button);
		returnTo(home, station);
		assertEquals("南京 上海", shown(home.get(), R.id.from) + " " + shown(home.get(), R.id.to));
	}

	@Test
	public void stationFilterAndConfirmChecks() throws Exception {
		MainActivity main = launch().get();
		tap(main, R.id.from_container);
		StationActivity station = open(main, StationActivity.class).get();
		station.fromInput.setText("sh");
		// Filtering matches pinyin substrings case-sensitively, hot list included: sh is in
		// changsha and shijiazhuang, while SH matches none.
		assertEquals("[热门城市 上海, 深圳, C 长沙, S 上海, 深圳, 石家庄]", rows(station, R.id.station_list));
		station.fromInput.setText("SH");
		assertEquals("[]", rows(station, R.id.station_list));
		station.fromInput.setText("南");
		// Chinese text matches station names: 南 is in 南京 and in 济南.
		assertEquals("[热门城市 南京, J 济南, N 南京]", rows(station, R.id.station_list));

		// Picks 南京 as departure; focus then moves on, and the clear button empties arrival.
		tapRow(station, R.id.station_list, 0);
		tapClear(station.toInput);
		assertEquals("南京", shown(station, R.id.from_input) + shown(station, R.id.to_input));
		// Confirm checks three cases in turn: a missing arrival, equal stations, then a missing
		// departure. Each gives a toast and leaves the picker open.
		tap(station, R.id.right_button);
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		station.toInput.setText("南京");
		tap(station, R.id.right_button);
		assertEquals("出发地和目的地不能相同", ShadowToast.getTextOfLatestToast());
		tapClear(station.fromInput);
		tap(station, R.id.right_button);
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		assertFalse(station.isFinishing());
	}

	@Test
	public void searchOpensTrainsAndJoinsRecentRoutes() throws Exception {
		ActivityController<MainActivity> home = launch();
		MainActivity main = home.get();
		tap(main, R.id.search_container);
		// The search opens the train list with the four trains.
		assertEquals(BEIJING_SHANGHAI, rows(open(main, TrainActivity.class).get(), R.id.train_list));
		// The route appears under recent routes once the home screen resumes.
		home.pause().resume();
		assertEquals("北京 - 上海", shown(main, R.id.history_container));
		// No train stops at 上海 and later at 北京.
		search(home.get(), "上海", "北京");
		// An empty answer still opens the train list, with no rows.
		assertEquals("[]", rows(open(main, TrainActivity.class).get(), R.id.train_list));
	}

	@Test
	public void recentRouteSearchesAgain() throws Exception {
		ActivityController<MainActivity> home = launch();
		MainActivity main = home.get();
		search(home.get(), "北京", "上海");
		open(main, TrainActivity.class);
		// The swap changes the home fields, yet the recent entry still queries 北京 to 上海.
		tap(main, R.id.swap);
		home.pause().resume();
		((ViewGroup) main.findViewById(R.id.history_container)).getChildAt(0).performClick();
		// Processes the query's result, so the train list gets started.
		idle();
		assertEquals(BEIJING_SHANGHAI, rows(open(main, TrainActivity.class).get(), R.id.train_list));
	}

	@Test
	public void recentRoutesKeepFiveNewestWithoutRepeats() throws Exception {
		ActivityController<MainActivity> home = launch();
		String[] stations = { "北京", "上海", "南京", "济南", "天津", "杭州", "郑州" };
		for (int i = 0; i < 6; i++) {
			// Six chained routes, from 北京-上海 through 杭州-郑州.
			search(home.get(), stations[i], stations[i + 1]);
		}
		// Repeating 南京-济南 moves it to the front instead of adding a second entry. With only five
		// kept, the oldest, 北京-上海, drops out.
		search(home.get(), "南京", "济南");
		home.pause().resume();
		assertEquals("南京 - 济南 杭州 - 郑州 天津 - 杭州 济南 - 天津 上海 - 南京",
				shown(home.get(), R.id.history_container));
	}

	@Test
	public void failedQueryToastsAndOpensNothing() throws Exception {
		MainActivity main = launch().get();
		// An empty departure gets a failure answer from the server, and its message is toasted.
		new TrainQuery().query(main, "", "上海", day(1), main);
		idle();
		assertEquals("缺少参数 from", ShadowToast.getTextOfLatestToast());
		// With the server gone the request fails, which gives the network toast and no train list.
		server.stop(0);
		tap(main, R.id.search_container);
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void dayLinksAndDatePickerQueryTheDay() throws Exception {
		// Opens the train list on tomorrow.
		ActivityController<TrainActivity> list = searchTomorrow();
		TrainActivity train = list.get();
		assertEquals("查询结果", shown(train, R.id.title_container));
		assertEquals(dateLine(1, " 明天"), shown(train, R.id.select_date));
		// Today is the first bookable day and day 19 the last.
		for (int i = 0; i <= 19; i++) {
			// One prev tap from tomorrow reaches today, then 19 next taps reach day 19. The prev
			// link is hidden only on today, and the next link only on day 19.
			tap(train, i == 0 ? R.id.prev_day : R.id.next_day);
			// Relative words cover today, tomorrow and the day after; other days have none.
			assertEquals(dateLine(i, i == 0 ? " 今天" : i == 1 ? " 明天" : i == 2 ? " 后天" : ""),
					shown(train, R.id.select_date));
			assertEquals(i == 0, train.findViewById(R.id.prev_day).getVisibility() == View.INVISIBLE);
			assertEquals(i == 19, train.findViewById(R.id.next_day).getVisibility() == View.INVISIBLE);
		}
		assertEquals(BEIJING_SHANGHAI, rows(train, R.id.train_list));
		// The calendar opens on day 19, and day 2 is picked.
		pickDay(list, R.id.select_date, 19, 2);
		assertEquals(dateLine(2, " 后天"), shown(train, R.id.select_date));

		// Each query shows a progress dialog: the search, the 20 day links and the picked day.
		assertEquals(22, ShadowDialog.getShownDialogs().size());
		// Back closes the train list.
		tap(train, R.id.back_button);
		assertTrue(train.isFinishing());
	}

	@Test
	public void seatFilterKeepsTrainsWithSeatsOrSleepersLeft() throws Exception {
		TrainActivity train = searchTomorrow().get();
		// Only T109 has a sleeper left.
		tap(train, R.id.third_radio);
		assertEquals("[" + T109 + "]", rows(train, R.id.train_list));
		tap(train, R.id.second_radio);
		// G3 and Z7 have no seat type ending in 座, other than 无座, with tickets left.
		assertEquals("[" + G1 + ", " + T109 + "]", rows(train, R.id.train_list));
		tap(train, R.id.default_radio);
		assertEquals(BEIJING_SHANGHAI, rows(train, R.id.train_list));
		tap(train, R.id.third_radio);
		// A day change resets the radio to all trains and shows the new day's full list.
		tap(train, R.id.next_day);
		assertTrue(((RadioButton) train.findViewById(R.id.default_radio)).isChecked());
		assertEquals(BEIJING_SHANGHAI, rows(train, R.id.train_list));
	}

	@Test
	public void tappedTrainShowsItsSeats() throws Exception {
		TrainActivity train = searchTomorrow().get();
		// Row 3 is T109, and its row adds the seat lines.
		tapRow(train, R.id.train_list, 3);
		assertTrue(rows(train, R.id.train_list).endsWith(
				T109 + " 硬座 ¥179.0 余票35\n硬卧 ¥304.0 余票0\n软卧 ¥476.0 余票4\n无座 ¥179.0 余票100]"));
		// Filtering clears the selection, so no row is expanded.
		tap(train, R.id.second_radio);
		assertEquals("[" + G1 + ", " + T109 + "]", rows(train, R.id.train_list));
		// Row 0 of the filtered list is G1.
		tapRow(train, R.id.train_list, 0);
		assertTrue(rows(train, R.id.train_list).startsWith("[" + G1 + " 二等座 ¥553.0 余票21\n一等座 ¥933.0 余票5, T109"));
		tap(train, R.id.next_day);
		// A new day lists every train, none of them expanded.
		assertEquals(BEIJING_SHANGHAI, rows(train, R.id.train_list));
	}

}

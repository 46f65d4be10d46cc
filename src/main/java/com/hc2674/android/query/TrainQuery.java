/*
 * Runs one train search. It tells the listener that the search started, shows a progress dialog,
 * and fetches and parses the server's JSON on an AsyncTask. Back on the main thread it dismisses
 * the dialog and then either toasts a failure or hands the parsed trains to the listener.
 * onQueryStart fires on every call, but onQueryResult only on success.
 */
package com.hc2674.android.query;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hc2674.android.R;
import com.hc2674.android.model.Train;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the train server (the string resource train_server) for the trains between two stations
 * on a day, off the main thread, behind a progress dialog.
 */
public class TrainQuery {

	/**
	 * Per-instance formatter, used only inside query on the calling thread, before the task
	 * starts.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	public void query(final Context context, final String from,
			final String to, final Date date, final TrainQueryListener listener) {
		// Called before any network work, so the listener hears of the start even when the query
		// then fails.
		listener.onQueryStart(from, to, date);
		final ProgressDialog dialog = ProgressDialog.show(context, null,
				"正在查询…");
		final String url = context.getString(R.string.train_server);
		// The day goes to the server as yyyyMMdd: eight digits with no separators.
		final String day = compactDateFormat.format(date);

		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... params) {
				// Station names are Chinese, so they are URL-encoded as UTF-8, and the body is
				// read as UTF-8 as well.
				try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(new URL(url + "?from="
									+ URLEncoder.encode(from, "UTF-8") + "&to="
									+ URLEncoder.encode(to, "UTF-8") + "&date=" + day)
									.openStream(), "UTF-8"))) {
					StringBuilder builder = new StringBuilder();
					// Lines are joined with no separator, which one JSON object tolerates.
					for (String line = null; (line = reader.readLine()) != null;) {
						builder.append(line);
					}
					return new JSONObject(builder.toString());
				} catch (Exception exception) {
					exception.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// Dismissed first, so that no branch leaves the dialog on screen.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				} else if (!"true".equals(result.optString("status"))) {
					// status is read as text and must be "true". Otherwise the server's message is
					// shown, or 查询失败 when there is none, and no result is delivered.
					Toast.makeText(context,
							result.optString("message", "查询失败"),
							Toast.LENGTH_SHORT).show();
				} else {
					listener.onQueryResult(from, to, date,
							parseTrains(result.optJSONArray("data")));
				}
			}

		}.execute();
	}

	private ArrayList<Train> parseTrains(JSONArray trainArray) {
		ArrayList<Train> trains = new ArrayList<Train>();
		// Missing keys become empty strings through optString, and a missing count becomes 0
		// through optInt.
		for (int i = 0; i < trainArray.length(); i++) {
			JSONObject trainObject = trainArray.optJSONObject(i);
			Train train = new Train();
			train.trainNo = trainObject.optString("train_no");
			train.fromStation = trainObject.optString("from_station");
			train.toStation = trainObject.optString("to_station");
			train.startTime = trainObject.optString("start_time");
			train.arriveTime = trainObject.optString("arrive_time");
			train.duration = trainObject.optString("duration");
			JSONArray seatArray = trainObject.optJSONArray("seats");
			for (int j = 0; j < seatArray.length(); j++) {
				JSONObject seatObject = seatArray.optJSONObject(j);
				Train.Seat seat = new Train.Seat();
				seat.seatType = seatObject.optString("seat_type");
				seat.price = seatObject.optString("price");
				seat.count = seatObject.optInt("count");
				train.seats.add(seat);
			}
			trains.add(train);
		}
		return trains;
	}

}

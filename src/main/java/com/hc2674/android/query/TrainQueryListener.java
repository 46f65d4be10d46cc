/*
 * Callback pair for TrainQuery. onQueryStart runs on the calling thread; onQueryResult runs on the
 * main thread with a raw list of Train in the server's order.
 */
package com.hc2674.android.query;

import java.util.ArrayList;
import java.util.Date;

/**
 * Told by TrainQuery when a query starts and, on success, of the trains it found.
 */
public interface TrainQueryListener {

	void onQueryStart(String from, String to, Date date);

	void onQueryResult(String from, String to, Date date, ArrayList trains);

}

/*
 * Serializable holder that TrainQuery fills from the server's JSON. Seats keep the order of the
 * answer, and count is the number of tickets left, 0 for none.
 */
package com.hc2674.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One train of the server's answer, between the queried stations.
 */
public class Train implements Serializable {

	public String trainNo;

	public String fromStation;

	public String toStation;

	public String startTime;

	public String arriveTime;

	public String duration;

	public ArrayList<Seat> seats = new ArrayList<Seat>();

	/**
	 * A seat type with its price and the tickets left.
	 */
	public static class Seat implements Serializable {

		public String seatType;

		public String price;

		public int count;

	}

}

/*
 * compareTo orders stations by pinyin alone, so sorting needs pinyin set on every station, and two
 * stations with the same pinyin compare equal.
 */
package com.hc2674.android.model;

/**
 * A station as the asset files and the used-station list give it; the group is the list's
 * section title. Ordered by pinyin.
 */
public class Station implements Comparable<Station> {

	public String stationName;

	public String shortName;

	public String stationId;

	public String pinyin;

	public String group;

	@Override
	public int compareTo(Station another) {
		return pinyin.compareTo(another.pinyin);
	}

}

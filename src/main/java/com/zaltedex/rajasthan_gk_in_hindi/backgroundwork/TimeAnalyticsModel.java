/*
 * Holds one time-analytics record made of an id, a date and a time difference, all strings, which
 * Gson maps to JSON through the serialized names.
 */
package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import com.google.gson.annotations.SerializedName;

public class TimeAnalyticsModel {

	@SerializedName("_id")
	private String _id;

	@SerializedName("date")
	private String date;

	@SerializedName("timediff")
	private String timediff;

	public String getDate() {
		return date;
	}

	public String getTimediff() {
		return timediff;
	}

	public TimeAnalyticsModel(String _id, String date, String timediff) {
		this._id = _id;
		this.date = date;
		this.timediff = timediff;
	}
}

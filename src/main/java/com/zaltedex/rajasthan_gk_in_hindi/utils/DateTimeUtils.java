package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;

import com.zaltedex.rajasthan_gk_in_hindi.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All formats use the English locale, so digits and AM/PM stay Latin whatever the device language.
 */
public class DateTimeUtils {

	private final Context context;
	
	// To get difference of two dates in days, or in minutes of the last hour when duration is the minutes string
	// startTime, endTime : yyyy-MM-dd HH:mm:ss
	public long getDifference(String startTime, String endTime, String duration) {
		
		// Stays 0 when either string fails to parse. Days are whole and truncated: 1 day 23 h
		// apart gives 1.
		long finalvalue = 0;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
		
		Date date1;
		Date date2;
		try {
			
			date1 = format.parse(startTime);
			date2 = format.parse(endTime);

			long difference = date2.getTime() - date1.getTime();
			finalvalue = difference / (24 * 60 * 60 * 1000);
			// Hours and minutes are what remains after whole days. For example, 26 h 30 min apart
			// gives 1 day, 2 hours and 30 minutes.
			int hours = (int) ((difference - (1000 * 60 * 60 * 24 * finalvalue)) / (1000 * 60 * 60));
			int min = (int) (difference - (1000 * 60 * 60 * 24 * finalvalue) - (1000 * 60 * 60 * hours))
					/ (1000 * 60);
			
			// Any value other than the minutes resource string returns days. Minutes are only
			// those past the last whole hour, so 2 h 5 min gives 5.
			if(duration!=null) {
				if (duration.equals(context.getResources().getString(R.string.minutes))) {
					finalvalue = min;
				}
			}
		}

		catch (ParseException e) {
			
		}

		return finalvalue;
	}

	// To convert date format
	// date1 must be in the input format, else formatting a null date crashes
	public String convertDateFormat(String date1, String inputDateFormat, String outputDateFormat) {

		DateFormat df = new SimpleDateFormat(inputDateFormat,Locale.ENGLISH);
		Date date = null;
		try {
			date = df.parse(date1);
			df = new SimpleDateFormat(outputDateFormat,Locale.ENGLISH);
		} catch (ParseException e) {

		}

		return df.format(date);

	}

	// to get date in desired format
	// date1 : yyyy-MM-dd HH:mm:ss
	public String formatDateTime(String date1, String format) {

		// date1 must parse, otherwise date stays null and formatting it throws.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
		Date date = null;
		try {
			date = df.parse(date1);
			df = new SimpleDateFormat(format,Locale.ENGLISH);
		} catch (ParseException e) {
		}

		return df.format(date);
	}

	// to format time range
	// date1 : yyyy-MM-dd HH:mm:ss
    // format time as h:mma
	public String formatTimeRange(String date1, String date2) {

		String finalDate = "";
		// "day" never matches the minutes string, so this compares whole days. A full day or more
		// shows both dates; otherwise only the start date is shown with the two times.
		if (getDifference(date1, date2, "day") > 0) {
			finalDate = formatDateTime(date1, "dd.MM.yyyy") +

                    " से " +
					formatDateTime(date2, "dd.MM.yyyy") + " (" +
					formatDateTime(date1, "h:mma") + " - " +
					formatDateTime(date2, "h:mma") + ")";
		} else {
			finalDate = formatDateTime(date1, "dd.MM.yyyy") +
			" (" +
					formatDateTime(date1, "h:mma") + " से " +
					formatDateTime(date2, "h:mma") + ")";
		}

		return finalDate;
	}

	// get number of days between two dates
	public long getDaysBetween(Date newDate, Date currentDate) {
		// Truncates toward zero and is negative when newDate is earlier.
		return (newDate.getTime() - currentDate.getTime()) / (24 * 60 * 60 * 1000);
	}

	// to pass date in string format and receive to Date object
	//date1 : string date
	//format : date format of string date
	public Date parseDate(String date1, String format) {

		DateFormat df = new SimpleDateFormat(format,Locale.ENGLISH);
		// Unparsable input returns the current time instead of null.
		Date startDate = new Date();
		try {
			startDate = df.parse(date1);
		} catch (Exception e) {
		}

		return startDate;
	}
	
	// To get difference of two dates in milli seconds

	public long getElapsedMillis(String startTime, String endTime) {
		// A negative span is clamped to 0, and a parse failure also gives 0.
		long elapsedMillis = 0;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);

		Date date1;
		Date date2;
		try {
			date1 = format.parse(startTime);
			date2 = format.parse(endTime);

			elapsedMillis = date2.getTime() - date1.getTime();
			if(elapsedMillis<0) {
				elapsedMillis = 0;
			}
		}

		catch (ParseException e) {
			
		}

		return elapsedMillis;
	}

	// to get current date in string format
	public String formatCurrentDate(String format) {
		DateFormat df = new SimpleDateFormat(format,Locale.ENGLISH);
		Date today = new Date();
		return df.format(today);
	}

	public DateTimeUtils(Context context) {
		this.context = context;
	}
}

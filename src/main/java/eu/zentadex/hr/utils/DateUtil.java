/*
 * Converts between java.util.Date and day-first text in two fixed patterns, one for a date and one
 * for a date with time. Null maps to null in both directions, and any parse failure becomes an
 * IllegalArgumentException.
 */
package eu.zentadex.hr.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static final String DATE_FORMAT = "dd.MM.yyyy";
	public static final String DATETIME_FORMAT = "dd.MM.yyyy'T'HH:mm:ss";

	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}

		// A new formatter is built on every call because SimpleDateFormat holds mutable state, so
		// one shared instance would break under concurrent callers.
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);

		return f.format(date);
	}

	public static String formatDateTime(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat f = new SimpleDateFormat(DATETIME_FORMAT);

		return f.format(date);
	}

	public static Date parseDate(String s) throws IllegalArgumentException {
		if (s == null) {
			return null;
		}

		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);

		try {
			return f.parse(s);
		} catch (ParseException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public static Date parseDateTime(String s) throws IllegalArgumentException {
		if (s == null) {
			return null;
		}

		// Every T is replaced by a space in both the pattern and the input, so text separated by
		// either a T or a space parses the same way.
		SimpleDateFormat f = new SimpleDateFormat(DATETIME_FORMAT.replace('T', ' '));
		String sNoT = s.replace('T', ' ');

		try {
			return f.parse(sNoT);
		} catch (ParseException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}

/*
 * Converts feed dates in several common formats into one stored text form in UTC, and supplies the
 * current time in that form. Input is first normalised with regular expressions, then tried
 * against each pattern in turn until one consumes all of it.
 */
package com.mivorio.dev288282.app286309;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The stored date format: fixed-width yyyy-MM-dd HH:mm:ss in UTC, so dates sort as text in time
 * order (ORDER BY pubdate, last_update < ?).
 */
final class DateUtil
{
	static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** RFC 822 (RSS pubDate) and ISO 8601 (Atom, dc:date), as formatDisplayDate prepares them. */
	private static final String[] FEED_FORMATS = {
		"d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm:ss zzz", "d MMM yyyy HH:mm zzz",
		"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
		"yyyy-MM-dd'T'HH:mm:ss", STORED_FORMAT, "yyyy-MM-dd"
	};

	/**
	 * Locale.US lets English month names parse on any device, UTC keeps stored values comparable,
	 * and strict parsing rejects out-of-range fields such as month 13 instead of rolling them
	 * over.
	 */
	static SimpleDateFormat format(String pattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		return format;
	}

	static String currentDate()
	{
		return format(STORED_FORMAT).format(new Date());
	}

	/**
	 * A feed date in the stored format; a date that does not parse gives the current date, never
	 * null.
	 */
	static String formatDisplayDate(String raw)
	{
		// Null or blank input matches no pattern and so ends with the current date.
		String text = raw == null ? "" : raw.trim();
		// RFC 822: the day name is dropped. ISO 8601: fractions of a second are dropped, Z -> +0000,
		// +01:00 -> +0100.
		text = text.replaceFirst("^[A-Za-z]+,\\s*", "").replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1")
				.replaceFirst("(\\d)[Zz]$", "$1+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		for (String pattern : FEED_FORMATS)
		{
			ParsePosition position = new ParsePosition(0);
			Date date = format(pattern).parse(text, position);
			// A pattern that matches only a prefix is rejected: a date followed by T and only an
			// hour fails every time pattern, yyyy-MM-dd then stops before the end, and the current
			// date is used.
			if (date != null && position.getIndex() == text.length())
				return format(STORED_FORMAT).format(date);
		}
		return currentDate();
	}
}

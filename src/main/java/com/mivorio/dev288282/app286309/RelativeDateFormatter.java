/*
 * Static helpers: the current date and parsing of the stored format are delegated to DateUtil, and
 * relative text comes from the platform DateUtils.
 */
package com.mivorio.dev288282.app286309;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.util.Date;

/**
 * Reads the stored date format (see DateUtil) and shows it relative to now.
 */
final class RelativeDateFormatter
{
	static String getCurrentDate()
	{
		return DateUtil.currentDate();
	}

	/** A stored date, or null when the text is not one. */
	static Date parseDate(String stored)
	{
		// Parsing from a ParsePosition returns null on a mismatch instead of throwing.
		return DateUtil.format(DateUtil.STORED_FORMAT).parse(stored, new ParsePosition(0));
	}

	/** For example "5 minutes ago". */
	static String formatRelative(Date date, Date now)
	{
		// Minutes are the smallest unit, so a gap under one minute reads as 0 minutes ago.
		return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
	}
}

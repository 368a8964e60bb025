package com.mivorio.dev288282.app286309;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URIs for feed entries; a single entry is addressed by appending its _id to entriesUri.
 */
public final class EntriesContract implements BaseColumns
{
	/**
	 * URI of the table defining the feed entries.
	 */
	public static final Uri entriesUri = Uri.parse("content://com.mivorio.dev288282.app286309.provider.RSSFeed/entries");
	/**
	 * URI of the entries list.
	 */
	public static final Uri entriesListUri = Uri.parse("content://com.mivorio.dev288282.app286309.provider.RSSFeed/entrieslist");
}

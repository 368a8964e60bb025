/*
 * Builds one RSSContentFragment per cursor row for a pager. It reads the title, link, content and
 * publication date, and passes along the activity's current display mode.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class RssContentPagerAdapter extends CursorPagerAdapter
{
	public RssContentPagerAdapter(RSSClassicContentActivity activity, Context context, FragmentManager fragmentManager, Cursor cursor)
	{
		super(context, fragmentManager, cursor);
		this.activity = activity;
	}

	public final Fragment createFragment(Cursor cursor)
	{
		// Each getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks that
		// column.
		String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		String content = RSSClassicContentActivity.getEntryContent(cursor);
		String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		// Stays empty when pubdate is null, empty or unparseable, so the fragment gets an empty
		// date string rather than null.
		String pubDateStr = "";
		if (pubDate != null && !pubDate.equals(""))
		{
			Date date = RelativeDateFormatter.parseDate(pubDate);
	 		Date currentDate = new Date();
			if (date != null)
				pubDateStr = RelativeDateFormatter.formatRelative(date, currentDate);
		}
		return RSSContentFragment.newInstance(title, link, content, pubDateStr, activity.displayMode);
	}

	final RSSClassicContentActivity activity;
}

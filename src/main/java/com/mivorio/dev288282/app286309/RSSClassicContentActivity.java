/*
 * Opens one channel's entries for reading. onCreate queries the provider for every entry of the
 * CHANNEL_ID extra, newest first, hands the cursor to a RssContentPagerAdapter inside a
 * WebViewPager, and then moves to the POSITION extra. DISPLAY_MODE chooses how pages render,
 * UP_INTENT steers the home button, and the cursor stays open until onDestroy closes it.
 */
package com.mivorio.dev288282.app286309;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * The entry reader: a WebViewPager over the same entries, in the same order, as the list that
 * opened it, starting at the tapped entry.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity
{
	/**
	 * Kept when the intent has no DISPLAY_MODE extra.
	 */
	LinkAction displayMode = LinkAction.SHOW_RSS_CONTENT;
	private Cursor cursor;

	/** The entry's content, else its description, else its summary. */
	static String getEntryContent(Cursor cursor)
	{
		// Columns are tried in this order, and the loop stops at the first one that exists and
		// holds non-empty text. For example, content "" with a null summary returns null, because
		// the last value read wins when none is non-empty.
		String[] columns = { "content", "description", "summary" };
		String text = null;
		for (int i = 0; i < columns.length && (text == null || text.equals("")); i++)
		{
			int column = cursor.getColumnIndex(columns[i]);
			if (column != -1)
				text = cursor.getString(column);
		}
		return text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content);
		ActionBar ab = getSupportActionBar();
		if (ab != null)
		{
			ActivityHelper.setupActionBar(ab, false, true);
			ActivityHelper.setActionBarColor(ab, ActivityHelper.getAccentColor(this));
		}

		Intent intent = getIntent();
		if (intent.getSerializableExtra("DISPLAY_MODE") != null)
			displayMode = (LinkAction) intent.getSerializableExtra("DISPLAY_MODE");
		// A missing CHANNEL_ID extra queries channel_id=-1. The pubdate DESC order lets POSITION
		// point to the same entry as in the list that sent it.
		cursor = getContentResolver().query(EntriesContract.entriesUri,
				new String[] { "_id", "title", "link", "content", "description", "summary", "pubdate" },
				"channel_id=?", new String[] { String.valueOf(intent.getLongExtra("CHANNEL_ID", -1)) }, "pubdate DESC");
		WebViewPager pager = (WebViewPager) findViewById(R.id.content_pager);
		pager.setAdapter(new RssContentPagerAdapter(this, this, getSupportFragmentManager(), cursor));
		// POSITION defaults to 0, which is the newest entry.
		pager.setCurrentItem(intent.getIntExtra("POSITION", 0));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent up = getIntent().getParcelableExtra("UP_INTENT");
		// Without an UP_INTENT extra, home falls through to ActivityHelper.handleOptionsItem and
		// then to the superclass.
		if (item.getItemId() == android.R.id.home && up != null)
		{
			NavUtils.navigateUpTo(this, up);
			return true;
		}
		return ActivityHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closed here rather than earlier because the pager adapter reads the cursor for as long
		// as the activity lives.
		if (cursor != null)
			cursor.close();
	}
}

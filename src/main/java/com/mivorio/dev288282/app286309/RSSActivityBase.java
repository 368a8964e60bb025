/*
 * Subclasses provide views, adapter storage, feed details and spinner hooks through abstract
 * methods. onCreate wires them in order: action bar and ads, a spacer header, the channel id, a
 * cursor over that channel's entries, the broadcast receiver, then a first refreshData. channelId
 * ties together the entry query, the service intent and the detail intents. The lifecycle methods
 * forward to AdLifecycleHelper when shouldShowAds is true. onDestroy unregisters the receiver and
 * hands the adapter a null cursor.
 */
package com.mivorio.dev288282.app286309;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Base of the feed list screens. A subclass sets its layout and list up, then calls onCreate last;
 * this finds the channel row of its feed, shows the channel's entries newest first, starts
 * RssService when there is no data or when asked, and follows the service's broadcasts to show and
 * hide the refresh spinner.
 */
public abstract class RSSActivityBase extends SherlockActivity {

	/**
	 * Broadcast on which the spinner is shown.
	 */
	static final String FEED_STARTING = "com.mivorio.dev288282.app286309.intent.action.FEED_STARTING";
	/**
	 * Any broadcast that is not FEED_STARTING hides the spinner; with this filter, that is this
	 * action.
	 */
	static final String FEED_PROCESSED = "com.mivorio.dev288282.app286309.intent.action.FEED_PROCESSED";

	/** The eight columns RssEntryAdapter reads. */
	static final String[] ENTRY_COLUMNS = { "_id", "title", "summary", "link", "content", "pubdate", "thumb", "media_link" };

	/**
	 * -1 until the channel is found, and also when inserting the row fails, so the entry query
	 * then matches nothing.
	 */
	private long channelId = -1;
	private int accentColor = -1;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
	 * the screen is stopped.
	 */
	private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (FEED_STARTING.equals(intent.getAction()))
				beginRefresh();
			else
				endRefresh();
		}
	};

	// What each feed screen supplies.

	protected abstract LinkAction getContentMode();
	protected abstract void setListAdapter(RssEntryAdapter adapter);
	protected abstract String getFeedUrl();
	protected abstract boolean isCardsEnabled();
	protected abstract boolean isMediaEnabled();
	protected abstract int getEntryRowLayout();
	protected abstract ListView getListView();
	protected abstract RssEntryAdapter getListAdapter();
	protected abstract void beginRefresh();
	protected abstract void endRefresh();
	protected abstract Class getDetailActivity();
	protected abstract boolean shouldShowAds();
	/** The intent back to this list, handed to the detail screen as its up target. */
	protected abstract Intent createUpIntent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Action bar as the radio screen sets it up; shouldShowAds() is the same
		// shouldUseHomeAsUp(this, "list") call that screen passes as its home-as-up flag.
		accentColor = ActivityHelper.getAccentColor(this);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActivityHelper.setupActionBar(ab, false, shouldShowAds());
			ActivityHelper.setActionBarColor(ab, accentColor);
		}
		if (shouldShowAds())
			AdLifecycleHelper.onCreate(this);

		// With no list view there is no spacer, and the adapter gets a null list.
		ListView listView = getListView();
		if (listView != null) {
			// The one header the subclasses count as list position 0.
			View header = new View(this);
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					Math.round(4 * getResources().getDisplayMetrics().density)));
			// On older Android versions addHeaderView must be called before an adapter is set, so
			// this comes before setListAdapter. false keeps the spacer from being selected.
			listView.addHeaderView(header, null, false);
		}

		// The channel id must be known before the entry query below.
		channelId = findChannel(getFeedUrl());
		Cursor cursor = getContentResolver().query(EntriesContract.entriesUri, ENTRY_COLUMNS,
				"channel_id=?", new String[] { String.valueOf(channelId) }, "pubdate DESC");
		// With no cursor there is no adapter, and refreshData then always starts the service.
		if (cursor != null) {
			// The media and card rows show thumbnails (getEntryRowLayout picks them for either flag).
			RssEntryAdapter adapter = isMediaEnabled() || isCardsEnabled()
					? new RssEntryAdapter(this, cursor, listView, getEntryRowLayout(), (byte) 0)
					: new RssEntryAdapter(this, cursor, listView, getEntryRowLayout());
			// Tells the adapter about the spacer header added above.
			adapter.headerPresent = true;
			setListAdapter(adapter);
		}

		IntentFilter filter = new IntentFilter(FEED_STARTING);
		filter.addAction(FEED_PROCESSED);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(feedReceiver, filter);

		// Starts the service only if the feed looks unrefreshed or empty.
		refreshData(false);
	}

	/** Returns the _id of the channel row whose link is the given feed URL, adding the row if there is none. */
	private long findChannel(String url) {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(ChannelsContract.channelsUri, new String[] { "_id" }, "link=?", new String[] { url }, null);
		if (cursor != null) {
			try {
				// Only the first matching row is used.
				if (cursor.moveToFirst())
					return cursor.getLong(0);
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put("link", url);
		Uri uri = resolver.insert(ChannelsContract.channelsUri, values);
		// parseId reads the new row's id from the end of the returned URI.
		return uri != null ? ContentUris.parseId(uri) : -1;
	}

	/**
	 * Starts RssService for this feed when forced, or when the feed was never refreshed or shows no
	 * entries, and shows the spinner.
	 */
	void refreshData(boolean force) {
		if (!force) {
			RssEntryAdapter adapter = getListAdapter();
			String lastRefresh = getSharedPreferences("com.mivorio.dev288282.app286309.RssRefreshDates", MODE_PRIVATE)
					.getString(String.valueOf(channelId), null);
			// Only the presence of a saved date for this channel counts, not its value, and it
			// must come with at least one loaded entry.
			if (lastRefresh != null && adapter != null && adapter.getCount() > 0)
				return;
		}
		Intent intent = new Intent(this, RssService.class);
		intent.putExtra("CHANNEL_ID", channelId);
		intent.putExtra("URL", getFeedUrl());
		// Thumbnails are fetched only with media support, and the card rows show them.
		intent.putExtra("MEDIA_SUPPORT", isMediaEnabled() || isCardsEnabled());
		startService(intent);
		// The spinner is shown at once, without waiting for FEED_STARTING.
		beginRefresh();
	}

	/** Opens the entry at the given index (0 is the first entry) as getContentMode() says. */
	void onEntryClick(int index) {
		RssEntryAdapter adapter = getListAdapter();
		// Out-of-range indexes, for example from a list that changed in the meantime, are ignored.
		if (adapter == null || index < 0 || index >= adapter.getCount())
			return;
		Cursor cursor = (Cursor) adapter.getItem(index);
		LinkAction mode = getContentMode();
		// Constants that map to 1 or 2 open the detail screen at this entry, 3 opens the link, and
		// any other value does nothing.
		switch (LinkActionSwitchMap.switchMap[mode.ordinal()]) {
		case 1:
		case 2:
			Intent intent = new Intent(this, getDetailActivity());
			intent.putExtra("CHANNEL_ID", channelId);
			// The entry index, with the spacer header not counted.
			intent.putExtra("POSITION", index);
			intent.putExtra("DISPLAY_MODE", mode);
			intent.putExtra("UP_INTENT", createUpIntent());
			startActivity(intent);
			break;
		case 3:
			openInBrowser(cursor);
			break;
		}
	}

	/** A long press opens the entry's link in the browser. */
	void onEntryLongClick(int index) {
		RssEntryAdapter adapter = getListAdapter();
		if (adapter != null && index >= 0 && index < adapter.getCount())
			openInBrowser((Cursor) adapter.getItem(index));
	}

	private void openInBrowser(Cursor cursor) {
		// ENTRY_COLUMNS includes "link", so the column lookup finds it.
		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		// Entries with a null or empty link open nothing.
		if (link != null && !link.equals("")) {
			try {
				ExternalLinkOpener.openUrl(this, link);
			} catch (ActivityNotFoundException e) {
				// no browser: nothing to open it with
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			// The menu's refresh always starts the service, whatever data is already shown.
			refreshData(true);
			return true;
		}
		// ActivityHelper handles the shared menu items first; super handles the rest.
		return ActivityHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/** Dialog 0 is the About dialog of default_options_menu. */
	@Override
	protected Dialog onCreateDialog(int id) {
		return id == 0 ? DialogHelper.createAboutDialog(this) : super.onCreateDialog(id);
	}

	// Ad hooks, as the radio screen calls them.

	@Override
	protected void onStart() {
		super.onStart();
		if (shouldShowAds())
			AdLifecycleHelper.onStart(this);
		// The accent colour is applied again on every start.
		ActivityHelper.applyActionBarColor(getSupportActionBar(), accentColor);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (shouldShowAds())
			AdLifecycleHelper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldShowAds())
			AdLifecycleHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		if (shouldShowAds()) {
			AdLifecycleHelper.beforePause();
			AdLifecycleHelper.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (shouldShowAds())
			AdLifecycleHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (shouldShowAds())
			AdLifecycleHelper.onDestroy(this);
		// Matches the registration in onCreate.
		unregisterReceiver(feedReceiver);
		RssEntryAdapter adapter = getListAdapter();
		if (adapter != null)
			adapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (shouldShowAds())
			AdLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
}

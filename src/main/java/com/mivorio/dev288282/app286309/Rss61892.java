/*
 * Shows one RSS feed, whose address comes from the Rss61892_rss_feed_url string, in a
 * pull-to-refresh list and answers the RSSActivityBase hooks for layout, adapter and refresh
 * state. onCreate inflates the screen and wires the inner ListView before it calls super.onCreate.
 * getListView, setListAdapter and getListAdapter all reach that same inner list, and they do
 * nothing or return null while it is absent. A pull calls refreshData(true) through
 * Rss61892RefreshListener, and beginRefresh and endRefresh drive the widget's refreshing state.
 * Taps are shifted by itemOffset to skip the header row, and the scroll position survives
 * recreation under the "listState" bundle key.
 */
package com.mivorio.dev288282.app286309;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

public class Rss61892
extends RSSActivityBase
implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	// Statics.

	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();

	// Globals.

	private PullToRefreshListView  refreshList;								// For PTR (Pull To Refresh) support ...
	/**
	 * Scroll state of the inner list, read from the restored bundle and held until onResume
	 * applies it; null means nothing is pending.
	 */
	private Parcelable listState = null;
	/**
	 * Shift from adapter position to entry index, added in onItemClick and onItemLongClick before
	 * the base class is told which entry was hit.
	 */
	private int itemOffset = 0;
	/**
	 * Drives two choices: the row layout in getEntryRowLayout (1 means card rows) and the divider
	 * set up in onCreate (0 means a 2 px coloured divider, 1 means none).
	 */
	private int layoutStyle = 1;

	/**
	 * These fixed flags feed getEntryRowLayout and are returned unchanged by isCardsEnabled and
	 * isMediaEnabled.
	 */
	private boolean cardsEnabled = true;
	private boolean mediaEnabled = false;

	// How the content of an entry is shown ...

	LinkAction contentMode = LinkAction.SHOW_RSS_CONTENT;


	// Endpoints.

	@Override
	protected final LinkAction getContentMode() {
		return contentMode;
	}

	@Override
	protected final void setListAdapter(RssEntryAdapter adapter) {
		ListView view;

		// The adapter goes straight to the inner ListView, which adds the header wrapping that
		// getListAdapter later strips off; with no widget or view the call is dropped silently.
		if (refreshList != null) {
			view = refreshList.getRefreshableView();
			if (view != null) {
				view.setAdapter(adapter);
			}
		}

		return;
	}

	@Override
	protected final String getFeedUrl() {
		// Only the feed address and layout resource names tie this screen to its feed; everything
		// else is shared with the other list activities.
		return getString(R.string.Rss61892_rss_feed_url);
	}

	@Override
	protected final boolean isCardsEnabled() {
		return cardsEnabled;
	}

	@Override
	protected final boolean isMediaEnabled() {
		return mediaEnabled;
	}

	@Override
	protected final int getEntryRowLayout() {

		// Either flag picks a media row and layoutStyle 1 picks the card variant. With the
		// defaults (cards on, media off, style 1) this returns rss_media_entry_row_card.
		return !(cardsEnabled||mediaEnabled)?
				layoutStyle==1	?	R.layout.rss_entry_row_card
				:					R.layout.rss_entry_row
				:
					layoutStyle==1	?	R.layout.rss_media_entry_row_card
					:					R.layout.rss_media_entry_row;
	}

	@Override
	protected final ListView getListView() {
		// Null before onCreate has found the widget, or when the layout has no pull_refresh_list
		// view.
		return refreshList != null? refreshList.getRefreshableView():null;
	}

	@Override
	protected final RssEntryAdapter getListAdapter() {
		ListView listView;
		RssEntryAdapter adapter;

		// Stays null when the widget or its list is missing, so callers must handle a null
		// adapter.
		adapter = null;
		if (refreshList != null) {
			listView = refreshList.getRefreshableView();
			if (listView != null) {
				// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers
				// are present; if it is not wrapped this cast throws ClassCastException.
				adapter = (RssEntryAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
			}
		}

		return adapter;
	}

	@Override
	protected final void beginRefresh() {
		if (refreshList != null) {
			// beginRefresh and endRefresh toggle the widget's refreshing indicator and are meant
			// to bracket one load; both are no-ops without the widget.
			refreshList.setRefreshing();
		}
	}

	@Override
	protected final void endRefresh() {
		if (refreshList != null) {
			refreshList.onRefreshComplete();
		}
	}

	@Override
	protected final Class getDetailActivity() {
		// Entries opened from this list are shown by RSSClassicContentActivity.
		return RSSClassicContentActivity.class;
	}


	@Override
	protected final boolean shouldShowAds() {
		// The result comes from the static helper, one instance shared by every Rss61892, queried
		// for this activity under the key "list".
		return(homeAsUpHelper.shouldUseHomeAsUp(this, "list"));
	} 

	@Override
	protected final Intent createUpIntent() {
		// Up navigation targets this same list class, built through ActivityHelper.
		return(ActivityHelper.createIntent(this, Rss61892.class));
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		ListView listView;

		// Layout and refreshList are set up before super.onCreate at the end, so the overrides
		// above already find refreshList assigned if it uses them.
		setContentView(R.layout.rss_list_rss61892);																// Local RSS list screen for PTR support
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);								// Pull Refresh list widget access
		// Starts at 0 and runs once per instance, giving -1: a click at list position 1, the first
		// row after the header, maps to entry 0.
		itemOffset--;																							// Correction for the list's header view
		if (refreshList != null) {
			refreshList.setOnRefreshListener(new Rss61892RefreshListener(this));								// Refresh handler, called when the list is pulled ...
			listView = refreshList.getRefreshableView();													// We need to reference the content of the refresh list to apply any required customisation ...
			if (listView != null) {
				listView.setFooterDividersEnabled(false);															// Customisation - disable footer dividers ...
				// Style 0 draws a 2 px divider, style 1 none; other values keep the theme divider.
				if(layoutStyle==0){
					listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
					listView.setDividerHeight(2);
				}else if(layoutStyle==1){
					listView.setDivider(null);
					listView.setDividerHeight(0);
				}
				// Both listeners are this activity, so taps reach onItemClick and long presses
				// reach onItemLongClick below.
				listView.setOnItemLongClickListener(this);
				listView.setOnItemClickListener(this);
			}
		}

		// Finalise initialisation . . .

		super.onCreate(savedInstanceState);

		return;
	}

	/**
	 * Inflates rss_list_options_menu first, then lets the superclass finish; its return value
	 * decides whether the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Cast a spell called inflate to get the menu for this activity ...

		getSupportMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

		// Finish setup ...

		return super.onCreateOptionsMenu(menu);
	}

	// Overrides.

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Example: the header sits at position 0, so a tap at position 3 becomes entry 2, and a
		// tap on the header itself gives -1.
		onEntryClick(itemOffset + position);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Long presses use the same -1 shift, so position 1 again maps to entry 0.
		onEntryLongClick(itemOffset + position);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}


	/**
	 * Reads the key that onSaveInstanceState writes; if the key is missing, getParcelable gives
	 * null and onResume restores nothing.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Held here and applied in onResume, which the platform calls after
		// onRestoreInstanceState.
		this.listState = state.getParcelable("listState");

		super.onRestoreInstanceState(state);
	}

	@Override
    protected void onResume() {
		// Applied once, then cleared so later resumes keep the current scroll position.
		if (listState != null) {
			if (refreshList != null){
				refreshList.getRefreshableView().onRestoreInstanceState(listState);
			}
			listState = null;
		}

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The superclass state is stored first, and the list's scroll state is then captured from
		// the live view and not from the held copy.
		super.onSaveInstanceState(savedInstanceState);
		if (refreshList != null){
			// If refreshList is null, the last held state, possibly null, is saved instead.
			listState = refreshList.getRefreshableView().onSaveInstanceState();
		}
		savedInstanceState.putParcelable("listState", listState);

		return;
	}

}

package com.mivorio.dev288282.app286309;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of an entry item and the id of the entry bound to it.
 *
 */
public final class EntryViewHolder
{
	protected EntryViewHolder()
	{
		titleView = null;
		descriptionView = null;
		dateView = null;
		thumbnailView = null;
		entryId = 0;
	}

	TextView dateView;
	TextView descriptionView;
	/**
	 * Id of the entry last bound; it is 0 until bindView runs, and onContentChanged reads it.
	 */
	int entryId;
	/** Gets initialized on the 
	 * {@link RssEntryAdapter#newView(Context, Cursor, ViewGroup)} method */
	TextView titleView;
	ImageView thumbnailView;
}

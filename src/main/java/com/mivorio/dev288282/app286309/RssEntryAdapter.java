package com.mivorio.dev288282.app286309;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom cursor adapter used by the ListViews 
 * displaying the RSS list entries.
 *
 */
public final class RssEntryAdapter extends CursorAdapter
{
	/**
	 * Creates a new instance of the adapter.
	 * @param context The {@link Context} where the list is being created.
	 * @param c The cursor from which to get the data.
	 * @param listView The ListView where the entries will be added. 
	 * @param itemLayout The list item layout used for each entry.
	 */
	public RssEntryAdapter(Context context, Cursor c, ListView listView, int itemLayout)
	{
		// autoRequery true registers a content observer, so data changes reach onContentChanged
		// below.
		super(context, c, true);
		useMediaLink = false;
		showThumbnail = false;
		thumbWidth = 0;
		thumbHeight = 0;
		thumbGravity = Gravity.CENTER;
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutId = itemLayout;
		// Each lookup throws if the cursor lacks that column, so the projection must include all
		// eight columns.
		idColumn = c.getColumnIndexOrThrow("_id");
		titleColumn = c.getColumnIndexOrThrow("title");
		summaryColumn = c.getColumnIndexOrThrow("summary");
		linkColumn = c.getColumnIndexOrThrow("link");
		contentColumn = c.getColumnIndexOrThrow("content");
		pubDateColumn = c.getColumnIndexOrThrow("pubdate");
		thumbColumn = c.getColumnIndexOrThrow("thumb");
		mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
		titleViewId = R.id.entry_title;
		descriptionViewId = R.id.entry_description;
		dateViewId = R.id.entry_date;
		this.listView = listView;
		headerPresent = false;
		dateHidden = false;
	}

	/**
	 * Creates a new instance of the adapter that shows a thumbnail for each entry.
	 */
	public RssEntryAdapter(Context context, Cursor c, ListView listView, int itemLayout, byte withThumbnail)
	{
		// The byte argument only selects this overload; its value is ignored.
		super(context, c, true);
		useMediaLink = false;
		showThumbnail = false;
		thumbWidth = 0;
		thumbHeight = 0;
		thumbGravity = Gravity.CENTER;
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutId = itemLayout;
		idColumn = c.getColumnIndexOrThrow("_id");
		titleColumn = c.getColumnIndexOrThrow("title");
		summaryColumn = c.getColumnIndexOrThrow("summary");
		linkColumn = c.getColumnIndexOrThrow("link");
		contentColumn = c.getColumnIndexOrThrow("content");
		pubDateColumn = c.getColumnIndexOrThrow("pubdate");
		thumbColumn = c.getColumnIndexOrThrow("thumb");
		mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
		titleViewId = R.id.entry_title;
		descriptionViewId = R.id.entry_description;
		dateViewId = R.id.entry_date;
		thumbnailViewId = R.id.thumbnail;
		showThumbnail = true;
		this.listView = listView;
		headerPresent = false;
		dateHidden = false;
	}

	/**
	 * Fills a recycled row from the cursor's current row; a view without an EntryViewHolder tag is
	 * left untouched.
	 */
	public final void bindView(View view, Context context, Cursor cursor)
	{
		if (view != null && cursor != null)
		{
			EntryViewHolder entryViewHolder = (EntryViewHolder)view.getTag();
			if (entryViewHolder != null)
			{
				// Stores the row's id so onContentChanged can find the same entry after a refresh.
				entryViewHolder.entryId = cursor.getInt(idColumn);
				// Fetch Thumbnail
				if (showThumbnail && entryViewHolder.thumbnailView != null)
				{
					ImageView imageView = entryViewHolder.thumbnailView;
					if (imageView != null)
					{
						if (cursor != null)
						{
							// Clearing the tag first stops any task still loading for this
							// recycled view from setting its image.
							imageView.setTag(null);
							Bitmap bitmap = null;
							Uri uri = null;
							try {
								// The cache key and the task's source are both the entry's content
								// URI, not the thumbnail URL.
								uri = ContentUris.withAppendedId(EntriesContract.entriesUri, cursor.getInt(idColumn));
								if (uri != null)
								{
									String cacheKey = uri.toString();
									SoftReference softreference = (SoftReference)bitmapCache.get(cacheKey);
									if (softreference != null)
									{
										bitmap = (Bitmap)softreference.get();
										// A soft reference that has been collected is dropped from
										// the cache, and the image is loaded again.
										if (bitmap == null)
											bitmapCache.remove(cacheKey);
									}
									if (bitmap != null)
									{
										//Cached
										imageView.setImageBitmap(bitmap);
										imageView.setTag(null);
									} else
									{
										//Not cached anymore
										String thumbUrl = null;
										// With useMediaLink, a null or empty media link falls back
										// to the thumb column. The URL only decides whether a load
										// starts; the task reads from the entry URI.
										if (useMediaLink)
										{
											thumbUrl = cursor.getString(mediaLinkColumn);
											if (thumbUrl == null || thumbUrl.equals(""))
												thumbUrl = cursor.getString(thumbColumn);
										} else
										{
											thumbUrl = cursor.getString(thumbColumn);
										}
										// The view is blanked first so the recycled row doesn't
										// show another entry's image while the task runs.
										if (thumbUrl != null && !thumbUrl.equals(""))
										{
											// Clear image view
											imageView.setImageBitmap(null);
											// Start AsyncTask
											ThumbnailLoadTask task = new ThumbnailLoadTask(this, imageView);
											// The tag lets the task check, when it finishes, that
											// this view was not rebound to another entry.
											imageView.setTag(task);
											task.execute(new Uri[] {
												uri
											});
										} else
										{
											//No thumbnail URL -> default image
											imageView.setImageResource(R.drawable.rss_feed_default);
										}
									}
								}
							}
							// Misc. catch
							catch (Exception exception)
							{
							}
						}
					}
				}
				if (entryViewHolder.titleView != null)
				{
					// The title is parsed as HTML; embedded images become the transparent
					// placeholder.
					String title = cursor.getString(titleColumn);
					if (title != null)
						entryViewHolder.titleView.setText(Html.fromHtml(title, imageGetter, null));
					else
						entryViewHolder.titleView.setText("");
				}
				if (entryViewHolder.descriptionView != null)
				{
					String summary = cursor.getString(summaryColumn);
					if (summary != null)
					{
						String title = cursor.getString(titleColumn);
						// The summary is hidden when empty or equal to the title, so the same text
						// never shows twice; leading whitespace is stripped.
						if (!summary.equals(title) && !summary.equals(""))
						{
							entryViewHolder.descriptionView.setText(summary.replaceAll("^\\s+", ""));
							if (entryViewHolder.descriptionView.getVisibility() != View.VISIBLE)
								entryViewHolder.descriptionView.setVisibility(View.VISIBLE);
						} else
						{
							entryViewHolder.descriptionView.setVisibility(View.GONE);
						}
					} else
					{
						entryViewHolder.descriptionView.setVisibility(View.GONE);
					}
				}
				if (entryViewHolder.dateView != null)
				{
					// A missing or unparseable date clears the text but leaves the view's
					// visibility unchanged.
					final String pubDateStr = cursor.getString(pubDateColumn);
					if (pubDateStr != null && !pubDateStr.equals(""))
					{
						Date date = RelativeDateFormatter.parseDate(pubDateStr);
						Date currentDate = new Date();
						if (date != null)
						{
							entryViewHolder.dateView.setText(RelativeDateFormatter.formatRelative(date, currentDate));
							entryViewHolder.dateView.setVisibility(View.VISIBLE);
						} else
						{
							entryViewHolder.dateView.setText("");
						}
						
					} else
					{
						entryViewHolder.dateView.setText("");
					}
				}
			}
		}
	}

	/**
	 * Inflates a row and stores its child views in an EntryViewHolder tag, which bindView needs.
	 */
	public final View newView(Context context, Cursor cursor, ViewGroup viewGroup)
	{
		EntryViewHolder entryViewHolder;
		View view;
		view = inflater.inflate(layoutId, viewGroup, false);
		if (view != null)
		{
			entryViewHolder = new EntryViewHolder();
			entryViewHolder.titleView = (TextView)view.findViewById(titleViewId);
			entryViewHolder.descriptionView = (TextView)view.findViewById(descriptionViewId);
			entryViewHolder.dateView = (TextView)view.findViewById(dateViewId);
			// With dateHidden, the date view is hidden and removed from the holder, so bindView
			// never sets it.
			if (dateHidden)
			{
				if (entryViewHolder.dateView != null)
					entryViewHolder.dateView.setVisibility(View.GONE);
				entryViewHolder.dateView = null;
			}
			if (showThumbnail)
				entryViewHolder.thumbnailView = (ImageView)view
					.findViewById(thumbnailViewId);
			else
				entryViewHolder.thumbnailView = null;
			// Custom size applies only when both dimensions are non-zero. The thumbnail and its
			// selector overlay get the same centered size, so both must sit in a FrameLayout.
			if (thumbWidth != 0 && thumbHeight != 0 && entryViewHolder.thumbnailView != null)
			{
				entryViewHolder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
				ImageView imageView = (ImageView)view.findViewById(R.id.thumbnail_selector);
				if (imageView != null)
					imageView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
			}
			view.setTag(entryViewHolder);
		}
		return view;
	}

	/**
	 * Invoked when the content changes, the implementation makes sure that
	 * the current selected item doesn't change because of the content change.
	 */
	protected final void onContentChanged()
	{
		// -1 means there is nothing to restore, so an entry whose id is -1 is never restored.
		int selectedItemId = -1;
		int selectedPosition = 0;
		//If we are keeping a reference to the current list
		if (listView != null)
		{
			//we get the current first visible position
			selectedPosition = listView.getFirstVisiblePosition();
			//if the header is present, we subtract 1 to the position, because ListView does position counting including this item
			if (headerPresent)
				selectedPosition--;
			//if that selected position has a value higher than -1 (after subtracting the header change)
			if (selectedPosition >= 0)
			{
				//we get the view of the first visible element of the list
				View selectedView = listView.getChildAt(0);
				//if the view is not null
				if (selectedView != null)
				{
					//get the view holder (containing the view metadata)
					EntryViewHolder selectedViewHolder = (EntryViewHolder)selectedView.getTag();
					//if the view holder was successfully recovered from the view
					if (selectedViewHolder != null)
						//we get the first visible element ID
						selectedItemId = selectedViewHolder.entryId;
				}
			}
		}
		//calls the super implementation (updates the view)
		super.onContentChanged();
		//If a valid selected item id was found
		if (selectedItemId != -1 && listView != null)
		{
			//we recover the cursor with the new data
			Cursor cursor = getCursor();
			//we validate it is not null and not closed and moved to the first position correctly.
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
			{
				//we initialize the new index to 0
				int newIndex = 0;
				//until we reach the end of the list
				do
				{
					//we look at the ID for the new entry
					int newId = cursor.getInt(idColumn);
					//if the IDs match
					if (newId == selectedItemId)
					{
						//if the new position is different that the previous one
						if (newIndex != selectedPosition)
						{
							//Change the selected position
							int offset = (newIndex - selectedPosition) + listView.getFirstVisiblePosition();
							// Keeps the first row's pixel offset so the list does not jump.
							// Example: with a header, first visible 6 (entry index 5), and the
							// entry now at index 8, the selection goes to list position 8 - 5 + 6
							// = 9.
							View someView = listView.getChildAt(0);
							int y = someView == null ? 0 : someView.getTop();
							//update the first visible item
							listView.setSelectionFromTop(offset, y);
						}
						// Stops at the first match; if the entry is gone, the list stays where the
						// refresh left it.
						break;
					}
					newIndex++;
				} while (cursor.moveToNext());
			}
		}
	}

	/** Reference to the ListView tha the adapter is using */
	protected ListView listView;
	/** Whether the listView has got an extra header marker item */
	protected boolean headerPresent;
	/** Context the adapter was created with */
	protected Context context;
	/** Whether the date is hidden for each entry. */
	protected boolean dateHidden;
	/** A transparent ColorDrawable used in place of the images in the HTML of formatted labels. */
	protected static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
	/** Maps a uri for an entry to a cached bitmap. */
	protected static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap(15);
	/** Inflater used to inflate item views */
	protected final LayoutInflater inflater;
	/** Layout Id for the item layout used for the adapter to create each view */
	protected int layoutId;
	/** Column Id for the entry ID column */
	protected int idColumn;
	/** Column Id for the entry Title column */
	protected int titleColumn;
	/** Column Id for the entry Summary column */
	protected int summaryColumn;
	/** Column Id for the entry Link column */
	protected int linkColumn;
	/** Column Id for the entry Content column */
	protected int contentColumn;
	/** Column Id for the entry Publication date column */
	protected int pubDateColumn;
	/** Column Id for the entry Thumbnail Url column */
	protected int thumbColumn;
	/**
	 * Column index for the entry media link, read before the thumb column when useMediaLink is
	 * set.
	 */
	protected int mediaLinkColumn;
	/** Resource Id for the item Title TextView object */
	protected int titleViewId;
	/** Resource Id for the item Description TextView object */
	protected int descriptionViewId;
	/** Resource Id for the item Date TextView object */
	protected int dateViewId;
	/** Whether a thumbnail should be displayed for each entry. */
	protected boolean showThumbnail;
	/** Resource Id for the item Thumbnail ImageView object */
	protected int thumbnailViewId;
	/** 
	 * Indicates whether the feed media link should be shown as thumbnail 
	 * or the thumbnail included in the feed should be shown.
	 */
	protected boolean useMediaLink;
	/** The width to be set for each shown thumbnail */
	protected int thumbWidth;
	/** The height to be set for each shown thumbnail */
	protected int thumbHeight;
	/** Thumbnail gravity */
	protected int thumbGravity;
	/** An Html.ImageGetter used whenever loading formatted text, returning the placeholderDrawable for the Textview.*/ 
	static Html.ImageGetter imageGetter = new PlaceholderImageGetter();
}

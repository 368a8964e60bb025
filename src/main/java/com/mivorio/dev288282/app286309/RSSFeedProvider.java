/*
 * A ContentProvider over two SQLite tables, rssfeed_entry and rssfeed_channel. Every call first
 * maps the URI to one of four codes and picks the table from that code. Single-row URIs also get
 * an _id condition taken from the last path segment. query registers its cursor on the URI and
 * writes notify that URI, so lists reload after inserts, updates and deletes. insert merges
 * duplicates instead of adding rows, and delete removes thumbnail files before their rows.
 */
package com.mivorio.dev288282.app286309;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves rssfeed.db (RssFeedDatabaseHelper) at EntriesContract and ChannelsContract. A saved
 * thumbnail is the file named by an entry's _data column, read and written through entries/<id>.
 */
public class RSSFeedProvider extends ContentProvider
{
	/**
	 * entries and entrieslist share one code, so both reach the same table and rules.
	 */
	private static final int ENTRIES = 1;
	private static final int ENTRY_ID = 2;
	private static final int CHANNELS = 3;
	private static final int CHANNEL_ID = 4;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		String authority = EntriesContract.entriesUri.getAuthority();
		matcher.addURI(authority, "entries", ENTRIES);
		matcher.addURI(authority, "entrieslist", ENTRIES);
		matcher.addURI(authority, "entries/#", ENTRY_ID);
		matcher.addURI(authority, "channels", CHANNELS);
		matcher.addURI(authority, "channels/#", CHANNEL_ID);
	}

	private RssFeedDatabaseHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new RssFeedDatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri)
	{
		// Any other path throws, so table() and where() never see an unmatched code.
		int code = matcher.match(uri);
		if (code == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return code;
	}

	private static String table(int code)
	{
		// Only the channel codes pick rssfeed_channel; both entry codes use rssfeed_entry.
		return code == CHANNELS || code == CHANNEL_ID ? "rssfeed_channel" : "rssfeed_entry";
	}

	/** For entries/# and channels/#, the selection gains _id=?. */
	private static String where(int code, String selection)
	{
		return code == ENTRY_ID || code == CHANNEL_ID ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] whereArgs(int code, Uri uri, String[] selectionArgs)
	{
		// The id is appended after the caller's arguments, in step with the _id=? that where()
		// appends last. For example, entries/42 with selection read=? and args {1} gives "(read=?)
		// AND (_id=?)" with args {1, 42}.
		return code == ENTRY_ID || code == CHANNEL_ID ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		int code = match(uri);
		// Entries default to newest first; channels keep the database order unless a sort is
		// given.
		if (sortOrder == null && (code == ENTRIES || code == ENTRY_ID))
			sortOrder = "pubdate DESC";
		Cursor cursor = helper.getReadableDatabase().query(table(code), projection, where(code, selection), whereArgs(code, uri, selectionArgs), null, null, sortOrder);
		// Lets the cursor refresh when notifyChange is later called for this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		switch (match(uri))
		{
			case ENTRIES: return "vnd.android.cursor.dir/vnd.com.mivorio.dev288282.app286309.entry";
			case ENTRY_ID: return "vnd.android.cursor.item/vnd.com.mivorio.dev288282.app286309.entry";
			case CHANNELS: return "vnd.android.cursor.dir/vnd.com.mivorio.dev288282.app286309.channel";
			default: return "vnd.android.cursor.item/vnd.com.mivorio.dev288282.app286309.channel";
		}
	}

	/**
	 * A channel whose title or link is already stored gives the existing row. An entry already stored
	 * for its channel (same guid, or same link when it has no guid) is updated in place, keeping
	 * has_been_read and _data; a new entry gets _data = <cache dir>/<id>.jpg.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		int code = match(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		long id;
		if (code == CHANNELS)
		{
			// A row rejected by a unique constraint returns -1, and the stored row's id is looked
			// up instead. If that lookup also finds nothing, id stays -1 and insert returns null.
			id = db.insertWithOnConflict("rssfeed_channel", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			if (id == -1)
				id = findId(db, "rssfeed_channel", "link=? OR title=?", values.getAsString("link"), values.getAsString("title"));
		}
		else
		{
			// EntryWriter sends has_date, which the table has no column for.
			values.remove("has_date");
			// The guid is the key when it is present and non-empty, otherwise the link is. For
			// example, guid "" with link "a" looks up channel_id=? AND link=?.
			String key = values.getAsString("guid") != null && !values.getAsString("guid").equals("") ? "guid" : "link";
			id = -1;
			// With neither a guid nor a link there is no lookup, so the entry is always inserted
			// as a new row.
			if (values.getAsString(key) != null && !values.getAsString(key).equals(""))
				id = findId(db, "rssfeed_entry", "channel_id=? AND " + key + "=?", values.getAsString("channel_id"), values.getAsString(key));
			if (id != -1)
			{
				db.update("rssfeed_entry", values, "_id=?", new String[] { String.valueOf(id) });
			}
			else
			{
				id = db.insert("rssfeed_entry", null, values);
				// Returning null tells the caller that the row could not be stored.
				if (id == -1)
					return null;
				// The external cache is used when available, else the internal one. Only the path
				// is recorded; no file is created here.
				File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
				ContentValues data = new ContentValues();
				// Named after the new row id, so each entry has its own file; id 17 gives 17.jpg.
				data.put("_data", new File(dir, id + ".jpg").getPath());
				db.update("rssfeed_entry", data, "_id=?", new String[] { String.valueOf(id) });
			}
		}
		if (id == -1)
			return null;
		Uri itemUri = ContentUris.withAppendedId(code == CHANNELS ? ChannelsContract.channelsUri : EntriesContract.entriesUri, id);
		// Observers of the URI passed in are notified, not observers of itemUri.
		getContext().getContentResolver().notifyChange(uri, null);
		return itemUri;
	}

	private static long findId(SQLiteDatabase db, String table, String selection, String... args)
	{
		// Null arguments become empty strings before the query, so a null link matches stored
		// empty links.
		for (int i = 0; i < args.length; i++)
			if (args[i] == null)
				args[i] = "";
		Cursor cursor = db.query(table, new String[] { "_id" }, selection, args, null, null, null);
		try
		{
			// Returns the first matching row's id, or -1 when no row matches.
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		}
		finally
		{
			cursor.close();
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int code = match(uri);
		// For entries/# and channels/#, only the row with that _id can change, further narrowed by
		// any selection.
		int count = helper.getWritableDatabase().update(table(code), values, where(code, selection), whereArgs(code, uri, selectionArgs));
		// Nothing is notified when no row changed, so observers do not requery for nothing.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** Deleting entries also deletes their saved thumbnails. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int code = match(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		String where = where(code, selection);
		String[] args = whereArgs(code, uri, selectionArgs);
		if (code == ENTRIES || code == ENTRY_ID)
		{
			// Thumbnail paths are read with the same where and args before the rows are deleted,
			// because afterwards they can no longer be found.
			Cursor cursor = db.query("rssfeed_entry", new String[] { "_data" }, where, args, null, null, null);
			while (cursor.moveToNext())
				if (cursor.getString(0) != null)
					new File(cursor.getString(0)).delete();
			cursor.close();
		}
		int count = db.delete(table(code), where, args);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** entries/<id>: the thumbnail file named by the row's _data column. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Only single-entry URIs have a file; the entry list and channel URIs throw
		// FileNotFoundException.
		if (match(uri) != ENTRY_ID)
			throw new FileNotFoundException("No file for " + uri);
		// openFileHelper queries this URI's _data column through query() and opens the named file
		// in the given mode.
		return openFileHelper(uri, mode);
	}
}

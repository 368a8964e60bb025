/*
 * Opens the rssfeed.db SQLite database at schema version 4, holding a channel table and an entry
 * table, and prunes old entries whenever a helper is constructed. Upgrades from versions 1 to 3
 * add the missing entry columns in turn. Any other upgrade drops both tables, deletes the external
 * cache files and recreates the schema. Because pruning calls getWritableDatabase, onCreate or
 * onUpgrade always run before it.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class RssFeedDatabaseHelper extends SQLiteOpenHelper
{
	private static void deleteCacheFiles()
	{
		// The cache folder is external storage plus Android/data, the package name and cache. Each
		// direct child is passed to File.delete, and the result is ignored.
		File cacheDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/Android/data/").append("com.mivorio.dev288282.app286309").append("/cache").toString());
		if (cacheDir.isDirectory())
		{
			String cacheList[] = cacheDir.list();
			for (int cachefile = 0; cachefile < cacheList.length; cachefile++)
			{
				File cacheTodelete = new File(cacheDir, cacheList[cachefile]);
				cacheTodelete.delete();
			}

		}
	}
	
	/**
	 * Walks each channel, taking its id from the first column, and prunes its entries. Files named
	 * by the _data column of pruned rows are deleted before the rows themselves.
	 */
	private void trimOldEntries()
	{
		Cursor rssToDeleteCursor = null;
		SQLiteDatabase database = getWritableDatabase();
		String rssChannelQuery = "SELECT * FROM rssfeed_channel";
		Cursor channelCursor = database.rawQuery(rssChannelQuery, null);
		if (channelCursor != null && channelCursor.moveToFirst())
		{
			do
			{
				long tempChannelId = channelCursor.getLong(0);
			 	String tempRssEntryQuery = (new StringBuilder()).append("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=").append(tempChannelId).toString();
			 	SQLiteStatement tempRssEntryStatement = database.compileStatement(tempRssEntryQuery);
			 	long tempRssEntryRowsAddedCount = tempRssEntryStatement.simpleQueryForLong();
			 	tempRssEntryStatement.close();
			 	// Once a channel has more than 200 entries, only its 100 newest entries are kept.
				if (tempRssEntryRowsAddedCount > 200L)
				{
					// LIMIT -1 OFFSET 100 selects every row after the 100 newest, so with 250
					// entries the subquery yields the 150 oldest. Because pubdate is TEXT, newest
					// means greatest by text comparison.
					String strQuery = (new StringBuilder()).append("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=").append(tempChannelId).append(" ORDER BY pubdate DESC LIMIT -1 OFFSET ").append(100).append(")").toString();
					rssToDeleteCursor = database.rawQuery(strQuery, null);
					if (rssToDeleteCursor.moveToFirst())
					{
						do
						{
							int columnIndex = rssToDeleteCursor.getColumnIndex("_data");
							if (columnIndex != -1)
							{
								//Saved image
								String mediaFilePath = rssToDeleteCursor.getString(columnIndex);
								File mediaFile = new File(mediaFilePath);
								if (mediaFile.exists())
									mediaFile.delete();									
							}
						} while (rssToDeleteCursor.moveToNext());
					}
					rssToDeleteCursor.close();
					// Uses the same subquery as the file cleanup, so the deleted rows match those
					// whose files were removed.
					String strSQL = (new StringBuilder()).append("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=").append(tempChannelId).append(" ORDER BY pubdate DESC LIMIT -1 OFFSET ").append(100).append(")").toString();
					database.execSQL(strSQL);
				}
			} while (channelCursor.moveToNext());
		}
		if (channelCursor != null)
			channelCursor.close();
		if (rssToDeleteCursor != null)
			rssToDeleteCursor.close();
	}
	
	RssFeedDatabaseHelper(Context context)
	{
		super(context, "rssfeed.db", null, 4);
		trimOldEntries();
	}

	public final void onCreate(SQLiteDatabase sqlitedatabase)
	{
		String createRssChannelTableQuery = "CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);";
		sqlitedatabase.execSQL(createRssChannelTableQuery);
		String createRssEntryTableQuery = "CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,guid TEXT,last_update TEXT," + "_data" + " TEXT" + ");";
		sqlitedatabase.execSQL(createRssEntryTableQuery);
	}

	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int previousVersion, int actualVersion)
	{
		if (!assertionsOff && actualVersion != 4)
			throw new AssertionError();
		// Migrates only for target 4 from 1, 2 or 3. A previous version of 4 passes but matches no
		// case, and anything else rebuilds from scratch.
		boolean canMigrate = actualVersion == 4 && previousVersion > 0 && previousVersion <= 4;
		if (canMigrate)
		{
			switch (previousVersion)
			{
				// Cases fall through with no break, so from 1 all three columns are added, from 2
				// the last two, and from 3 only last_update. A failing ALTER is ignored so later
				// steps still run.
				case 1:
					try
					{
						String rssEntryCommand = "ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT";
						sqLiteDatabase.execSQL(rssEntryCommand);
					}
					catch (SQLException _ex) { }

				case 2:
					try
					{
						String rssEntryCommand = "ALTER TABLE rssfeed_entry ADD COLUMN guid TEXT";
						sqLiteDatabase.execSQL(rssEntryCommand);
					}
					catch (SQLException _ex) { }

				case 3:
					try
					{
						String rssEntryCommand = "ALTER TABLE rssfeed_entry ADD COLUMN last_update TEXT";
						sqLiteDatabase.execSQL(rssEntryCommand);
					}
					catch (SQLException _ex) { }
					break;
			}
		} else
		{
			String dropRssTableCommand = "DROP TABLE IF EXISTS rssfeed_channel";
			sqLiteDatabase.execSQL(dropRssTableCommand);
			String dropRssEntryTableCommand = "DROP TABLE IF EXISTS rssfeed_entry";
			sqLiteDatabase.execSQL(dropRssEntryTableCommand);
			deleteCacheFiles();
			onCreate(sqLiteDatabase);
		}
	}
	
	/**
	 * Taken from RSSFeedProvider's desired assertion status; when assertions are off, the version
	 * check in onUpgrade is skipped.
	 */
	private static final boolean assertionsOff = !RSSFeedProvider.class.desiredAssertionStatus();
}

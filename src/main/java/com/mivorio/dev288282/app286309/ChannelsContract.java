/*
 * Holds the content URI addressing channel rows of the RSSFeed content provider.
 */
package com.mivorio.dev288282.app286309;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns
{
	public static final Uri channelsUri = Uri.parse("content://com.mivorio.dev288282.app286309.provider.RSSFeed/channels");
}

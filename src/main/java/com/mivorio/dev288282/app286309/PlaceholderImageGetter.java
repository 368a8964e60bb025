/*
 * Supplies the adapter's shared transparent drawable for every image source in Html-formatted
 * text.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter
{
	public final Drawable getDrawable(String source)
	{
		return RssEntryAdapter.placeholderDrawable;
	}
}

/*
 * Decodes an entry thumbnail off the UI thread through the adapter's content resolver, then, back
 * on the UI thread, caches it under the entry URI as a soft reference. The ImageView is held
 * weakly and is updated only if its tag is still this task, so a row rebound to another entry
 * keeps its new image. A failed decode shows the default image.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask
{
	private Bitmap loadThumbnail(Uri uris[])
	{
		Bitmap bitmap = null;
		uri = uris[0];
		try
		{
			InputStream inputStream = adapter.context.getContentResolver().openInputStream(uri);
			BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream, 4096);
			bitmap = BitmapFactory.decodeStream(bufferInputStream);
			bufferInputStream.close();
			inputStream.close();			
		} catch (Exception e){}
		return bitmap;
	}
	
	protected final Object doInBackground(Object params[])
	{
		return loadThumbnail((Uri[])params);
	}
	
	protected final void onPostExecute(Object result)
	{
		Bitmap bitmap = (Bitmap)result;
		if (bitmap != null)
			adapter.bitmapCache.put(uri.toString(), new SoftReference(bitmap));
		if (imageViewRef != null)
		{
			ImageView imageView = (ImageView)imageViewRef.get();
			if (imageView != null)
			{
				if (this == imageView.getTag())
				{
					if (bitmap != null)
						imageView.setImageBitmap(bitmap);
					else
						imageView.setImageResource(R.drawable.rss_feed_default);
					imageView.setTag(null);
				}
			}
		}
	}
	
	private Uri uri;
	private final WeakReference imageViewRef;
	final RssEntryAdapter adapter;
	
	public ThumbnailLoadTask(RssEntryAdapter rssEntryAdapter, ImageView imageView)
	{
		super();
		adapter = rssEntryAdapter;
		imageViewRef = new WeakReference(imageView);
	}
}

/*
 * Downloads one file per request on the IntentService worker thread, writing to a side file and
 * renaming it into place only once the whole body has arrived. A cancel is caught in
 * onStartCommand on the main thread and sets a flag that the copy loop polls, and currentURI
 * decides which download the cancel applies to. Every broadcast is limited to this app's package
 * and carries FROM_URI.
 */
package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads FROM_URI to TO_PATH with an HTTP GET sending the given Accept header. A response whose
 * content type is listed in UNACCEPTABLE_MIME_TYPES is refused. The data goes to TO_PATH + ".part",
 * which is renamed when complete. Reports DOWNLOADING, DOWNLOADED, CANCELLED or ERROR by broadcast.
 * The CANCEL action stops the running download of the same FROM_URI.
 */
public class FileDownloader extends IntentService
{
	/**
	 * Set only while a download is running and cleared in finally, so a cancel for a URI that is
	 * still queued or already finished is ignored.
	 */
	private volatile String currentURI;
	/**
	 * Written by onStartCommand on the main thread and polled by the worker's copy loop, hence
	 * volatile.
	 */
	private volatile boolean cancelled;

	public FileDownloader()
	{
		super("FileDownloader");
	}

	/**
	 * CANCEL is handled here on arrival, since the worker runs one download at a time and would
	 * only see it after the download it should stop.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if ((intent != null) && "com.mivorio.dev288282.app286309.FileDownloader.action.CANCEL".equals(intent.getAction()))
		{
			String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
			if ((fromURI != null) && fromURI.equals(currentURI))
				cancelled = true;
			// Returning without calling super keeps the cancel out of the worker queue, so
			// onHandleIntent never receives it.
			return START_NOT_STICKY;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
		String toPath = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.TO_PATH");
		String accept = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.ACCEPT_HEADER");
		boolean autoplay = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", false);
		boolean overwrite = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.OVERWRITE", false);
		ArrayList<String> unacceptable = intent.getStringArrayListExtra("com.mivorio.dev288282.app286309.extra.UNACCEPTABLE_MIME_TYPES");

		File target = new File(toPath);
		// An existing file is reported as downloaded without network access unless OVERWRITE is
		// set.
		if (target.exists() && !overwrite)
		{
			sendDownloaded(fromURI, toPath, autoplay);
			return;
		}
		currentURI = fromURI;
		// Reset per download so a cancel aimed at an earlier download cannot stop this one.
		cancelled = false;
		// Writing to a side file means a partial or failed download never replaces an existing
		// target.
		File part = new File(toPath + ".part");
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(fromURI).openConnection();
			if (accept != null)
				connection.setRequestProperty("Accept", accept);
			int code = connection.getResponseCode();
			// Any status outside 200 to 299 becomes an IOException and so an ERROR broadcast; a
			// 404 gives the message HTTP 404 followed by the URI.
			if ((code < 200) || (code > 299))
				throw new IOException("HTTP " + code + " " + fromURI);
			String type = connection.getContentType();
			if ((type != null) && (unacceptable != null))
			{
				// Parameters are dropped and case is ignored, so text/html; charset=utf-8 is
				// compared as text/html.
				String mimeType = type.split(";")[0].trim();
				for (String refused : unacceptable)
				{
					if (mimeType.equalsIgnoreCase(refused))
						throw new IOException("Unacceptable content type " + mimeType + " from " + fromURI);
				}
			}

			Intent downloading = newBroadcast("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADING", fromURI);
			downloading.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", toPath);
			sendBroadcast(downloading);

			target.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try
			{
				byte[] buffer = new byte[8192];
				int count;
				// The flag is checked before each read of up to 8192 bytes, so a cancel takes
				// effect within one buffer unless a read is blocked on the network.
				while (!cancelled && ((count = in.read(buffer)) != -1))
					out.write(buffer, 0, count);
			}
			finally
			{
				out.close();
				in.close();
			}
			if (cancelled)
			{
				part.delete();
				sendBroadcast(newBroadcast("com.mivorio.dev288282.app286309.FileDownloader.broadcast.CANCELLED", fromURI));
				return;
			}
			// With OVERWRITE the old file is removed before the rename; if the rename then fails,
			// ERROR is sent and the side file is deleted too.
			target.delete();
			if (!part.renameTo(target))
				throw new IOException("Cannot write " + toPath);
			sendDownloaded(fromURI, toPath, autoplay);
		}
		catch (IOException | RuntimeException e)
		{
			// Runs for every failure, including ones before the side file was created, where the
			// delete simply does nothing.
			part.delete();
			String message = e.getMessage();
			Intent error = newBroadcast("com.mivorio.dev288282.app286309.FileDownloader.broadcast.ERROR", fromURI);
			// An exception without a message sends its toString instead, so ERROR_MESSAGE is never
			// null.
			error.putExtra("com.mivorio.dev288282.app286309.extra.ERROR_MESSAGE", (message != null) ? message : e.toString());
			sendBroadcast(error);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
			currentURI = null;
		}
	}

	private void sendDownloaded(String fromURI, String toPath, boolean autoplay)
	{
		Intent intent = newBroadcast("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADED", fromURI);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", toPath);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", autoplay);
		sendBroadcast(intent);
	}

	private Intent newBroadcast(String action, String fromURI)
	{
		Intent intent = new Intent(action);
		// Receivers must list CATEGORY_DEFAULT in their filters to match, and the package set
		// below keeps delivery inside this app.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage(getPackageName());
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
		return intent;
	}
}

/*
 * Each request runs on the IntentService worker thread, one at a time. The FILENAME extra is
 * echoed in every broadcast so a receiver can match a reply to the file it asked for, and
 * setPackage limits the broadcasts to this app.
 */
package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the audio cache map from a file in the app's private storage and broadcasts it with
 * LOADED. A missing file loads as an empty map; a file that cannot be read gives ERROR.
 */
public class AudioCacheLoader extends IntentService
{
	public AudioCacheLoader()
	{
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
		AudioCacheMap map;
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(filename)));
			try
			{
				map = AudioCacheMap.read(in);
			}
			finally
			{
				// Closed in finally so that a failed parse does not leave the stream open before
				// the catch below turns it into ERROR.
				in.close();
			}
		}
		catch (FileNotFoundException e)
		{
			// No saved file yet, as on a first run, counts as an empty cache rather than an error.
			map = new AudioCacheMap();
		}
		catch (IOException | RuntimeException e)
		{
			// An unknown state name, for instance, makes CacheState.valueOf throw and lands here;
			// the ERROR broadcast carries no map.
			send("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.ERROR", filename, null);
			return;
		}
		send("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.LOADED", filename, map);
	}

	private void send(String action, String filename, AudioCacheMap map)
	{
		Intent intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage(getPackageName());
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", filename);
		if (map != null)
			intent.putExtra("com.mivorio.dev288282.app286309.extra.AUDIO_CACHE", map);
		sendBroadcast(intent);
	}
}

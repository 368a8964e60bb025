/*
 * Runs each save on the IntentService worker thread, in arrival order. Every outcome ends in
 * exactly one broadcast, limited to this app and carrying FILENAME back.
 */
package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the audio cache map given as AUDIO_CACHE to FILENAME in the app's private storage and
 * broadcasts SAVED, or ERROR when there is no map or the write fails.
 */
public class AudioCacheSaver extends IntentService
{
	public AudioCacheSaver()
	{
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
		AudioCacheMap map = intent.getParcelableExtra("com.mivorio.dev288282.app286309.extra.AUDIO_CACHE");
		String result = "com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.SAVED";
		try
		{
			// Throwing an IOException here sends a missing map down the same ERROR path as a
			// failed write.
			if (map == null)
				throw new IOException("no cache to save");
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, Context.MODE_PRIVATE)));
			try
			{
				map.write(out);
			}
			finally
			{
				// Closing flushes the buffered stream, so a write error can also surface here and
				// still yield ERROR.
				out.close();
			}
		}
		catch (IOException | RuntimeException e)
		{
			result = "com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.ERROR";
		}
		Intent done = new Intent(result);
		done.addCategory(Intent.CATEGORY_DEFAULT);
		done.setPackage(getPackageName());
		done.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", filename);
		sendBroadcast(done);
	}
}

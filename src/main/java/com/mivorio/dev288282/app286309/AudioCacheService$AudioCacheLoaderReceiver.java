package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to receive intents from the AudioCacheLoader
 * service which has finished loading the cache.
 */
public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
    final AudioCacheService service;

    public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Results count only for the file in loadingFileName. Others come from a superseded load
        // and are ignored.
        if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.LOADED".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.loadingFileName))
            {
                // The loaded file becomes the one saved back before the next load and on destroy.
                service.pendingSaveFileName = filename;
                service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev288282.app286309.extra.AUDIO_CACHE");
                if (filename.equals(service.pendingLoadFileName))
                    service.pendingLoadFileName = "";
                // The callback is set on the newly received map object. The replaced map held the
                // previous one.
                service.cache.setCallback(new ReceiverCacheListener(this));
                service.sendLoaded(filename);
                service.loading = false;
                service.loadingFileName = "";
            }

        }
        else if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.CANCELLED".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.loadingFileName))
            {
                service.sendCancelled(filename);
                service.loading = false;
                service.loadingFileName = "";
            }
        }
        else if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.ERROR".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.loadingFileName))
            {
                service.sendError();
                service.loading = false;
                service.loadingFileName = "";
            }
        }
    }
}

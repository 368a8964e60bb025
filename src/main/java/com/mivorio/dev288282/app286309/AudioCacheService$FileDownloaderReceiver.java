package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to receive intents from the FileDownloader
 * service about the download of an audio item.
 */
public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver
{
    final AudioCacheService service;

    public AudioCacheService$FileDownloaderReceiver(AudioCacheService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Only items already in the cache are updated. Broadcasts for unknown or empty URIs are
        // ignored.
        if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADING".equals(action))
        {
            String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
            // service.cache is used without a null check. onDestroy unregisters this receiver
            // before it nulls the cache.
            if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
            {
                String filePath = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.TO_PATH");
                service.cache.setStatus(fromURI, CacheState.DOWNLOADING);
                service.sendDownloading(fromURI, filePath);
            }

        }
        if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADED".equals(action))
        {
            String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
            if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
            {
                String toFilePath = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.TO_PATH");
                // The item is marked cached and DOWNLOADED. A later download() call that finds the
                // file on disk sets it to READY.
                service.cache.setCached(fromURI, true);
                service.cache.setStatus(fromURI, CacheState.DOWNLOADED);
                boolean autoplay = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", false);
                service.sendDownloaded(fromURI, toFilePath, autoplay);
            }
        }
        else if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.CANCELLED".equals(action))
        {
            String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
            if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
            {
                // A cancelled download keeps its cached flag and file path, and no broadcast is
                // sent.
                service.cache.setStatus(fromURI, CacheState.CANCELLED);
            }
        }
        else if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.ERROR".equals(action))
        {
            String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
            if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
            {
                service.cache.setStatus(fromURI, CacheState.ERROR);
                String message = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.ERROR_MESSAGE");
                // A missing or empty message falls back to the error broadcast with an empty FILE
                // extra.
                if ((message != null) && (message.length() > 0))
                    service.sendError(message);
                else
                    service.sendError();

            }
        }
    }
}

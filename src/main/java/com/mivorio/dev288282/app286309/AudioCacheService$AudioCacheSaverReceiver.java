package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to receive intents from the AudioCacheSaver
 * service which has finished saving the cache.
 */
public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver
{
    final AudioCacheService service;

    public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Results count only for the save in flight, named by savingFileName.
        if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.SAVED".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.savingFileName))
            {
                service.sendSaved(filename);
                service.saving = false;
                service.savingFileName = "";
                // Every outcome of the save, whether saved, cancelled or error, releases a waiting
                // load, so a failed save does not hold it back.
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                {
                    // start the load that was waiting for this save
                    service.startLoad(service.pendingLoadFileName);
                    // startLoad already clears pendingLoadFileName when it starts that file. This
                    // line also clears it when startLoad skips, for example when the file is
                    // already loading or the cache is null.
                    service.pendingLoadFileName = "";
                }
            }

        }
        else if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.CANCELLED".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.savingFileName))
            {
                service.sendCancelled(filename);
                service.saving = false;
                service.savingFileName = "";
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                {
                    // start the load that was waiting for this save
                    service.startLoad(service.pendingLoadFileName);
                    service.pendingLoadFileName = "";
                }
            }
        }
        else if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.ERROR".equals(action))
        {
            String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
            if ((filename != null) && filename.equals(service.savingFileName))
            {
                service.sendError();
                service.saving = false;
                service.savingFileName = "";
                if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                {
                    // start the load that was waiting for this save
                    service.startLoad(service.pendingLoadFileName);
                    service.pendingLoadFileName = "";
                }
            }
        }
    }
}

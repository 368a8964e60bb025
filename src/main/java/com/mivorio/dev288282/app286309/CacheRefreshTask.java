/*
 * Reconciles each playlist item's cache entry with storage and playback on a background thread,
 * and returns whether any entry changed so onPostExecute can refresh the list. With an audio
 * service, saved entries are unmarked when storage or the cached file is missing, and queued
 * remote items are downloaded while online. Stale playing or streaming states become STOPPED, and
 * the current track takes its state from the service. Without an audio service, only the storage
 * check runs. The radio field has no constructor and must be set before execute.
 */
package com.mivorio.dev288282.app286309;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask
{
   Radio39702 radio;

   @Override
   protected final Object doInBackground(Object[] params)
   {
      boolean refresh = false;
      // If there is no playlist or cache service, nothing is checked and the task returns false.
      if (this.radio.playlist != null && this.radio.audioCacheService != null)
      {
         final String externalStorageState = Environment.getExternalStorageState();
         // Read-only media counts as available, since cached files only need to be read.
         final boolean isSd = Environment.MEDIA_MOUNTED.equals(externalStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
         final boolean online = NetworkUtils.isOnline();

         if (this.radio.audioService != null)
         {
            // isPlaying means the service's track belongs to this playlist. Otherwise current is
            // an empty item, which is compared against every entry.
            boolean isPlaying = this.radio.playlist.contains(this.radio.audioService.getTrackId());
            AudioItem current = isPlaying ? this.radio.audioService.getCurrentItem() : AudioItem.empty();
            int size = this.radio.playlist.size();

            // Cancellation stops the scan early, leaving the remaining items unchecked.
            for (int index = 0; index < size && !this.isCancelled(); ++index)
            {
               AudioItem item = this.radio.playlist.getItemAt(index);
               if (item != null)
               {
                  String key = item.getKey();
                  boolean same = item.isSameAs(current);
                  if (this.radio.audioCacheService.contains(key))
                  {
                     CacheItem entry = this.radio.audioCacheService.getItem(key);
                     // A saved entry loses its cached mark when storage is unmounted or
                     // Radio39702.isCached reports the key as missing.
                     if (entry.isSaved() && (!isSd || !Radio39702.isCached(this.radio, key)))
                     {
                        this.radio.audioCacheService.setCached(key, false);
                        refresh = true;
                     }

                     CacheState state = entry.getState();
                     // A queued entry is downloaded only when the device is online, the item is
                     // remote and its own cache options don't already mark it cached.
                     if (online && state == CacheState.QUEUED)
                     {
                        if (item.isRemote() && !item.getCacheOptions().isCached())
                        {
                           this.radio.audioCacheService.download(item.getKey(), false, false);
                        }
                     }
                     else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isPlaying || !same))
                     {
                        // An entry still shown as playing or streaming but not the service's
                        // current track is reset to STOPPED.
                        this.radio.audioCacheService.setStatus(key, CacheState.STOPPED);
                        refresh = true;
                     }
                  }

                  // The current track's status follows the service: streaming, playing or paused.
                  // If the service is doing none of these, the status is left as it was.
                  if (isPlaying && same)
                  {
                     if (this.radio.audioService.isPlaying())
                     {
                        if (this.radio.audioService.isStreaming())
                        {
                           this.radio.audioCacheService.setStatus(key, CacheState.STREAMING);
                           refresh = true;
                        }
                        else
                        {
                           this.radio.audioCacheService.setStatus(key, CacheState.PLAYING);
                           refresh = true;
                        }
                     }
                     else if (this.radio.audioService.isPaused())
                     {
                        this.radio.audioCacheService.setStatus(key, CacheState.PAUSED);
                        refresh = true;
                     }
                  }
               }
            }
         }
         else
         {
            int size = this.radio.playlist.size();

            for (int index = 0; index < size && !isCancelled(); ++index)
            {
               AudioItem item = this.radio.playlist.getItemAt(index);
               if (item != null)
               {
                  String key = item.getKey();
                  if (this.radio.audioCacheService.contains(key))
                  {
                     CacheItem entry = this.radio.audioCacheService.getItem(key);
                     if (entry.isSaved() && (!isSd || !Radio39702.isCached(this.radio, key)))
                     {
                        this.radio.audioCacheService.setCached(key, false);
                        refresh = true;
                     }
                  }
               }
            }
         }
      }

      // The boolean is boxed here and unboxed again in onPostExecute.
      return refresh;
   }

   @Override
   protected final void onCancelled()
   {
   }

   @Override
   protected final void onPostExecute(Object result)
   {
      Boolean refresh = (Boolean) result;
      // A cancelled task never touches the list, even if it found changes.
      if (!this.isCancelled() && refresh)
      {
         BaseAdapter adapter = (BaseAdapter) this.radio.getListAdapter();
         if (adapter != null)
         {
            adapter.notifyDataSetChanged();
         }
      }
   }
}

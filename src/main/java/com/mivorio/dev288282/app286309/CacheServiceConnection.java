/*
 * Handles binding of the audio cache service. On connect it stores the service on the radio, marks
 * it bound, calls load with the cache file name and queries the playlist mode. On disconnect it
 * clears the flag and notifies the radio.
 */
package com.mivorio.dev288282.app286309;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
  implements ServiceConnection
{
  CacheServiceConnection(Radio39702 radio)
  {
	this.radio = radio;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
	// The binder is cast to ServiceBinder, so binding a service with another binder type throws
	// ClassCastException here.
	radio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
	radio.cacheServiceBound = true;
	radio.audioCacheService.load("Radio39702_cache.dat");
    radio.getPlaylistMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
	radio.cacheServiceBound = false;
	radio.onCacheServiceDisconnected();
	radio.getPlaylistMode();
  }
  final Radio39702 radio;
}

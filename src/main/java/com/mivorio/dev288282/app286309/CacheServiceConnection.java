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
	radio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
	radio.shareTextPending = true;
	radio.audioCacheService.setCacheFile("Radio39702_cache.dat");
    Radio39702.getPlaylistMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
	radio.shareTextPending = false;
	radio.onCacheServiceDisconnected();
	Radio39702.getPlaylistMode();
  }
  final Radio39702 radio;
}

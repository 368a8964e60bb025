/*
 * Handles binding of the audio playback service. On connect it stores the service, refreshes the
 * playback UI and shows the paused state when that applies. It then reconciles playlists: an empty
 * service gets the radio's playlist, and a matching service playlist replaces the radio's copy and
 * the adapter's list.
 */
package com.mivorio.dev288282.app286309;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection
  implements ServiceConnection
{
  final Radio39702 radio;

  PlayerServiceConnection(Radio39702 radio)
  {
	  this.radio = radio;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
	radio.audioService = (AudioService)((ServiceBinder)binder).getService();
	radio.serviceBound = true;
	Radio39702.onPlayerServiceConnected();
	radio.refreshPlaybackUi();

    // The paused view is shown only when the service is paused while playing this radio's current
    // playlist.
    if ((radio.audioService != null) && (radio.isPlayingCurrentPlaylist()) && (radio.audioService.getState() == PlaybackState.Paused))
    {
    	radio.showPausedState();
    }
    if ((radio.playlist != null) && (radio.audioService != null))
    {
      Playlist servicePlaylist = radio.audioService.getPlaylist();
      // A null or empty service playlist means nothing is loaded, so the radio hands over its own
      // playlist and current mode.
      if ((servicePlaylist == null) || (servicePlaylist.size() == 0))
      {
          // Pass the current playlist to the service
    	  radio.audioService.setPlaylist(radio.playlist);
          radio.audioService.refreshPlaylist();
    	  radio.audioService.setPlaylistMode(radio.getPlaylistMode());
        }
        else
        {	
          // On a match, the radio adopts the service's instance, so both refer to the same object.
          // A nonmatching service playlist is left alone and the radio keeps its own.
          if (radio.playlist.matches(servicePlaylist))
          {
              radio.playlist = servicePlaylist;
              radio.audioService.refreshPlaylist();
              radio.audioService.setPlaylistMode(radio.getPlaylistMode());

              radio.getPlaylistMode();
              PlaylistAdapter playlistAdapter = (PlaylistAdapter) radio.getListAdapter();
              if (playlistAdapter != null)
            	  playlistAdapter.setPlaylist(servicePlaylist);
          }
        
       
      }
      radio.getPlaylistMode();
      // When a selection is pending, the list position is saved and the playlist expanded once the
      // service is ready.
      if (radio.pendingSelection)
      {
      	radio.saveListPosition();
      	radio.expandPlaylist();
      }
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
	  // Only the flag is cleared here; audioService still holds its last reference.
	  radio.serviceBound = false;
  }
}

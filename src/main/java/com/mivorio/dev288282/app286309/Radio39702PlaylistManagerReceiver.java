/*
 * Reacts to playlist manager broadcasts for a Radio39702 screen. A loaded or expanded playlist
 * becomes radio.playlist with the default repeat mode and the screen's playlist mode, is synced to
 * the service and is shown in the list; a loaded playlist is also saved. PLAYLIST_NOT_LOADED asks
 * the activity to expand a playlist. An expansion result, whether it succeeded or failed with
 * ERROR_EXPANDING, hides the refresh spinner.
 */
package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio39702PlaylistManagerReceiver extends BroadcastReceiver {

	/**
	 * Supplied at construction and used for every field access and helper call.
	 */
	final Radio39702 radio;
	
	public Radio39702PlaylistManagerReceiver(Radio39702 radio) {
		super();
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Hand the new playlist to the service unless it is playing another playlist
			boolean rePlayTrack = !(radio.audioService == null
					|| radio.audioService.getPlaylist() != null && !radio.audioService.getPlaylist().isSamePlaylist(radio.playlist));
			
			RepeatMode repeatMode = Radio39702.getDefaultRepeatMode();
			PlaylistMode playlistMode = radio.getPlaylistMode();
			Playlist loadedPlaylist = Radio39702_PlaylistManager.getCurrentPlaylist();
			// A null current playlist leaves the screen and the service untouched.
			if (loadedPlaylist != null) {
				radio.playlist = loadedPlaylist;
				// The default repeat mode and the screen's playlist mode replace whatever the
				// loaded playlist held, before it is synced and listed.
				radio.playlist.setRepeatMode(repeatMode);
				radio.playlist.setPlaylistMode(playlistMode);
				Radio39702.syncServicePlaylist(radio, radio.playlist);
				Radio39702.updateList(radio, radio.getListView());
				// The loaded playlist is written back through the manager.
				radio.savePlaylist();
				// rePlayTrack was computed against the previous radio.playlist, before it was
				// replaced. It is true only when the service is bound and has either no playlist
				// or the same one, so audioService is non-null here; an unbound service gives
				// false.
				if (rePlayTrack) {
					radio.audioService.setPlaylist(radio.playlist);
					radio.audioService.onPlaylistChanged();
				}
				Radio39702.hasArtwork();
				Radio39702.hasTimeDisplay();
				radio.refreshPlaybackUi();
				
				// Resumes the paused-time blink for a paused session of this playlist.
				if (radio.audioService != null && radio.isPlayingCurrentPlaylist()
						&& radio.audioService.getState() == PlaybackState.Paused) {
					Radio39702.startBlinking(radio);
				}
				Radio39702.hasDownloadIndicators();
			}
		}
		else if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// Create a new playlist
			radio.expandPlaylist();
		}
		else if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			// The same test as for PLAYLIST_LOADED, taken before radio.playlist is replaced.
			boolean rePlayTrack = !(radio.audioService == null
					|| radio.audioService.getPlaylist() != null && !radio.audioService.getPlaylist().isSamePlaylist(radio.playlist));

			RepeatMode repeatMode = Radio39702.getDefaultRepeatMode();
			PlaylistMode playlistMode = radio.getPlaylistMode();
			Playlist expandedPlaylist = Radio39702_PlaylistManager.getCurrentPlaylist();
			if (expandedPlaylist != null) {
				radio.playlist = expandedPlaylist;
				radio.playlist.setRepeatMode(repeatMode);
				radio.playlist.setPlaylistMode(playlistMode);
				Radio39702.syncServicePlaylist(radio, radio.playlist);
				Radio39702.updateList(radio, radio.getListView());
				// Unlike the loaded case, an expanded playlist is not saved here.
				if (rePlayTrack) {
					radio.audioService.setPlaylist(radio.playlist);
					radio.audioService.onPlaylistChanged();
				}
				Radio39702.hasDownloadIndicators();
			}
			// The spinner is hidden even when no playlist was produced.
			radio.hideRefreshProgress();
		}
		else if (!"com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
				&& "com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.ERROR".equals(action)) {
			// PLAYLIST_SAVED and unknown actions never reach this point; only an ERROR carrying a
			// STATUS extra acts.
			String status = intent.getStringExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.STATUS");
			if (status != null) {

				// STATUS must name a PlaylistStatus constant; otherwise valueOf throws.
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);

				// Only ERROR_EXPANDING hides the spinner; every other status changes nothing.
				switch (playlistStatus) {
				case ERROR_EXPANDING:
					radio.hideRefreshProgress();
					break;
				default:
					break;
				}
			}
		}
	}

}

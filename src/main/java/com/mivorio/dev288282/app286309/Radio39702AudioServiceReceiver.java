/*
 * Turns playback broadcasts from the audio service into view changes on the Radio39702 screen
 * passed in at construction. State changes set the play button, title, seek bar, time text and
 * pause blinking, then redraw the list rows. Position changes move the seek bar and the time text,
 * now-playing text changes set the title, and error broadcasts show their message.
 */
package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

 /**
  * Updates the controls from service broadcasts. Every broadcast is ignored unless the service
  * plays this activity's playlist.
  */
 public class Radio39702AudioServiceReceiver extends BroadcastReceiver {

	/**
	 * The activity whose fields and static helpers every branch uses; it is fixed for the
	 * receiver's life.
	 */
	final Radio39702 radio;
	
	public Radio39702AudioServiceReceiver(Radio39702 radio) {
		super();
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (this.radio.isPlayingCurrentPlaylist()) {
			if ("com.mivorio.dev288282.app286309.broadcast.STATE_CHANGED".equals(action)) {
				// Refresh button icon
				String playerState = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.STATE");
				// The STATE extra must name a PlaybackState constant; otherwise valueOf throws.
				switch (PlaybackState.valueOf(playerState)) {
				// A new track starts from zero: the bar and time reset, the button shows playing,
				// and the title comes from the service when it is bound.
				case Preparing:
					if (radio.audioService != null)
						Radio39702.showTrackTitle(radio, radio.audioService.getNowPlayingText());
					Radio39702.showPlayState(radio, true);
					Radio39702.stopBlinking(radio);
					if (radio.seekBar != null)
						radio.seekBar.setProgress(0);
					Radio39702.showTime(radio, "0:00");
					break;
				// Stopping shows the non-playing state and ends any blinking.
				case Stopped:
					Radio39702.resetProgress(radio);
					Radio39702.showPlayState(radio, false);
					Radio39702.stopBlinking(radio);
					// Blanks the title unless it already shows the no_track placeholder.
					if (radio.statusText != null && !radio.statusText.equals(radio.getString(R.string.no_track)))
						Radio39702.showTrackTitle(radio, "");
					break;
				// Playing ends the pause blink and leaves the rest of the display to
				// refreshPlaybackUi.
				case Playing:
					Radio39702.hasArtwork();
					Radio39702.hasTimeDisplay();
					radio.refreshPlaybackUi();
					Radio39702.showPlayState(radio, true);
					Radio39702.stopBlinking(radio);
					break;
				// Pausing starts the blink that Preparing, Stopped and Playing all stop.
				case Paused:
					Radio39702.showPlayState(radio, false);
					Radio39702.startBlinking(radio);
					break;
				default:
					break;
				}
				
				// The rows are redrawn after every state change so that per-track indicators
				// follow playback.
				BaseAdapter adapter = (BaseAdapter) radio.getListAdapter();
				// getListAdapter may return null, and then no rows are redrawn.
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			else if ("com.mivorio.dev288282.app286309.broadcast.POSITION_CHANGED".equals(action)) {

				// Without a seek bar, only the time text is updated.
				if (radio.seekBar != null) {
					// One position drives both the bar and the time text.
					int seekPosition = intent.getIntExtra("com.mivorio.dev288282.app286309.extra.SEEK_POSITION", 0);
					radio.seekBar.setProgress(seekPosition);
					Radio39702.showTime(radio, Radio39702.formatTime(seekPosition));
				}
				else {
					Radio39702.hasTimeDisplay();
					int seekPosition = intent.getIntExtra("com.mivorio.dev288282.app286309.extra.SEEK_POSITION", 0);
					Radio39702.showTime(radio, Radio39702.formatTime(seekPosition));
				}
			}
			else if ("com.mivorio.dev288282.app286309.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				Radio39702.hasTitleDisplay();
				String playerText = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.NOW_PLAYING_TEXT");
				// Empty text shows the no_track placeholder. While stopped, any other text is
				// blanked unless the placeholder is already shown.
				if (playerText == null || playerText.length() == 0)
					playerText = radio.getString(R.string.no_track);
				else if (radio.audioService != null && radio.audioService.getState() == PlaybackState.Stopped
						&& radio.statusText != null && !radio.statusText.equals(radio.getString(R.string.no_track)))
					playerText = "";
				
				// The chosen text always replaces the title, even when it is blank.
				Radio39702.showTrackTitle(radio, playerText);
			}
			else if (!"com.mivorio.dev288282.app286309.broadcast.TRACK_CHANGED".equals(action)
					&& "com.mivorio.dev288282.app286309.broadcast.ERROR".equals(action)) {
				String errorMessage = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.ERROR_MESSAGE");
				// TRACK_CHANGED and unknown actions never reach this branch, and an ERROR without
				// a message leaves the title unchanged.
				if (errorMessage != null)
					Radio39702.showTrackTitle(radio, errorMessage);
			}
		}
	}

}

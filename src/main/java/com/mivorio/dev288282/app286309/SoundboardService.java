/*
 * Adapts AudioService for a soundboard: it supplies media type and kind codes, action strings
 * under the soundboard namespace, empty player callbacks, and a play that restarts a sound from
 * the beginning when it is pressed while already playing. onStartCommand sends each incoming
 * action to play, pause, skip, stop, rewind or URL playback, and returns START_NOT_STICKY so the
 * system does not recreate the service after killing it.
 */
package com.mivorio.dev288282.app286309;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService
{
	@Override
	final int getMediaType()
	{
		return 1;
	}

	@Override
	final int getMediaKind()
	{
		return 2;
	}

	@Override
	final void updateFocusState()
	{
		// make sure that if we have audio focus we set it to focused here
		if (focusState != FocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
			focusState = FocusState.Focused;
		}
	}


	@Override
	public final String getPlayAction()
	{
		return "com.mivorio.dev288282.app286309.soundboard.action.PLAY";
	}

	@Override
	public final String getPauseAction()
	{
		return "com.mivorio.dev288282.app286309.soundboard.action.PAUSE";
	}

	@Override
	public final String getStopAction()
	{
		return "com.mivorio.dev288282.app286309.soundboard.action.STOP";
	}

	@Override
	public final String getSkipAction()
	{
		return "com.mivorio.dev288282.app286309.soundboard.action.SKIP";
	}

	@Override
	public final String getRewindAction()
	{
		return "com.mivorio.dev288282.app286309.soundboard.action.REWIND";
	}

	@Override
	protected final void onPlayerReset() {}
	@Override
	protected final void onPlayerPaused() {}
	@Override
	protected final void onPlayerStopped() {}
	
	@Override
	protected final void onTrackChanged(String key) {}
	@Override
	protected final void onTrackProgress(String key, long pos) {}
	@Override
	protected final void onServiceCleanup() {}

	// Playback commands
	
	@Override
	final void play(Intent intent) {
		// Seeks to 0 only while playing and only if the player allows seeking, so a repeat press
		// restarts the sound before the normal play runs.
		if (playbackState == PlaybackState.Playing && player != null && player.canPerform(PlayerOperation.SEEK_TO)) {
			player.seekTo(0);
		}
		super.play(intent);
	}


	// methods for supporting binding
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder that holds this service.
		return new ServiceBinder(this);
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Marks the state as playing and shows the title with the playing label in the
		// notification before the player is started.
		setPlaybackState(PlaybackState.Playing);
		String msg = getTrackTitle() + " ("
		+ getString(R.string.audio_notification_playing) + ")";
		updateNotification(msg);
		startPlayer();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or an action that matches none of these, does nothing.
		if (intent != null) {
			String action = intent.getAction();
			if (getPlayAction().equals(action)) {
				play(intent);
			} else if (getPauseAction().equals(action)) {
				pause(true);
			} else if (getSkipAction().equals(action)) {
				skip();
			} else if (getStopAction().equals(action)) {
				stop();
			} else if (getRewindAction().equals(action)) {
				rewind();
			} else if ("com.mivorio.dev288282.app286309.soundboard.action.URL".equals(action)) {
				playFromUrl(intent);
			} 
		}
		return Service.START_NOT_STICKY;
	}
}

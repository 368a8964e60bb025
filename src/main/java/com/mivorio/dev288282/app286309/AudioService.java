/*
 * A started and bound Service that owns one ManagedMediaPlayer at a time. playSource creates the
 * player lazily; stop, reset(true) and onDestroy release it. Commands arrive as intent actions in
 * onStartCommand or as direct calls through ServiceBinder. Every path, including the player and
 * focus callbacks, changes playbackState only through setPlaybackState, which mirrors it into the
 * playlist and broadcasts STATE_CHANGED. While Playing, a main-thread Runnable re-posts itself
 * every second to broadcast the position. Starting playback moves the service into the foreground
 * through updateNotification; pause and stop take it out.
 */
package com.mivorio.dev288282.app286309;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays the current item of the playlist it is handed through a ManagedMediaPlayer, holds the
 * audio focus while playing and reports to its clients by broadcast.
 */
public class AudioService extends Service
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioFocusCallback
{
	/**
	 * Prefixes for the intent actions received, the broadcasts sent and the extra keys, shared
	 * with the clients that send and receive them.
	 */
	static final String ACTION_PREFIX = "com.mivorio.dev288282.app286309.audio.action.";
	static final String BROADCAST_PREFIX = "com.mivorio.dev288282.app286309.broadcast.";
	static final String EXTRA_PREFIX = "com.mivorio.dev288282.app286309.extra.";

	static final int NOTIFICATION_ID = 1;
	/**
	 * Channel id used from API level O, where a notification needs a channel.
	 */
	static final String CHANNEL_ID = "playback";

	/**
	 * Null until the first play and again after release; every use checks for null, except the
	 * focus callbacks, which touch it only while playbackState is Playing.
	 */
	ManagedMediaPlayer player;
	AudioFocusHelper audioFocusHelper;
	PlaybackState playbackState = PlaybackState.Stopped;
	/**
	 * Starts without focus; updateFocusState requests it before each new source and each resume.
	 */
	FocusState focusState = FocusState.NoFocusNoDuck;

	Playlist playlist;
	PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
	RepeatMode repeatMode = RepeatMode.OFF;

	/** The playlist item playing, or null for a URL played through playFromUrl. */
	AudioItem currentItem;
	/** The address being played, "" when nothing was played yet. */
	String currentUri = "";
	String nowPlayingText = "";

	/** The PLAYER_TYPE of the last bind or play intent; echoed in STATE_CHANGED. */
	int playerType;

	/** Set when focus loss paused playback, so that regaining focus resumes it. */
	boolean pausedByFocusLoss;

	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Runs on the main looper and stops rescheduling itself as soon as the state is not Playing;
	 * every move away from Playing also removes it.
	 */
	final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			if (playbackState == PlaybackState.Playing) {
				int position = getPosition();
				sendPosition(position);
				onTrackProgress(getTrackId(), position);
				// One-second cadence, matching the first delay set in startPlayer.
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
	}

	@Override
	public void onDestroy() {
		// Removed first so that a pending tick cannot query a released player.
		handler.removeCallbacks(progressTick);
		releasePlayer();
		if (audioFocusHelper != null)
			audioFocusHelper.abandonFocus();
		focusState = FocusState.NoFocusNoDuck;
		stopForeground(true);
		// Subclass hook, run last before the framework's own teardown.
		onServiceCleanup();
		super.onDestroy();
	}

	int getMediaType() {
		return playerType;
	}

	int getMediaKind() {
		return 0;
	}

	// Action strings

	public String getPlayAction() {
		return ACTION_PREFIX + "PLAY";
	}

	public String getPauseAction() {
		return ACTION_PREFIX + "PAUSE";
	}

	public String getStopAction() {
		return ACTION_PREFIX + "STOP";
	}

	public String getSkipAction() {
		return ACTION_PREFIX + "SKIP";
	}

	public String getRewindAction() {
		return ACTION_PREFIX + "REWIND";
	}

	public String getNextAction() {
		return ACTION_PREFIX + "NEXT";
	}

	public String getPreviousAction() {
		return ACTION_PREFIX + "PREVIOUS";
	}

	// Player event hooks for subclasses

	protected void onPlayerReset() {}
	protected void onPlayerPaused() {}
	protected void onPlayerStopped() {}
	protected void onTrackChanged(String key) {}
	protected void onTrackProgress(String key, long pos) {}
	protected void onServiceCleanup() {}

	// Binding and commands

	@Override
	public IBinder onBind(Intent intent) {
		// Keeps the previous playerType when the extra is absent.
		if (intent != null)
			playerType = intent.getIntExtra(EXTRA_PREFIX + "PLAYER_TYPE", playerType);
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (getPlayAction().equals(action)) {
				play(intent);
			} else if (getPauseAction().equals(action)) {
				pause(true);
			} else if (getStopAction().equals(action)) {
				stop();
			} else if (getSkipAction().equals(action) || getNextAction().equals(action)) {
				skip();
			} else if (getPreviousAction().equals(action)) {
				previous();
			} else if (getRewindAction().equals(action)) {
				rewind();
			} else if ((ACTION_PREFIX + "URL").equals(action)) {
				playFromUrl(intent);
			}
		}
		// Not sticky: if the process is killed, the system does not restart the service with a
		// null intent.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Plays the item at TRACK_INDEX (default: the playlist's current index). The same item, paused,
	 * resumes; playing, it goes on.
	 */
	void play(Intent intent) {
		playerType = intent.getIntExtra(EXTRA_PREFIX + "PLAYER_TYPE", playerType);
		// With no playlist, only a paused player can be resumed; a stopped one has nothing to
		// play.
		if (playlist == null || playlist.size() == 0) {
			if (playbackState == PlaybackState.Paused) {
				updateFocusState();
				startPlayer();
			}
			return;
		}
		int index = intent.getIntExtra(EXTRA_PREFIX + "TRACK_INDEX", playlist.getCurrentIndex());
		// An out-of-range TRACK_INDEX falls back to the first item instead of failing.
		if (!playlist.isValidIndex(index))
			index = 0;
		playlist.setCurrentIndex(index);
		AudioItem item = playlist.getCurrentItem();
		// The same address in Paused or Playing is resumed or left alone, so a second play tap
		// does not restart the stream; in Preparing or Stopped the item is prepared again.
		if (player != null && currentItem != null && AudioItem.isSame(item, currentItem)
				&& (playbackState == PlaybackState.Paused || playbackState == PlaybackState.Playing)) {
			if (playbackState == PlaybackState.Paused) {
				updateFocusState();
				startPlayer();
			}
			return;
		}
		playItem(item);
	}

	void playFromUrl(Intent intent) {
		playerType = intent.getIntExtra(EXTRA_PREFIX + "PLAYER_TYPE", playerType);
		String url = intent.getDataString();
		// URL plays bypass the playlist, so currentItem becomes null and the track id is the
		// address.
		if (url != null && url.length() > 0)
			playSource(null, url);
	}

	void playItem(AudioItem item) {
		if (item != null)
			playSource(item, item.getUri());
	}

	/**
	 * Sends TRACK_CHANGED, NOW_PLAYING_TEXT_CHANGED and STATE_CHANGED Preparing, then prepares the
	 * player; onPrepared starts it. A source that cannot be set stops with an ERROR.
	 */
	private void playSource(AudioItem item, String uri) {
		// Stops the previous source's position ticks before anything is broadcast for the new one.
		handler.removeCallbacks(progressTick);
		pausedByFocusLoss = false;
		currentItem = item;
		currentUri = uri != null ? uri : "";
		// The title is read after currentItem and currentUri change, so it names the new source.
		nowPlayingText = getTrackTitle();
		sendTrackChanged();
		onTrackChanged(getTrackId());
		sendNowPlayingText();
		updateFocusState();

		if (player == null) {
			player = new ManagedMediaPlayer();
			// Listeners are assigned only when the player is created; later sources reuse the same
			// object after reset.
			player.preparedListener = this;
			player.completionListener = this;
			player.errorListener = this;
		} else {
			player.reset();
		}
		try {
			if (item != null && item.isAsset()) {
				// Asset paths are relative to the playlist folder; for example, item a.mp3 in
				// folder radio opens radio/a.mp3.
				AssetFileDescriptor afd = getAssets().openFd(playlist.getFolder() + "/" + uri);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				player.setDataSource(uri);
			}
			// Preparing is broadcast before prepareAsync so the screen can show it; onPrepared
			// then starts playback.
			setPlaybackState(PlaybackState.Preparing);
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			// An unreadable asset or a rejected address ends the same way as a player error.
			fail();
		}
	}

	/**
	 * Stopped is sent before the ERROR, since the screen blanks its title on Stopped.
	 */
	private void fail() {
		String message = getString(R.string.audio_error_playing, getTrackTitle());
		stop();
		Intent intent = new Intent(BROADCAST_PREFIX + "ERROR");
		intent.putExtra(EXTRA_PREFIX + "ERROR_MESSAGE", message);
		broadcast(intent);
	}

	void startPlayer() {
		// canPerform prevents starting from a state the player does not allow, for example before
		// preparation finishes.
		if (player == null || !player.canPerform(PlayerOperation.START))
			return;
		// Ducked focus plays at a tenth of full volume; otherwise at full volume.
		float volume = focusState == FocusState.NoFocusCanDuck ? 0.1f : 1.0f;
		player.setVolume(volume, volume);
		player.start();
		pausedByFocusLoss = false;
		// State and notification change only on the transition into Playing, so a resume while
		// already Playing sends no duplicate STATE_CHANGED.
		if (playbackState != PlaybackState.Playing) {
			setPlaybackState(PlaybackState.Playing);
			updateNotification(getTrackTitle() + " (" + getString(R.string.audio_notification_playing) + ")");
		}
		// Removing before posting keeps a single tick chain alive.
		handler.removeCallbacks(progressTick);
		handler.postDelayed(progressTick, 1000);
	}

	/**
	 * @param byUser true for a pause asked for; false for one caused by focus loss, which the
	 *        focus gain undoes
	 */
	void pause(boolean byUser) {
		if (playbackState == PlaybackState.Playing && player != null && player.canPerform(PlayerOperation.PAUSE)) {
			player.pause();
			handler.removeCallbacks(progressTick);
			pausedByFocusLoss = !byUser;
			setPlaybackState(PlaybackState.Paused);
			// Leaving the foreground removes the ongoing notification; it returns on the next
			// start.
			stopForeground(true);
			onPlayerPaused();
		}
	}

	/**
	 * Releases the player and the focus, and ends the started state of the service.
	 */
	void stop() {
		handler.removeCallbacks(progressTick);
		pausedByFocusLoss = false;
		releasePlayer();
		if (audioFocusHelper != null)
			audioFocusHelper.abandonFocus();
		focusState = FocusState.NoFocusNoDuck;
		setPlaybackState(PlaybackState.Stopped);
		stopForeground(true);
		onPlayerStopped();
		stopSelf();
	}

	void skip() {
		if (playlist != null && playlist.size() > 0) {
			// The boolean result of next is ignored here, unlike in onCompletion; the resulting
			// current item is played whatever it is.
			playlist.next(TrackChangeReason.MANUAL);
			playItem(playlist.getCurrentItem());
		}
	}

	void previous() {
		if (playlist != null && playlist.size() > 0) {
			playlist.previous();
			playItem(playlist.getCurrentItem());
		}
	}

	void rewind() {
		if (player != null && player.canPerform(PlayerOperation.SEEK_TO)) {
			// The position is broadcast at once rather than waiting up to a second for the next
			// tick.
			player.seekTo(0);
			sendPosition(0);
		}
	}

	/**
	 * Resets the player to idle (releasing it if asked) and clears the position.
	 */
	void reset(boolean release) {
		handler.removeCallbacks(progressTick);
		pausedByFocusLoss = false;
		if (release)
			releasePlayer();
		else if (player != null)
			player.reset();
		// Only a real change is broadcast.
		if (playbackState != PlaybackState.Stopped)
			setPlaybackState(PlaybackState.Stopped);
		stopForeground(true);
		onPlayerReset();
	}

	void releasePlayer() {
		if (player != null) {
			player.release();
			// Set to null so later calls create a new player instead of using a released one.
			player = null;
		}
	}

	// Player callbacks

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		startPlayer();
	}

	/**
	 * ONE_TRACK plays the item again; otherwise the playlist moves on as its modes say, and the
	 * service stops when there is no next item.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		handler.removeCallbacks(progressTick);
		// ONE_TRACK takes precedence over the playlist; a URL play, having no currentItem, never
		// repeats or advances and just stops.
		if (repeatMode == RepeatMode.ONE_TRACK && currentItem != null) {
			playItem(currentItem);
		} else if (playlist != null && currentItem != null && playlist.next(TrackChangeReason.AUTOMATIC)) {
			playItem(playlist.getCurrentItem());
		} else {
			stop();
		}
	}

	/**
	 * Handled here, so that the player does not also report completion.
	 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		fail();
		return true;
	}

	// Audio focus

	void updateFocusState() {
		// Requested only when not already held; if the request is refused, the state stays as it
		// was and callers still start playback.
		if (focusState != FocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
			focusState = FocusState.Focused;
		}
	}

	@Override
	public void onFocusGained() {
		focusState = FocusState.Focused;
		if (playbackState == PlaybackState.Playing) {
			// Back to full volume after ducking.
			player.setVolume(1.0f, 1.0f);
		} else if (playbackState == PlaybackState.Paused && pausedByFocusLoss) {
			// Only a pause caused by focus loss is undone; a user pause stays paused.
			startPlayer();
		}
	}

	@Override
	public void onFocusLost(boolean canDuck) {
		focusState = canDuck ? FocusState.NoFocusCanDuck : FocusState.NoFocusNoDuck;
		if (playbackState == PlaybackState.Playing) {
			// Ducks to a tenth of full volume when allowed; otherwise pauses, marked as not asked
			// for by the user.
			if (canDuck)
				player.setVolume(0.1f, 0.1f);
			else
				pause(false);
		}
	}

	// State and broadcasts

	void setPlaybackState(PlaybackState state) {
		playbackState = state;
		// Mirrored into the playlist before the broadcast is sent, so a receiver reading the
		// playlist sees the new state.
		if (playlist != null)
			playlist.setState(state);
		Intent intent = new Intent(BROADCAST_PREFIX + "STATE_CHANGED");
		intent.putExtra(EXTRA_PREFIX + "STATE", state.name());
		intent.putExtra(EXTRA_PREFIX + "PLAYER_TYPE", getMediaType());
		broadcast(intent);
	}

	private void sendNowPlayingText() {
		Intent intent = new Intent(BROADCAST_PREFIX + "NOW_PLAYING_TEXT_CHANGED");
		intent.putExtra(EXTRA_PREFIX + "NOW_PLAYING_TEXT", nowPlayingText);
		broadcast(intent);
	}

	private void sendPosition(int position) {
		Intent intent = new Intent(BROADCAST_PREFIX + "POSITION_CHANGED");
		intent.putExtra(EXTRA_PREFIX + "SEEK_POSITION", position);
		broadcast(intent);
	}

	private void sendTrackChanged() {
		Intent intent = new Intent(BROADCAST_PREFIX + "TRACK_CHANGED");
		// TRACK_INDEX is left out for URL plays, which have no playlist item.
		if (playlist != null && currentItem != null)
			intent.putExtra(EXTRA_PREFIX + "TRACK_INDEX", playlist.getCurrentIndex());
		broadcast(intent);
	}

	private void broadcast(Intent intent) {
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// setPackage keeps every broadcast inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Shows the text in the ongoing notification of this foreground service.
	 */
	void updateNotification(String text) {
		Notification.Builder builder;
		// Channels exist from API level O; creating an existing channel again only updates it, so
		// repeating this on each play still leaves one channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.audio_notification_channel), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, Radio39702.class);
		// SINGLE_TOP reuses the screen when it is already on top instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_IMMUTABLE is added from API level M, where the flag exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		builder.setSmallIcon(R.drawable.ic_stat_audio)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setOngoing(true);
		// getNotification is the older name for build; startForeground with the same id replaces
		// the previous notification.
		startForeground(NOTIFICATION_ID, builder.getNotification());
	}

	// Queries

	Playlist getPlaylist() {
		return playlist;
	}

	void setPlaylist(Playlist playlist) {
		// Only stores the reference; the current index and state are not pushed into it until
		// refreshPlaylist runs.
		this.playlist = playlist;
	}

	/**
	 * A playlist without the item playing stops playback; one with it is pointed at it.
	 */
	void onPlaylistChanged() {
		// Only a live session is checked; when stopped, the new playlist is accepted as it is.
		if (currentItem != null && playbackState != PlaybackState.Stopped) {
			int index = indexOfCurrentItem();
			if (index == -1)
				stop();
			else
				playlist.setCurrentIndex(index);
		}
	}

	/** The playing item's index in the playlist, by item, then by address; -1 where it is not in it. */
	int indexOfCurrentItem() {
		if (playlist == null || currentItem == null)
			return -1;
		int index = playlist.indexOf(currentItem);
		// Falls back to matching the address when indexOf finds no match.
		return index != -1 ? index : playlist.indexOfUri(currentItem.getUri());
	}

	/**
	 * Puts the current index and the state into the playlist, then sends the state and text again.
	 */
	void refreshPlaylist() {
		if (playlist != null) {
			int index = indexOfCurrentItem();
			if (index != -1)
				playlist.setCurrentIndex(index);
			playlist.setState(playbackState);
		}
		sendNowPlayingText();
		// Re-broadcasts the unchanged state so that a client that missed earlier broadcasts
		// receives the current one.
		setPlaybackState(playbackState);
	}

	void setPlaylistMode(PlaylistMode mode) {
		playlistMode = mode;
		if (playlist != null)
			playlist.setPlaylistMode(mode);
	}

	PlaylistMode getPlaylistMode() {
		// The playlist's own mode takes precedence; the field answers only while there is no
		// playlist.
		return playlist != null ? playlist.getPlaylistMode() : playlistMode;
	}

	void setRepeatMode(RepeatMode mode) {
		repeatMode = mode;
		if (playlist != null)
			playlist.setRepeatMode(mode);
	}

	PlaybackState getState() {
		return playbackState;
	}

	boolean isPlaying() {
		return playbackState == PlaybackState.Playing;
	}

	boolean isPaused() {
		return playbackState == PlaybackState.Paused;
	}

	boolean isStopped() {
		return playbackState == PlaybackState.Stopped;
	}

	/** Neither playing nor preparing. */
	boolean isIdle() {
		// Paused and Stopped both count as idle.
		return playbackState != PlaybackState.Playing && playbackState != PlaybackState.Preparing;
	}

	boolean isStreaming() {
		return player != null && player.isRemoteSource();
	}

	boolean hasCurrentTrack() {
		return currentItem != null || currentUri.length() > 0;
	}

	String getNowPlayingText() {
		return nowPlayingText;
	}

	/** The item title, else its address; "" without a track. */
	String getTrackTitle() {
		if (currentItem != null && currentItem.getTitle() != null && currentItem.getTitle().length() > 0)
			return currentItem.getTitle();
		return currentUri;
	}

	/** The position in milliseconds, -1 without a usable player. */
	int getPosition() {
		if (player != null && player.isUsable())
			return player.getCurrentPosition();
		return -1;
	}

	AudioItem getCurrentItem() {
		return currentItem;
	}

	String getTrackId() {
		// The cache key for playlist items, or the raw address for URL plays.
		return currentItem != null ? currentItem.getKey() : currentUri;
	}
}

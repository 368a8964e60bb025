/*
 * Shows a radio playlist in a list screen and drives playback through a bound AudioService, with
 * downloads and cached files handled by a bound AudioCacheService. The playlist is either built at
 * once from assets or loaded, expanded and saved by the Radio39702_PlaylistManager service, which
 * reports back through broadcasts. Receivers for the audio, ringtone and playlist broadcasts are
 * registered in onStart and unregistered in onStop, and both service bindings follow the same
 * start and stop pairing. Track info runs in two steps: the context menu stores trackInfoItem and
 * shows progress dialog 3, whose prepare step starts a metadata task, and dialog 2 renders the
 * trackInfo fields, which survive recreation through the saved-state bundle. The static helpers
 * take the activity as an argument, so receivers, connections and runnables can reach its private
 * members.
 */
package com.mivorio.dev288282.app286309;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

/**
 * Serves as the click listener for the play, pause and stop buttons wired in onCreate; onClick
 * also branches on the prev, next, shuffle and repeat ids.
 */
public class Radio39702 extends SherlockListActivity implements View.OnClickListener {
	private static boolean debugEnabled = true;
	
	// Helper for ActionBar options
	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();

	// This is set to true in onRetainNonConfigurationInstance
	private boolean retainingConfig;

	// Whether the track info dialog is showing
	boolean showingTrackInfo;
	// AudioItem object referenced by current trackinfo task
	AudioItem trackInfoItem;
	// Track info variables in case restarting to display dialog
	// Track info title
	String trackInfoTitle;
	// Track info album
	String trackInfoAlbum;
	// Track info artist
	String trackInfoArtist;
	// Track info year
	String trackInfoYear;
	// Track info shoutcast data
	String trackInfoShoutcast;
	// Track info description
	String trackInfoDescription;
	// Track info image (the items carry none; no view shows it)
	String trackInfoImage;
	// Track info scroll y position
	int trackInfoScrollY;
	
	// Color used for actionbar tinting
	int accentColor = -1;
	
	// Background image
	private ImageView backgroundImage;
	
	private CacheRefreshTask loadTask;
	
	/**
	 * Set in onCreateOptionsMenu only when needRefreshAction is true, and null otherwise.
	 * showRefreshProgress swaps this item's action view for an indeterminate spinner.
	 */
	private MenuItem refreshMenuItem;
	
	// Whether refresh button should use progress indicator
	private boolean progressPending;

	// Whether we might need a refresh action
	private boolean needRefreshAction;

	// True if this Activity reads a playlist file to get tracks
	private boolean playlistExpandable;
	
	/**
	 * When true, the next refreshList call with a playlist and a connected audio service may start
	 * track 0, then clears the flag. onCreate resets it to false.
	 */
	boolean pendingSelection;
	
	// Offset added to list positions to get playlist indexes
	private int listOffset;

	// Type of source
	private SourceType sourceType = SourceType.STREAM;
	
	/**
	 * One toast is reused, so rapid shuffle or repeat taps replace its text instead of stacking
	 * separate toasts.
	 */
	private Toast statusToast = null;
	
	// Whether the audio service is bound
	boolean serviceBound = false;
	// Set while binding to the audio service
	private boolean bindingPending = false;
	
	// Actions allowed to client
	private boolean ringtoneAllowed = false;
	/**
	 * These flags gate both the entries onCreateContextMenu adds (groups 1 to 4) and what
	 * onContextItemSelected does for those groups. As initialised, only sharing is on.
	 */
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareAllowed = true;
	
	/**
	 * When false, onCreateOptionsMenu removes the share action from the bar.
	 */
	private boolean shareEnabled = false;
	
	boolean showCurrentTime = false;
	
	/**
	 * Created on the thread that constructs the activity. onPrepareDialog uses it to post
	 * track-info failure runnables instead of running them mid-prepare.
	 */
	private final Handler handler = new Handler();
	
	// Current rotation of display
	private int rotation = -1;
	
	// Service connection for audio service
	private ServiceConnection audioConnection = new PlayerServiceConnection(this);
	
	/**
	 * Null until the service connection supplies it, and cleared again in onDestroy. Callers guard
	 * it with a null check or with isPlayingCurrentPlaylist, which checks it.
	 */
	AudioService audioService;
	// Receiver for messages from audio service
	private Radio39702AudioServiceReceiver audioServiceReceiver;
	
	// Service connection for audio cache service
	AudioCacheService audioCacheService;
	/**
	 * Holds the return value of bindService from onStart, so onStop only unbinds a cache binding
	 * that actually succeeded.
	 */
	boolean cacheServiceBound;
	private ServiceConnection cacheConnection = new CacheServiceConnection(this);
	
	// Receiver for messages from SetRingtone service
	private Radio39702SetRingtoneReceiver setRingtoneReceiver;
	
	// Receiver for messages from the playlist manager service
	private Radio39702PlaylistManagerReceiver playlistReceiver;
	
	// Pending loader
	AudioCache pendingLoader;
	
	// Playlist shown by this Activity
	Playlist playlist;
	
	/**
	 * Looked up lazily by setTimeText. The blink ticker toggles its visibility while playback is
	 * paused.
	 */
	TextView currentTimeView;
	/**
	 * Nulled in onStop and found again by syncProgress or resetProgress after the view hierarchy
	 * may have changed.
	 */
	SeekBar seekBar;
	/**
	 * Nulled in playTrack and onStop. refreshPlaybackUi rewrites the title only while this is
	 * null, so nulling it forces a fresh title.
	 */
	private TextView trackTitleView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton stopButton;
	
	/**
	 * The last title passed to setTrackTitle. It is saved as "StatusText" and re-applied in
	 * onCreate, so the title survives rotation even before the service reconnects.
	 */
	String statusText;
	
	// Blinks the current time while playback is paused
	ProgressTicker progressTicker = new ProgressTicker(new VisibilityToggler(this));
	/**
	 * refreshPlaybackUi posts this on currentTimeView with a one-second delay, but only while the
	 * service is playing.
	 */
	Runnable progressRunnable = new ProgressUpdater(this);
	
	// Dialog container view for audio track info
	private View trackInfoView;
	/**
	 * The running metadata fetch started by onPrepareDialog for dialog 3. onDestroy cancels it
	 * with interruption.
	 */
	MetadataTask trackInfoTask;
	
	// Listview scroll position
	private Parcelable listState;
	
	static String formatTime(int time) {
		return DurationFormat.formatDuration(time);
	}
	
	/**
	 * Builds "title (artist, album, year)", leaving out empty parts, and appends the URI when the
	 * item allows it. The result is then wrapped in the listening_to string. Example: title
	 * "Song", artist "A", no album, year "1999" gives "Song (A, 1999)". A null item passes an
	 * empty string to the format.
	 */
	private String buildNowPlayingText(AudioItem item) {
		String nowPlaying = "";
		if (item != null) {
			String title = item.getTitle();
			if (title != null && title.length() > 0) {
				boolean haveArtist = false;
				boolean haveAlbum = false;
				boolean haveYear = false;
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				
				if (artist != null && artist.length() > 0)
					haveArtist = true;
				
				if (album != null && album.length() > 0)
					haveAlbum = true;
				
				if (year != null && year.length() > 0)
					haveYear = true;
				
				nowPlaying = title;
				
				// The parentheses appear only when at least one of artist, album or year is
				// present. A bare title stays unbracketed.
				if (haveArtist || haveAlbum || haveYear) {
					nowPlaying += " (";
					if (haveArtist) {
						nowPlaying += artist;
						if (haveAlbum) {
							nowPlaying += ", " + album;
						}
						if (haveYear) {
							nowPlaying += ", " + year;
						}
					}
					else if (haveAlbum) {
						nowPlaying += album;
						if (haveYear) {
							nowPlaying += ", " + year;
						}
					}
					else if (haveYear) {
						nowPlaying += year;
					}
					nowPlaying += ")";
				}
				
				// A separating space is added only when text already exists, so the URI never
				// starts with a blank.
				if (item.includesUriInShare()) {
					if (nowPlaying.length() > 0)
						nowPlaying += " ";
					nowPlaying += item.getUri();
				}			
			}
			else {
				String url = item.getUri();
				if (url != null && url.length() > 0)
					nowPlaying = item.getUri();
			}
		}
		
		nowPlaying = getString(R.string.listening_to, nowPlaying);
		
		return nowPlaying;
	}
	
	/**
	 * Checks run in order: storage mounted, playlist present, index valid, item not a live stream,
	 * then the phone check. Only then is SetRingtoneService started with the item, the playlist
	 * folder and the type. Its outcome arrives later as a RINGTONE_SET or ERROR broadcast on
	 * setRingtoneReceiver.
	 */
	private void setRingtone(int trackIdx, int ringtoneType) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				AudioItem selectedItem = null;

				if (playlist.isValidIndex(trackIdx))
					selectedItem = playlist.getItem(trackIdx);
				
				if (selectedItem != null) {
					if (selectedItem.getType().isLiveStream()) {
						// ringtoneTypeName throws for anything other than the three
						// RingtoneManager types, so only those may reach setRingtone.
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(ringtoneType)),
								Toast.LENGTH_LONG).show();
					}
					else if (!hasPhoneService() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
					}
					else {
						Intent serviceIntent = new Intent(this, SetRingtoneService.class);
						serviceIntent.putExtra("com.mivorio.dev288282.app286309.SetRingtoneService.AUDIO_ITEM", selectedItem);
						serviceIntent.putExtra("com.mivorio.dev288282.app286309.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						serviceIntent.putExtra("com.mivorio.dev288282.app286309.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
						startService(serviceIntent);
					}
				}
				else {
					// Should not get here
					Toast.makeText(this, R.string.error_could_not_get_selected_item,
							Toast.LENGTH_LONG).show();
				}
			}
			else {
				// Should not get here
				Toast.makeText(this, R.string.error_no_playlist,
						Toast.LENGTH_LONG).show();
			}
		}
		else {
			// No external storage card exists
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage,
					ringtoneTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks the playlist manager to load the saved JSON playlist. The answer arrives as a
	 * PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast. Callers pass either 0 or one day
	 * as the maximum age.
	 */
	private void loadPlaylist(long maxAgeMillis) {
		// The same JSON filename is used by savePlaylist and expandPlaylist, so load, save and
		// expand all share one stored file.
		Intent intent = new Intent("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.LOAD", null, this, Radio39702_PlaylistManager.class);
		intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", "Radio39702_playlist.json");
		intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
		startService(intent);
	}

	/**
	 * Creates the adapter on first use and otherwise swaps the playlist into the existing one. It
	 * then restores the scroll position written by saveListPosition, and finally handles a pending
	 * auto-start. A null listView skips all three steps.
	 */
	private void refreshList(ListView listView) {
		if (listView != null) {
			// Tell the list adapter to show the playlist
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist));
			}
			else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}

			// Restore the previous list position
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				int listIndex = prefs.getInt("listIndex", 0);
				int listTop = prefs.getInt("listTop", 0);
				// The defaults of 0 and 0 put the list at its top when no position was saved yet.
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			
			// Start the first track if a selection is pending
			if (pendingSelection && playlist != null && audioService != null) {
				boolean playbackInProgress = false;
				
				// Playback counts as in progress only when the service already holds this same
				// playlist.
				playbackInProgress = playlist.isSamePlaylist(audioService.getPlaylist());
				// Track 0 starts if the service is stopped, or if it is idle with some other
				// playlist. An idle service already on this playlist is left alone.
				if (audioService.isStopped()
						|| (audioService.isIdle() && !playbackInProgress)) {
					playTrack(0);
				}
				
				// Cleared whether or not playback started, so at most one auto-start is attempted
				// per pending selection.
				pendingSelection = false;
			}
		}
	}
	
	static void updateList(Radio39702 radio, ListView listView) {
		radio.refreshList(listView);
	}

	/**
	 * The mode goes to the activity's playlist and to the service's playlist, which may be
	 * different objects. It is then persisted under "PLAYLIST_MODE" in a named preferences file.
	 * Menu paths pass a null message, so only the toggle button shows a toast.
	 */
	private void setPlaylistMode(PlaylistMode mode, String message) {
		if (playlist != null)
			playlist.setPlaylistMode(mode);
		Playlist servicePlaylist = null;
		if (audioService != null) {
			servicePlaylist = audioService.getPlaylist();
		}
		if (servicePlaylist != null) {
			servicePlaylist.setPlaylistMode(mode);
		}
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev288282.app286309.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0)
			showToast(message);
	}
	
	/**
	 * Unlike the playlist mode, the repeat mode is set on the service itself and on the activity's
	 * playlist. It is persisted under "REPEAT_MODE" in the same named preferences file.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message) {
			if (audioService != null) {
				audioService.setRepeatMode(repeatMode);
			}
			if (playlist != null) {
				playlist.setRepeatMode(repeatMode);
			}
			SharedPreferences prefs = getSharedPreferences("com.mivorio.dev288282.app286309.AudioActivity", MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				if (editor != null) {
					editor.putString("REPEAT_MODE", repeatMode.name());
					editor.commit();
				}
			}
			if (message != null && message.length() > 0)
				showToast(message);
	}
	
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			// Created lazily with empty text, because the text is set on each call just below.
			if (statusToast == null)
				statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			if (statusToast != null) {
				statusToast.setText(message);
				statusToast.show();
			}
		}
	}
	
	/**
	 * The pause button shows only when the service is playing and holds this activity's playlist;
	 * the play button shows otherwise. Example: the service is playing another playlist, so
	 * isPlaying is true but the play button is shown.
	 */
	private void updatePlayPauseButtons(boolean isPlaying) {
		boolean playing = (isPlaying && isPlayingCurrentPlaylist());
		
		if (playButton == null)
			playButton = (ImageButton) findViewById(R.id.play);
		
		if (playButton != null) {
			if (playing)
				playButton.setVisibility(View.GONE);
			else
				playButton.setVisibility(View.VISIBLE);
		}
		
		if (pauseButton == null)
			pauseButton = (ImageButton) findViewById(R.id.pause);
		
		if (pauseButton != null) {
			
			if (playing)
				pauseButton.setVisibility(View.VISIBLE);
			else
				pauseButton.setVisibility(View.GONE);
		}		
	}
	
	static boolean hasArtwork() {
		return false;
	}
	
	/**
	 * True only when the cache service is connected, the URI is non-empty, and a file exists at
	 * the path the service derives from that URI.
	 */
	static boolean isCached(Radio39702 radio, String uri) {
		return radio.audioCacheService != null && uri != null && uri.length() > 0
				&& new File(radio.audioCacheService.getFilePath(uri)).exists();
	}
	
	// Play the track at the specified index
	private void playTrack(int selectedIndex) {
		// The item is read through the list adapter, so an adapter must already be set, as
		// refreshList does. If audioService is null, only the playlist index changes.
		if (playlist != null)
			playlist.setCurrentIndex(selectedIndex);
		AudioItem selectedItem = (AudioItem) getListAdapter().getItem(selectedIndex);
		if (selectedItem != null) {
			if (audioService != null) {
				// Send the playlist to the audio service
				audioService.setPlaylist(playlist);
				audioService.onPlaylistChanged();
				audioService.reset(false);
				
				// Send the intent to have the service play the preferred track
				Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				audioIntent.putExtra("com.mivorio.dev288282.app286309.extra.TRACK_INDEX", selectedIndex);
				startService(audioIntent);
				// Forces refreshPlaybackUi to write the new track's title instead of keeping the
				// old one.
				trackTitleView = null;
				// If the service is not bound yet, binding with the same intent lets the
				// connection callback refresh the controls once it connects.
				if (!serviceBound) {
					bindingPending = true;
					bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
				}
				else {
					refreshPlaybackUi();
				}
			}
		}
	}
	
	// Hands a newly loaded playlist to the audio service, keeping the current track if the
	// service is playing the same playlist
	static void syncServicePlaylist(Radio39702 radio, Playlist playlist) {
		// When the service's playlist does not match the activity's current one, it is replaced
		// only if it is the same playlist as the newly loaded one; otherwise the service keeps
		// what it has. The current track is carried over by index when that index still points at
		// the playing item. If not, the item is searched by identity and then by URI. A service
		// without a playlist simply receives the new one.
		if (radio.audioService != null && playlist != null) {
			Playlist servicePlaylist = radio.audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepareMerge();
				if (!servicePlaylist.matches(radio.playlist)) {
					if (!servicePlaylist.isSamePlaylist(playlist)) {
						return;
					}
					// Example: the service is at index 4 but its item 4 is no longer the playing
					// item, so the new playlist is searched. A match at index 6 makes 6 current
					// there.
					int existingIndex = servicePlaylist.getCurrentIndex();
					if (existingIndex == -1 || !AudioItem.isSame(servicePlaylist.getItem(existingIndex), radio.audioService.getCurrentItem())) {
						AudioItem currentItem = radio.audioService.getCurrentItem();
						if (currentItem != null) {
							existingIndex = playlist.indexOf(currentItem);
							if (existingIndex == -1)
								existingIndex = playlist.indexOfUri(currentItem.getUri());
						}
						else
							existingIndex = -1;
					}
					if (playlist.isValidIndex(existingIndex))
						playlist.setCurrentIndex(existingIndex);
				}
				// The playback state is copied even when the service's playlist matched, so list
				// highlighting reflects what is actually playing.
				playlist.setState(radio.audioService.getState());
			}
			radio.audioService.setPlaylist(playlist);
			radio.audioService.onPlaylistChanged();
		}
	}
	
	static void showPlayState(Radio39702 radio, boolean isPlaying) {
		radio.updatePlayPauseButtons(isPlaying);
	}
	
	private void setTimeText(String timeText) {
		if (currentTimeView == null)
			currentTimeView = (TextView) findViewById(R.id.time_current);
		if (currentTimeView != null)
			currentTimeView.setText(timeText);
	}
	
	static boolean hasTimeDisplay() {
		return true;
	}
	
	/**
	 * Maps the three RingtoneManager types to display strings and throws IllegalArgumentException
	 * for any other value.
	 */
	private String ringtoneTypeName(int ringtoneType) {
		String ringtoneTypeString;
		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			ringtoneTypeString = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			ringtoneTypeString = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			ringtoneTypeString = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return ringtoneTypeString;
	}
	
	/**
	 * statusText is stored even when the view cannot be found, so onSaveInstanceState still saves
	 * the latest title.
	 */
	private void setTrackTitle(String trackTitle) {
		
		statusText = trackTitle;
		
		if (trackTitleView == null)
			trackTitleView = (TextView) findViewById(R.id.track_title);
		
		if (trackTitleView != null)
			trackTitleView.setText(trackTitle);
	}
	
	static boolean hasTitleDisplay() {
		return true;
	}
	
	/**
	 * Clears the field and returns null, the value just stored. resetTrackInfoScroll,
	 * clearTrackInfoTask, clearPendingSelection and clearPendingLoader follow the same pattern.
	 */
	static AudioItem clearTrackInfoItem(Radio39702 radio) {
		radio.trackInfoItem = null;
		return null;
	}
	
	static boolean hasDownloadIndicators() {
		return false;
	}
	
	// Hook for work once the audio service is connected; the radio needs none
	static void onPlayerServiceConnected() {
	}
	
	/**
	 * Shows the play button and starts the blinking of the current time that signals pause.
	 */
	final void showPausedState() {
		updatePlayPauseButtons(false);
		startBlinking(this);
	}
	
	// Finds the seek bar again after onStop cleared it
	final void syncProgress() {
		if (seekBar == null)
			seekBar = (SeekBar) findViewById(R.id.seekbar);
	}
	
	final void onCacheServiceDisconnected() {
		audioCacheService = null;
	}
	
	static int resetTrackInfoScroll(Radio39702 radio) {
		radio.trackInfoScrollY = 0;
		return 0;
	}
	
	static RepeatMode getDefaultRepeatMode() {
		return RepeatMode.OFF;
	}
	
	static MetadataTask clearTrackInfoTask(Radio39702 radio) {
		radio.trackInfoTask = null;
		return null;
	}
	
	// Expand the Playlist tracks
	final void expandPlaylist() {
		final Intent intent = new Intent("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.EXPAND", null, getApplicationContext(), Radio39702_PlaylistManager.class);
		
		final PlaylistExpander expander = new PlaylistExpander(this)
		.setPlaylistPath("Radio39702/radio_playlist_286309_288282_39702")
		.setExpandMode(ExpandMode.AUTOMATIC)
		.setPlaylistMode(getPlaylistMode())
		.setRepeatMode(RepeatMode.OFF)
		.setActivityClassName(this.getClass().getName());

		Playlist expanderPlaylist = expander.build();
		
		if (expanderPlaylist != null) {
			// Hand the playlist object to the playlist manager
			Radio39702_PlaylistManager.setPlaylist(expanderPlaylist);
			
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILES_RES_ID", R.array.Radio39702_track_files);
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.TITLES_RES_ID", R.array.Radio39702_track_titles);
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Radio39702_track_descriptions);
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Radio39702_track_types);
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", "Radio39702_playlist.json");
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showRefreshProgress();
		}
		else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			refreshList(getListView());
		}
	
	}

	/**
	 * Falls back from the activity's playlist, to the service's mode, to SEQUENTIAL when neither
	 * exists.
	 */
	final PlaylistMode getPlaylistMode() {
		PlaylistMode playlistMode;

		if (playlist != null)
			playlistMode = playlist.getPlaylistMode();
		else if (audioService != null)
			playlistMode = audioService.getPlaylistMode();
		else
			playlistMode = PlaylistMode.SEQUENTIAL;
		
		return playlistMode;
	}

	/**
	 * Stores the first visible row and its pixel offset. Example: row 5 scrolled 20px above the
	 * top is saved as index 5 and top -20, which refreshList feeds to setSelectionFromTop.
	 * getPreferences is this activity's private file, separate from the named file used for the
	 * modes.
	 */
	void saveListPosition() {

		// Save the list position for later retrieval
		int listIndex = getListView().getFirstVisiblePosition();
		int listTop = 0;
		// With an empty list there is no child, and the offset stays 0.
		View firstChild = getListView().getChildAt(0);
		if (firstChild != null)
			listTop = firstChild.getTop();
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", listIndex);
				editor.putInt("listTop", listTop);
				// The player state and current index are stored only when a playlist exists.
				if (playlist != null) {
					editor.putString("playerState", playlist.getState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
		
	}
	
	static void showTrackTitle(Radio39702 radio, String trackTitle) {
		radio.setTrackTitle(trackTitle);
	}
	
	static void showTime(Radio39702 radio, String timeText) {
		radio.setTimeText(timeText);
	}

	/**
	 * False while the service is unbound or no playlist is loaded. Otherwise it reports whether
	 * the service holds this same playlist.
	 */
	final boolean isPlayingCurrentPlaylist() {
		if (audioService != null && playlist != null) {
			return playlist.isSamePlaylist(audioService.getPlaylist());
		}
		else
			return false;
	}
	
	/**
	 * Removes the pending tick, marks the ticker stopped, and forces the time visible so a blink
	 * is not left half-way with the time hidden. Nothing happens while currentTimeView is null.
	 */
	static void stopBlinking(Radio39702 radio) {
		if (radio.progressTicker != null && radio.currentTimeView != null) {
			ProgressTicker ticker = radio.progressTicker;
			ticker.handler.removeCallbacks(ticker.tickRunnable);
			ticker.running = false;
			radio.currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Assumes a phone is present unless TelephonyManager exists and reports PHONE_TYPE_NONE.
	 */
	private boolean hasPhoneService() {
		boolean hasPhoneService = true;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null
				&& telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			hasPhoneService = false;
		
		return hasPhoneService;
	}
	
	/**
	 * Prefers the service's now-playing text, skipping the no_track placeholder, and appends the
	 * item URI when allowed. Otherwise it uses the playlist's current item, and as a last resort
	 * the app name. The result is a text/plain ACTION_SEND intent.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = null;
		String shareText = "";
		
		if (audioService != null && audioService.hasCurrentTrack()) {
			String title = audioService.getNowPlayingText();
			
			if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track))) {
				shareText = getString(R.string.listening_to, title);
			}
			
			AudioItem audioItem = audioService.getCurrentItem();
			
			if (audioItem != null && audioItem.includesUriInShare()) {
				if (shareText.length() > 0)
					shareText += " ";
				
				shareText += audioItem.getUri();
			}				
		}
		else if (playlist != null && playlist.getCurrentIndex() != -1) {
			shareText = buildNowPlayingText(playlist.getCurrentItem());
		}

		// Share an action even if no data
		if (shareText.length() == 0)
			shareText = getString(R.string.listening_to, ActivityHelper.getAppName(Radio39702.this, accentColor));
			
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

		return shareIntent;
	}
	
	/**
	 * progressPending is saved in the bundle and checked in onCreateOptionsMenu, so a spinner
	 * requested before the menu exists still appears later.
	 */
	private void showRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		}
		else {
			// Menu not ready yet, retried in onCreateOptionsMenu
			progressPending = true;
		}
	}
	
	/**
	 * Finds the seek bar if onStop cleared it, then zeroes both the bar and the time text.
	 */
	static void resetProgress(Radio39702 radio) {
		if (radio.seekBar == null)
			radio.seekBar = (SeekBar) radio.findViewById(R.id.seekbar);
		if (radio.seekBar != null)
			radio.seekBar.setProgress(0);
		radio.setTimeText("0:00");
	}
	
	/**
	 * Clears the pending flag too, so a later onCreateOptionsMenu does not bring back a spinner
	 * that was already dismissed.
	 */
	final void hideRefreshProgress() {
		if (refreshMenuItem != null)
			refreshMenuItem.setActionView(null);
		progressPending = false;
	}
	
	/**
	 * Does nothing unless the service is bound and holds this activity's playlist. A position of
	 * -1 is shown as "0:00". The one-second progress update is scheduled only while playing, and
	 * the buttons are refreshed last from the service's playing state.
	 */
	final void refreshPlaybackUi() {
		if (audioService != null && isPlayingCurrentPlaylist()) {
			if (audioService.hasCurrentTrack()) {
				if (trackTitleView == null)
					setTrackTitle(audioService.getNowPlayingText());
				int position = audioService.getPosition();
				if (position != -1)
					setTimeText(DurationFormat.formatDuration(position));
				else
					setTimeText("0:00");
				// Schedule progress runnable to update playback position
				if (audioService.isPlaying()) {

					if (currentTimeView != null)
						currentTimeView.postDelayed(progressRunnable, 1000L);
				}
			}
			else {
				setTimeText("0:00");
			}
			updatePlayPauseButtons(audioService.isPlaying());
		}
	}
	
	/**
	 * The playlist travels through the manager's static setter rather than in the intent, so it is
	 * set before the service is started. Completion arrives as a PLAYLIST_SAVED broadcast on
	 * playlistReceiver.
	 */
	final void savePlaylist() {
		Intent intent = new Intent("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.SAVE", null, this, Radio39702_PlaylistManager.class);
		intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", "Radio39702_playlist.json");
		Radio39702_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}
	
	/**
	 * The running flag keeps repeated calls from posting the tick more than once.
	 */
	static void startBlinking(Radio39702 radio) {
		if (radio.progressTicker != null) {
			ProgressTicker ticker = radio.progressTicker;
			if (!ticker.running) {
				ticker.handler.postDelayed(ticker.tickRunnable, ticker.intervalMillis);
				ticker.running = true;
			}
		}
	}
	
	static void playFirstTrack(Radio39702 radio) {
		radio.playTrack(0);
	}
	
	static boolean clearPendingSelection(Radio39702 radio) {
		radio.pendingSelection = false;
		return false;
	}
	
	static AudioCache clearPendingLoader(Radio39702 radio) {
		radio.pendingLoader = null;
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The ad helper is notified before super, which finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		AdLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		
		if (view != null) {
			int resourceId = view.getId();
			if (resourceId == R.id.play) {
		          if (audioService != null) {
		              audioService.setPlaylist(playlist);
		              audioService.onPlaylistChanged();
		              
		              // PLAYER_TYPE 3 matches the extra used when binding in onStart. The current
		              // index goes as TRACK_INDEX, or 0 when no playlist exists.
		              Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
		              audioIntent.putExtra("com.mivorio.dev288282.app286309.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
		              audioIntent.putExtra("com.mivorio.dev288282.app286309.extra.PLAYER_TYPE", 3);
		              startService(audioIntent);
		          }
			}
			else if (resourceId == R.id.pause) {
		          if (audioService != null) {
		              startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
		          }
			}
			else if (resourceId == R.id.stop) {
				if (audioService != null)
			        startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}
			else if (resourceId == R.id.prev) {
				// When the service is playing this playlist, it moves the track itself. Otherwise
				// only the local current index moves, and the list redraws to show the new
				// highlight.
				if (isPlayingCurrentPlaylist()) {
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
				}
				else if (playlist != null) {
					playlist.previous();
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				else {
					// Should not get here
					Toast.makeText(this, R.string.error_no_playlist,
							Toast.LENGTH_LONG).show();
				}	
			}
			else if (resourceId == R.id.next) {
				if (isPlayingCurrentPlaylist()) {
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
				}
				else if (playlist != null) {
					playlist.next(TrackChangeReason.MANUAL);
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				else {
					// Should not get here
					Toast.makeText(this, R.string.error_no_playlist,
							Toast.LENGTH_LONG).show();
				}	
			}
			else if (resourceId == R.id.indicator_shuffle_box) {
				// Toggles between the two modes. Any mode other than SEQUENTIAL counts as on and
				// switches back to SEQUENTIAL.
				if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
					setPlaylistMode(PlaylistMode.SHUFFLE, "Shuffle is on.");
				}
				else {
					setPlaylistMode(PlaylistMode.SEQUENTIAL, "Shuffle is off.");
				}
			}
			else if (resourceId == R.id.indicator_repeat_box) {
				// The repeat mode is read from the playlist first, then from the service's field,
				// and defaults to OFF.
				RepeatMode repeatMode = playlist != null ? playlist.getRepeatMode()
						: (audioService != null ? audioService.repeatMode : RepeatMode.OFF);
				// Cycles OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF, each with a
				// toast.
				switch (repeatMode) {
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * The item id is the list position that onCreateContextMenu stored, and the group id selects
	 * the action. Groups 1 to 3 set sounds, 4 shares, 6 shows track info, 11 and 12 download, 13
	 * cancels a download, 14 and 15 play, 16 and 17 pause and stop, 18 resets saved progress, and
	 * 19 deletes a cached file. Other groups and an id of -1 go to super.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int itemId = item.getItemId();
		boolean handled;
		if (itemId != -1) {
			// Example: with listOffset 0, list row 3 maps to playlist index 3.
			int selectedIndex = listOffset + itemId;
			
			switch (item.getGroupId()) {
			case 1:
				if (ringtoneAllowed)
					setRingtone(selectedIndex, RingtoneManager.TYPE_RINGTONE);
				break;
			case 2:
				if (notificationAllowed)
					setRingtone(selectedIndex, RingtoneManager.TYPE_NOTIFICATION);
				break;
			case 3:
				if (alarmAllowed)
					setRingtone(selectedIndex, RingtoneManager.TYPE_ALARM);
				break;
			case 4:
				if (shareAllowed) {
					Intent intent = null;
					if (playlist != null) {
						AudioItem selectedItem = playlist.getItem(selectedIndex);
						if (selectedItem != null) {
							String shareText = buildNowPlayingText(selectedItem);
							if (shareText.length() == 0)
								shareText = getString(R.string.listening_to, ActivityHelper.getAppName(Radio39702.this, accentColor));
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, shareText);	
						}
						else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item,
									Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(this, R.string.error_no_playlist,
								Toast.LENGTH_LONG).show();
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			// Only stores the item and shows progress dialog 3. The fetch itself starts in
			// onPrepareDialog for id 3.
			case 6:
				if (playlist != null) {
					AudioItem selectedItem = playlist.getItem(selectedIndex);

					if (selectedItem != null) {
						selectedItem.getType().isLiveStream();
						trackInfoItem = selectedItem;
						showDialog(3);
					}
				}
				break;
			// Downloads only items that are downloadable and not live streams. Without a bound
			// cache service, a DOWNLOAD intent with AUTOPLAY true is started instead. Group 11
			// passes true where group 12 passes false, matching that AUTOPLAY extra.
			case 11:
				if (playlist != null) {
					AudioItem selectedItem = playlist.getItem(selectedIndex);
					if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getType().isLiveStream()) {
						if (audioCacheService != null)
							audioCacheService.download(selectedItem.getUri(), false, true);
						else {
							Intent intent = new Intent("com.mivorio.dev288282.app286309.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", selectedItem.getUri());
							intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", true);
							startService(intent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					AudioItem selectedItem = playlist.getItem(selectedIndex);
					if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getType().isLiveStream()) {
						if (audioCacheService != null)
							audioCacheService.download(selectedItem.getUri(), false, false);
						else {
							Intent intent = new Intent("com.mivorio.dev288282.app286309.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", selectedItem.getUri());
							intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", false);
							startService(intent);
						}
					}
				}
				break;
			// Cancelling needs the bound cache service. Unlike download and delete, it has no
			// intent fallback.
			case 13:
				if (playlist != null && audioCacheService != null) {
					AudioItem selectedItem = playlist.getItem(selectedIndex);
					if (selectedItem != null) {
						audioCacheService.cancelDownload(selectedItem.getUri());
					}
				}
				break;
			case 14:
				playTrack(selectedIndex);
				break;
			case 15:
				playTrack(selectedIndex);
				break;
			// Acts only when the row is the current track of the playlist the service holds. The
			// service is reset before the pause action is sent.
			case 16:
				if (audioService != null && playlist != null
						&& playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(selectedIndex)) {
					audioService.onPlaylistChanged();
					audioService.reset(false);
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
				break;
			case 17:
				if (audioService != null && playlist != null
						&& playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(selectedIndex)) {
					audioService.onPlaylistChanged();
					audioService.reset(false);
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
				break;
			// Resets the cached progress of the row to 0. If the row is the track the service is
			// on, the player is also reset and released first. The list redraws only when
			// something changed.
			case 18:
				if (audioService != null && playlist != null) {
					boolean refreshList;
					if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(selectedIndex)) {
						audioService.onPlaylistChanged();
						audioService.reset(false);
						audioService.releasePlayer();
						if (audioCacheService != null) {
							audioCacheService.setProgress(playlist.getItemUri(selectedIndex), 0);
						}
						refreshList = true;
					}
					else if (audioCacheService != null) {
						audioCacheService.setProgress(playlist.getItemUri(selectedIndex), 0);
						refreshList = true;
					}
					else {
						refreshList = false;
					}
					
					if (refreshList) {
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
				}
				break;
			// Deletes directly through the bound cache service, or through a DELETE intent when it
			// is not bound.
			case 19:
				if (playlist != null) {
					AudioItem selectedItem = playlist.getItem(selectedIndex);
					if (selectedItem != null) {
						if (audioCacheService != null)
							audioCacheService.deleteCachedFile(selectedItem.getUri());
						else {
							Intent intent = new Intent("com.mivorio.dev288282.app286309.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
							intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", selectedItem.getUri());
							startService(intent);
						}
					}
				}					
				break;
			default:
				// Not handled here
				return super.onContextItemSelected(item);
			}
			handled = true;
		}
		else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audio_list);
		
		// The controls layout is inflated into the stub. If the stub is missing, no controls exist
		// and later view lookups return null, which the lazy lookups allow for.
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			
			stub.setLayoutResource(R.layout.radio_controls);
			// The inflated layout keeps its own root id.
			stub.setInflatedId(View.NO_ID);
			View inflated = stub.inflate();
			if (inflated == null)
				stub.setVisibility(View.GONE);
			else {
				TextView titleText = (TextView) inflated.findViewById(R.id.track_title);
				if (titleText != null) {
					try {
						String colorString;
						// Expand the short color forms (#rgb, #argb) to the long ones
						if ("#bebebe".charAt(0) == '#') {
							switch ("#bebebe".length()) {
							case 4:
							case 5:
								colorString = "#";
								for (int i = 1; i < "#bebebe".length(); i++) {
									char digit = "#bebebe".charAt(i);
									colorString = colorString + digit + digit;
								}
								break;
							default:
								colorString = "#bebebe";
								break;
							}
						}
						else {
							colorString = "#bebebe";
						}
						// parseColor throws IllegalArgumentException on a malformed string; the
						// catch then leaves the layout's own color in place.
						titleText.setTextColor(Color.parseColor(colorString));
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
		
			if (playButton == null)
				playButton = (ImageButton) findViewById(R.id.play);
			if (playButton != null) {
				playButton.setOnClickListener(this);
			}
			if (pauseButton == null)
				pauseButton = (ImageButton) findViewById(R.id.pause);
			if (pauseButton != null) {
				pauseButton.setOnClickListener(this);
			}
			if (stopButton == null)
				stopButton = (ImageButton) findViewById(R.id.stop);
			if (stopButton != null) {
				stopButton.setOnClickListener(this);
			}

		// Retrieve accent color for actionbar tint
		if (accentColor == -1)
			accentColor = ActivityHelper.getAccentColor(this);
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActivityHelper.setupActionBar(ab, false, homeAsUpHelper.shouldUseHomeAsUp(this, "list"));
			
			ActivityHelper.setActionBarColor(ab, accentColor);
		}

		ListView listView = getListView(); 
		// Registering the list routes long presses to onCreateContextMenu.
		registerForContextMenu(listView);
		
		View frosting = findViewById(R.id.background_frosting);
		if (frosting != null)
			frosting.setBackgroundColor(0x7F333333);
		
		boolean showingConfigChangeDialog = false;
		
		// Restore previous state, if any
		if (savedInstanceState != null) {
			Parcelable parcelable;
			
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			parcelable = savedInstanceState.getParcelable("GettingTrackInfo");
			
			// A saved item means a track-info fetch was under way when the activity was torn down.
			if (parcelable != null) {
				trackInfoItem = (AudioItem) parcelable;
				if (trackInfoItem != null)
					showingConfigChangeDialog = true;
			}
			
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");

			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");

			trackInfoYear = savedInstanceState.getString("TrackInfoYear");

			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null)
				setTrackTitle(statusText);
			
			progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");

			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}
		
		pendingSelection = false;
		
		// Load or build the playlist unless the playlist manager is already running
		final boolean serviceRunning = Radio39702_PlaylistManager.isRunning(this);
		
		if (!serviceRunning) {
			playlistExpandable = Playlist.isExpandable(this);

			// Load the playlist in a service
			if (playlistExpandable) {
				needRefreshAction = true;
				// While a track-info dialog is being restored, the load passes a maximum age of 0
				// instead of one day.
				boolean skipFetching = showingTrackInfo || showingConfigChangeDialog;
				loadPlaylist(skipFetching ? 0 : DateUtils.DAY_IN_MILLIS);
			}
			else {
				// Static playlist
				final PlaylistExpander expander = new PlaylistExpander(this)
				.setPlaylistPath("Radio39702/radio_playlist_286309_288282_39702")
				.setActivity(this)
				.setExpandMode(ExpandMode.AUTOMATIC)
				.setPlaylistMode(getPlaylistMode())
				.setRepeatMode(RepeatMode.OFF)
				.setActivityClassName(getClass().getName());
				// A static playlist is built synchronously, so the list is filled right away
				// without a broadcast round trip.
				playlist = expander.build();
				refreshList(listView);
			}
		}
		else {		
			if (savedInstanceState == null) {
				// Recomputed only on a fresh start. After recreation, both flags were restored
				// from the bundle above.
				needRefreshAction = playlistExpandable = Playlist.isExpandable(this);
			}
			
			final boolean loadInProgress = Radio39702_PlaylistManager.isLoading(this);
			
			if (loadInProgress) {
				showRefreshProgress();
			}
		}
		
		// Makes the hardware volume keys adjust the music stream on this screen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		AdLifecycleHelper.onCreate(this);

		SessionHelper.init(this);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null)
			rotation = display.getRotation();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		// Each entry's item id is the list position, and onContextItemSelected adds listOffset
		// back to get the playlist index.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		int selectedIndex;
		selectedIndex = info.position;
		selectedIndex += listOffset;

		// Rows outside the playlist get no header and no entries.
		if (playlist != null && playlist.isValidIndex(selectedIndex)) {
			AudioItem selectedItem = playlist.getItem(selectedIndex);
			if (selectedItem != null) {
				menu.setHeaderTitle(selectedItem.getTitle());
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
			}
			else
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			
			// The ringtone entry also needs telephony hardware, the same test setRingtone repeats
			// when handling it.
			if (ringtoneAllowed && hasPhoneService())
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			if (notificationAllowed)
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			if (alarmAllowed)
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			if (shareAllowed)
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);

		}
	}

	/**
	 * Managed dialogs are created once per id, while onPrepareDialog runs on every show. So dialog
	 * 2 only inflates trackInfoView here, and its content is filled in at prepare time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case 0:
			dialog = DialogHelper.createAboutDialog(this);
			break;
		case 2:
			// trackInfoView is kept so onPrepareDialog and onSaveInstanceState can reach its
			// fields and scroll view.
			trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.track_info_dialog_title)
			.setView(trackInfoView)
			.setPositiveButton(android.R.string.ok,
					new OkClickListener(Radio39702.this))
					.setOnCancelListener(new DismissCancelListener(this))
					.create();
			break;
		case 3:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new CancelTaskListener(Radio39702.this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
			
		
		return dialog;		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
	  
		inflater.inflate(R.menu.radio_list_options_menu, menu);
		
		// The share provider is fed the current share text when the menu is built.
		if (shareEnabled) {
				MenuItem shareItem = menu.findItem(R.id.share);
				if (shareItem != null) {
					ShareActionProvider shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
					shareActionProvider.setShareHistoryFileName("share_history.xml");
					shareActionProvider.setShareIntent(createShareIntent());
				}
		}
		else {
			menu.removeItem(R.id.share);
		}
		
		inflater.inflate(R.menu.default_options_menu, menu);

			// The refresh item is kept only for expandable playlists. If a spinner was requested
			// before the menu existed, it is shown now.
			if (needRefreshAction) {
				refreshMenuItem = menu.findItem(R.id.refresh);
				if (progressPending)
					showRefreshProgress();
			}
			else {
				refreshMenuItem = null;
			  	menu.removeItem(R.id.refresh);
			}
			

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		// The running metadata task is cancelled with interruption. The item and the service
		// reference are dropped, and the background drawables are detached from the image view.
		AdLifecycleHelper.onDestroy(this);
		super.onDestroy();
		
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		// Invalidate trackinfo item
		trackInfoItem = null;
		audioService = null;
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
	
	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions shifted below 0 by listOffset are ignored, and no playback starts.
		int selectedIndex = position;
		selectedIndex += listOffset;

		if (selectedIndex >= 0) {
			playTrack(selectedIndex);
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean selectionHandled = false;

		// Check the menu item and handle
		switch (item.getItemId()) {
		// Stop, share, refresh and the goto item are always marked handled. The shuffle items
		// leave selectionHandled false, so they also reach ActivityHelper and super. The repeat
		// items count as handled only when a playlist exists.
		case R.id.stop:
			selectionHandled = true;
		    if (audioService != null)
		      startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			break;
		case R.id.share:
			startActivity(createShareIntent());
			selectionHandled = true;
			break;
		case R.id.refresh:
			selectionHandled = true;
			// The position is saved before expanding, so refreshList can restore it when the
			// rebuilt playlist arrives.
			saveListPosition();
			expandPlaylist();
			break;
		case R.id.shuffle_mode_on:
			setPlaylistMode(PlaylistMode.SHUFFLE, null);
			break;
		case R.id.shuffle_mode_off:
			setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
			break;
		case R.id.repeat_mode_off:
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				selectionHandled = true;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				selectionHandled = true;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				selectionHandled = true;
			}
			break;
		case R.id.goto_current_track:
			if (playlist != null) {
				// Scrolls to the service's current index minus listOffset. Otherwise, including
				// when the service is stopped or holds another playlist, a "no current track"
				// toast is shown.
				if (isPlayingCurrentPlaylist() && !audioService.isStopped()) {
					getListView().setSelection(audioService.getPlaylist().getCurrentIndex() - listOffset);
					selectionHandled = true;
					break;
				}
			}
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			selectionHandled = true;
			break;
		}
		// Try the helper and super class implementations
		if (!selectionHandled) {
			selectionHandled = ActivityHelper.handleOptionsItem(this, item);
			
			if (!selectionHandled) {
				selectionHandled = super.onOptionsItemSelected(item);
			}
		}
		return selectionHandled;
	}

	@Override
	protected void onPause() {
		AdLifecycleHelper.beforePause();
		AdLifecycleHelper.onPause(this);
		super.onPause();

		// Saving here stores the list position and playback state each time the screen leaves the
		// foreground.
		saveListPosition();
		
	    retainingConfig = false;
			
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
		// Each section (artist, album, year, shoutcast, description) shows its heading, divider
		// and text only when its value is non-empty, and hides all three otherwise. A missing
		// title falls back to track_has_no_title. The content is built only while showingTrackInfo
		// is true.
		case 2:
			// Show information about selected track
			if (showingTrackInfo && trackInfoView != null) {
				
				TextView titleView;

				titleView = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (titleView != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						titleView.setText(trackInfoTitle);
					}
					else {
						titleView.setText(getString(R.string.track_has_no_title));
					}
				}
				
				View artistHeadingView;
				View artistDividerView;
				TextView artistTextView;

				artistHeadingView = trackInfoView.findViewById(R.id.artist_heading);
				artistDividerView = trackInfoView.findViewById(R.id.artist_line);
				artistTextView = (TextView) trackInfoView.findViewById(R.id.artist_text);

				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (artistHeadingView != null)
						artistHeadingView.setVisibility(View.VISIBLE);
					if (artistDividerView != null)
						artistDividerView.setVisibility(View.VISIBLE);
					if (artistTextView != null) {
						artistTextView.setText(trackInfoArtist);
						artistTextView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (artistHeadingView != null)
						artistHeadingView.setVisibility(View.GONE);
					if (artistDividerView != null)
						artistDividerView.setVisibility(View.GONE);
					if (artistTextView != null)
						artistTextView.setVisibility(View.GONE);
				}
				

				View albumHeadingView;
				View albumDividerView;
				TextView albumTextView;

				albumHeadingView = trackInfoView.findViewById(R.id.album_heading);
				albumDividerView = trackInfoView.findViewById(R.id.album_line);
				albumTextView = (TextView) trackInfoView.findViewById(R.id.album_text);

				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (albumHeadingView != null)
						albumHeadingView.setVisibility(View.VISIBLE);
					if (albumDividerView != null)
						albumDividerView.setVisibility(View.VISIBLE);
					if (albumTextView != null) {
						albumTextView.setText(trackInfoAlbum);
						albumTextView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (albumHeadingView != null)
						albumHeadingView.setVisibility(View.GONE);
					if (albumDividerView != null)
						albumDividerView.setVisibility(View.GONE);
					if (albumTextView != null)
						albumTextView.setVisibility(View.GONE);
				}


				View yearHeadingView;
				View yearDividerView;
				TextView yearTextView;

				yearHeadingView = trackInfoView.findViewById(R.id.year_heading);
				yearDividerView = trackInfoView.findViewById(R.id.year_line);
				yearTextView = (TextView) trackInfoView.findViewById(R.id.year_text);

				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (yearHeadingView != null)
						yearHeadingView.setVisibility(View.VISIBLE);
					if (yearDividerView != null)
						yearDividerView.setVisibility(View.VISIBLE);
					if (yearTextView != null) {
						yearTextView.setText(trackInfoYear);
						yearTextView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (yearHeadingView != null)
						yearHeadingView.setVisibility(View.GONE);
					if (yearDividerView != null)
						yearDividerView.setVisibility(View.GONE);
					if (yearTextView != null)
						yearTextView.setVisibility(View.GONE);
				}
				

				View shoutcastHeadingView;
				View shoutcastDividerView;
				TextView shoutcastTextView;

				shoutcastHeadingView = trackInfoView.findViewById(R.id.shoutcast_heading);
				shoutcastDividerView = trackInfoView.findViewById(R.id.shoutcast_line);
				shoutcastTextView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);

				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (shoutcastHeadingView != null)
						shoutcastHeadingView.setVisibility(View.VISIBLE);
					if (shoutcastDividerView != null)
						shoutcastDividerView.setVisibility(View.VISIBLE);
					if (shoutcastTextView != null) {
						shoutcastTextView.setText(trackInfoShoutcast);
						shoutcastTextView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (shoutcastHeadingView != null)
						shoutcastHeadingView.setVisibility(View.GONE);
					if (shoutcastDividerView != null)
						shoutcastDividerView.setVisibility(View.GONE);
					if (shoutcastTextView != null)
						shoutcastTextView.setVisibility(View.GONE);
				}
				

				View descriptionHeadingView;
				View descriptionDividerView;
				TextView descriptionTextView;

				descriptionHeadingView = trackInfoView.findViewById(R.id.description_heading);
				descriptionDividerView = trackInfoView.findViewById(R.id.description_line);
				descriptionTextView = (TextView) trackInfoView.findViewById(R.id.description_text);

				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (descriptionHeadingView != null)
						descriptionHeadingView.setVisibility(View.VISIBLE);
					if (descriptionDividerView != null)
						descriptionDividerView.setVisibility(View.VISIBLE);
					if (descriptionTextView != null) {
						descriptionTextView.setText(trackInfoDescription);
						descriptionTextView.setVisibility(View.VISIBLE);
						final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null) {
							// Restoring the scroll is posted, so it runs after the new text has
							// been laid out and the saved trackInfoScrollY can be reached.
							scrollView.post(new ScrollToPositionRunnable(this, scrollView));
						}
					}
				}
				else {
					if (descriptionHeadingView != null)
						descriptionHeadingView.setVisibility(View.GONE);
					if (descriptionDividerView != null)
						descriptionDividerView.setVisibility(View.GONE);
					if (descriptionTextView != null)
						descriptionTextView.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			
			// Start fetching the track info for the progress dialog
			AudioItem item = trackInfoItem;
			// Picks the metadata source: live streams are read from their URI, assets through a
			// file descriptor, and other items by path. Each task reports through a callback that
			// holds the activity and the item.
			if (item != null) {
				if (item.getType().isLiveStream()) {
					trackInfoItem = item;
					StreamMetadataCallback streamCallback = new StreamMetadataCallback(this, item);
					UrlMetadataTask urlTask = new UrlMetadataTask(streamCallback);
					trackInfoTask = urlTask;
					urlTask.execute(item.getUri());
				}
				else {
					trackInfoItem = item;
					TrackInfoCallback callback = new TrackInfoCallback(this, item);
					if (item.isAsset()) {
						MetadataLoadTask assetTask = new MetadataLoadTask(callback);
						trackInfoTask = assetTask;
						try {
							AssetFileDescriptor afd;
							String filePath = item.getUri();
							// Asset paths are resolved under the playlist folder, so playlist must
							// not be null here. Example: folder "music" and URI "a.mp3" open
							// "music/a.mp3"; an empty folder leaves "a.mp3".
							String folder = playlist.getFolder();
							
							if (folder != null && !"".equals(folder))
								filePath = folder + "/" + filePath;
							
							afd = getAssets().openFd(filePath);
							assetTask.execute(afd);
						} catch (IOException e) {
							e.printStackTrace();
							trackInfoTask = null;
							trackInfoItem = null;
							// Report the failure on the UI thread
							if (handler != null)
								handler.post(new ShowTrackRunnable(this, item));
						}
					}
					else {
						PathMetadataTask pathTask = new PathMetadataTask(callback);
						trackInfoTask = pathTask;
						pathTask.execute(item.getUri());
					}
				}
			}
			else if (handler != null) {
				handler.post(new ShowTrackErrorRunnable(this));
			}
			break;
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart() {

		super.onRestart();
		
		// For expandable playlists the manager's stored status decides the next step. EXPANDED
		// runs the expansion again, and SAVED reloads the stored file with a one-day maximum age.
		// Any other status does nothing.
		if (playlistExpandable) {
			AdLifecycleHelper.onRestart();
			PlaylistStatus playlistStatus = Radio39702_PlaylistManager.readStatus(this);
			if (playlistStatus == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			}
			else if (playlistStatus == PlaylistStatus.SAVED) {
				loadPlaylist(DateUtils.DAY_IN_MILLIS);
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		
		// The list state is held until onResume, which applies it to the list view and then clears
		// it.
		listState = bundle.getParcelable("listState");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();

		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		AdLifecycleHelper.onResume(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks that a configuration change is under way. onPause resets the flag.
		retainingConfig = true;
		
	  return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// The keys written here are the ones onCreate reads back. "GettingTrackInfo" is written
		// only while a fetch is pending, and the scroll offset is captured only while the
		// track-info dialog is showing.
		super.onSaveInstanceState(bundle);
		
		// Save the list position
		listState = getListView().onSaveInstanceState();
		bundle.putParcelable("listState", listState);
		
		if (trackInfoItem != null) {
			bundle.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		
		bundle.putBoolean("ShowingTrackInfo", showingTrackInfo);
		
		if (showingTrackInfo && trackInfoView != null) {
			final View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null) {
				trackInfoScrollY = scrollView.getScrollY();
				bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		
		bundle.putString("TrackInfoTitle", trackInfoTitle);
		bundle.putString("TrackInfoAlbum", trackInfoAlbum);
		bundle.putString("TrackInfoArtist", trackInfoArtist);
		bundle.putString("TrackInfoYear", trackInfoYear);
		bundle.putString("TrackInfoShoutcast", trackInfoShoutcast);
		bundle.putString("TrackInfoDescription", trackInfoDescription);
		bundle.putBoolean("StartProgressWhenActionReady", progressPending);
		bundle.putBoolean("NeedRefreshAction", needRefreshAction);
		
		bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);

		bundle.putString("StatusText", statusText);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AdLifecycleHelper.onStart(this);
		ActivityHelper.applyActionBarColor(getSupportActionBar(), accentColor);
		
		sourceType = PodcastPreferences.getSourceType(this);
		
		// bindingPending prevents a second bind while the first connection is still on its way.
		// PLAYER_TYPE 3 matches the play intent in onClick.
		if (!serviceBound && !bindingPending) {
			// Bind to the audio service
			bindingPending = true;
			final Intent playerIntent = new Intent("com.mivorio.dev288282.app286309.audio.action.START", null, this, AudioService.class);
			playerIntent.putExtra("com.mivorio.dev288282.app286309.extra.PLAYER_TYPE", 3);
			bindService(playerIntent, audioConnection, Context.BIND_AUTO_CREATE);
		}
		// Bind to the audio cache service
		if (!cacheServiceBound) {
			final Intent cacheIntent = new Intent("com.mivorio.dev288282.app286309.AudioCache.action.START", null, this, AudioCacheService.class);
			cacheServiceBound = bindService(cacheIntent, cacheConnection, Context.BIND_AUTO_CREATE);
		}
		
		// Each receiver is registered only while its field is null, and onStop nulls the field
		// after unregistering. This keeps every registration paired with exactly one
		// unregistration.
		if (audioServiceReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.broadcast.STATE_CHANGED");
			filter.addAction("com.mivorio.dev288282.app286309.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.mivorio.dev288282.app286309.broadcast.POSITION_CHANGED");
			filter.addAction("com.mivorio.dev288282.app286309.broadcast.TRACK_CHANGED");
			filter.addAction("com.mivorio.dev288282.app286309.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Radio39702AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
		if (setRingtoneReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.mivorio.dev288282.app286309.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new Radio39702SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}
		if (playlistReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");		
			filter.addAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.ERROR");		
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistReceiver = new Radio39702PlaylistManagerReceiver(this);
			if (playlistReceiver != null) {
				registerReceiver(playlistReceiver, filter);
			}
		}

		// Update the controls in case the service is already playing
		refreshPlaybackUi();
	}
	
	@Override
	protected void onStop() {

		super.onStop();

		// Save the playlist unless the playlist manager reports it as saved
		if (playlistExpandable && !Radio39702_PlaylistManager.isSaved(this)) {
			savePlaylist();
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// The audio binding is released only if it was completed, and bindingPending is reset with
		// it.
		if (serviceBound) {
			unbindService(audioConnection);
			serviceBound = false;
			bindingPending = false;
		}
		if (cacheServiceBound) {
			unbindService(cacheConnection);
			cacheServiceBound = false;
		}
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (setRingtoneReceiver != null) {
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}
		if (playlistReceiver != null) {
			unregisterReceiver(playlistReceiver);
			playlistReceiver = null;
		}

		// Nulling the cached views makes the lazy lookups find them again after restart. The
		// spinner is dismissed because its broadcasts can no longer arrive once the receivers are
		// gone.
		trackTitleView = null;
		seekBar = null;
		
		hideRefreshProgress();

		AdLifecycleHelper.onStop();
	}
	
	@Override
	protected void onUserLeaveHint() {
	}
}

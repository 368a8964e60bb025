package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Radio39702_PlaylistManager
extends IntentService
{

	// Constants.

	private static final String TAG = "Radio39702_PlaylistManager";

	// Statics.

	private static Playlist currentPlaylist;		// Current loaded playlist, if any ...

	// Volatiles.

	private volatile PlaylistFile playlistFile;
	private volatile PlaylistExpander expander;

	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Set only by CANCEL and never cleared, so every later LOAD or EXPAND handled by this instance
	 * is reported as cancelled.
	 */
	private volatile boolean cancelled;

	/**
	 * True from onCreate to onDestroy, i.e. while requests are queued or handled. Kept in memory:
	 * the stored STATUS outlives the process, so a LOADING left by a killed process would stick.
	 */
	private static volatile boolean running;

	public Radio39702_PlaylistManager() {
		// The name is given to the IntentService worker thread.
		super(TAG);
		return;
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	private Playlist loadPlaylist(String filename, long  maxAge) {
		Playlist playlist;
		long start, elapsed;

		// Pessimism rules ...

		playlist = null;

		// Create the playlist file to receive data ...

		playlistFile = new PlaylistFile();
		if (playlistFile != null) {

			// Try to read the playlist content from the specified file ...

			try {
				start = System.currentTimeMillis();
				playlistFile.load(this, filename);
				if (!playlistFile.isEmpty() && playlistFile.state != TaskState.ERROR) {

					// Check the age of the loaded playlist ...

					elapsed = start - playlistFile.timestamp;
					// A maxAge of zero or less turns the age check off. A timestamp later than now
					// also counts as stale. With the default 86400000 ms, a file written 90000000
					// ms ago is stale.
					if (maxAge > 0 && (elapsed < 0 || elapsed > maxAge)) {

						// The playlist is too old, report it as stale ...

						setStatus(PlaylistStatus.STALE);

					}
					else {

						// The loaded playlist is fresh, return it ...

						playlist = new Playlist(playlistFile, this);
						setStatus(PlaylistStatus.FRESH);

					}
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}

		}

		return playlist;
	}

	/**
	 * Status is kept in shared preferences so other components can query it without binding.
	 * valueOf throws on a stored name that is not a constant, so renaming a PlaylistStatus
	 * constant breaks stored values.
	 */
	static PlaylistStatus readStatus(ContextWrapper wrapper) {
		SharedPreferences prefs;
		PlaylistStatus status;

		// Pessimism rules ...

		status = PlaylistStatus.UNKNOWN;

		// Retrieve the stored status . . .

		prefs = wrapper.getSharedPreferences("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS")) {
				status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
			}
		}

		return status;
	}

	static void setPlaylist(Playlist playlist) {
		Radio39702_PlaylistManager.currentPlaylist = playlist;
		return;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		DataOutputStream out;
		Intent intent;

		// Check we have something to save and somewhere to put it ...

		if (playlist == null || filename == null || "".equals(filename)) {

			// Data is invalid, report the error and return ...

			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		// Update the status ...

		setStatus(PlaylistStatus.SAVING);

		// Create the destination file object for the playlist content ...

		playlistFile = new PlaylistFile(playlist);

		// Serialise the playlist to the output stream ...

		if (playlistFile != null) {

			playlistFile.state = TaskState.RUNNING;

			try {

				// The stream is flushed and closed in all cases ...

				out = null;
				try {
					out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)));
					playlistFile.write(out);
					playlistFile.state = TaskState.DONE;
			    } catch (IOException e) {
			    	playlistFile.state = TaskState.ERROR;
			    	// Rethrown so the outer handler reports ERROR_SAVING. The finally block closes
			    	// the stream first, and an IOException from flush or close lands in the same
			    	// handler.
			    	throw(e);
			    }
				finally {
					if (out != null) {
						try {
							out.flush();
						} finally {
							out.close();
						}
					}
				}

				// All done ...

				setStatus(PlaylistStatus.SAVED);

				// Report success by broadcasting an intent carrying the name of the file the playlist was saved to.

				intent = new Intent();
				intent.setAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_SAVED");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", filename);
				sendBroadcast(intent);

			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(filename, null);
			}

		}

		return;
	}

	private void setStatus(PlaylistStatus status) {
		SharedPreferences prefs;
		SharedPreferences.Editor editor;

		// Store the new status internally . . .

		this.status = status;

		// Update the saved status . . .

		prefs = getSharedPreferences("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				// commit() writes synchronously, so readStatus sees the new value before any
				// broadcast that follows.
				editor.commit();
			}
		}

		// All done ...

		return;
	}

	private void broadcastError(String filename, String playlistId) {
		Intent intent;

		// Report the error by broadcasting an intent carrying the status and, where known, the filename
		// and the playlist ID.

		intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Carries the last value given to setStatus, so callers set the status before calling
		// this.
		intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) {
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistId != null) {
			intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}

		sendBroadcast(intent);

		return;
	}

	static boolean isExpanding(ContextWrapper wrapper) {
		PlaylistStatus status;

		// Retrieve the stored status . . .

		status = readStatus(wrapper);

		return (status == PlaylistStatus.EXPANDING);
	}

	static boolean isLoading(ContextWrapper wrapper) {
		PlaylistStatus status;

		// Retrieve the stored status . . .

		status = readStatus(wrapper);

		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);

	}

	static boolean isSavingOrExpanding(ContextWrapper wrapper) {
		PlaylistStatus status;

		// Retrieve the stored status . . .

		status = readStatus(wrapper);

		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isRunning(ContextWrapper wrapper) {
		return running;
	}

	static boolean isSaved(ContextWrapper wrapper) {
		return readStatus(wrapper) == PlaylistStatus.SAVED;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;

		return;
	}

	@Override
	public void onDestroy() {
		// Only a pending or running load is marked cancelled here. CANCEL in onStartCommand marks
		// the file cancelled whatever it is doing.
		if (status != PlaylistStatus.SAVING) {					// Saving is not cancelled here ...
			if (playlistFile != null) {
				if (playlistFile.state == TaskState.PENDING || playlistFile.state == TaskState.RUNNING) {
					playlistFile.state = TaskState.CANCELLED;
				}
			}
		}

		// Cancel any running or pending expansion ...

		if (expander != null) {
			if (expander.isRunning() || expander.isPending()) {
				expander.cancel();
			}
		}

		running = false;
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action;

		String filename;
		boolean saveAfterExpanding;
		long maxAge;

		String playlistId;
		Playlist playlist;

		int entriesResId, titlesResId, descriptionsResId, trackTypesResId;
		String[] entries, titles, descriptions, trackTypes;

		// Pessimism rules ...

		filename = "";
		saveAfterExpanding = false;

		// Get the intent action ...

		if (intent == null) {
			return;
		}
		action = intent.getAction();

		if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.LOAD".equals(action)) {
			setStatus(PlaylistStatus.LOADING);
			filename = intent.getStringExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME");
			// Default maximum age is one day.
			maxAge = intent.getLongExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
			if (filename == null || "".equals(filename)) {             	// Something's wrong ...
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
			}
			else {
				playlist = loadPlaylist(filename, maxAge);
				// An empty file after loading is reported as CANCELLED_LOADING, not as a load
				// error.
				if (cancelled || (playlistFile != null && playlistFile.isEmpty()) || (expander != null && expander.isCancelled())) {	// Cancelled, finish the task ...
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
				}
				else {
					if (playlist != null) {				// Successful creation, so ...

						// Report success by broadcasting an intent carrying the name of the file the playlist was loaded from.

						if (playlist != null) {
							intent = new Intent();
							intent.setAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_LOADED");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(intent);
						}

					}
					else {

						// Report the problem by broadcasting a suitable intent.

						intent = new Intent();
						// Reached for a stale file or a load error; the STATUS extra then says
						// STALE, NOT_FOUND or ERROR_LOADING.
						intent.setAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.STATUS", status.name());
						intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(intent);
					}
				}
			}
		}
		else {
			if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				playlist = currentPlaylist;
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				else {
					// Captured before expansion so the failure broadcasts can still name the
					// playlist after playlist is set to null.
					playlistId = playlist.getId();
					// Each ID must name a string array. A missing extra gives 0, for which
					// getStringArray throws Resources.NotFoundException.
					entriesResId = intent.getIntExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILES_RES_ID", 0);
					titlesResId = intent.getIntExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.TITLES_RES_ID", 0);
					descriptionsResId = intent.getIntExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					trackTypesResId = intent.getIntExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					filename = intent.getStringExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME");
					saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					// A null filename passes this check; savePlaylist then rejects it with
					// ERROR_SAVING.
					if ("".equals(filename)) {
						saveAfterExpanding = false;		// Never save to an empty filename ...
					}
					if (cancelled) {					// If cancelled ...

						// Set status and broadcast an error ...

						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						return;

					}
					else if (playlist != null) {		// Else expand the playlist ...

						// Do the business ...

						Resources resources = getResources();
						if (resources != null) {
							this.expander = new PlaylistExpander(playlist.getId(), playlist.getName());
							if (expander != null) {
								entries = resources.getStringArray(entriesResId);
								titles = resources.getStringArray(titlesResId);
								descriptions = resources.getStringArray(descriptionsResId);
								trackTypes = resources.getStringArray(trackTypesResId);
								playlist = expander
										.setRoot(playlist.getRoot())
										.setOrigin(playlist.getOrigin())
										.setFlags(playlist.getFlags())
										.setMode(playlist.getMode())
										.setStrings(entries, titles, descriptions, trackTypes)
										.build();
							}
							else {
								playlist = null;
							}
						}
						else {
							playlist = null;
						}
					}
					else {
						playlist = null;
					}

					// Check what happened ...

					if (expander != null && expander.isCancelled()) {	// Check for cancelled state
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (playlist != null) {									// Successful expansion, so ...

						setStatus(PlaylistStatus.EXPANDED);

						// Report success by broadcasting an intent carrying the ID of the expanded playlist.

						if (playlist != null) {
							intent = new Intent();
							intent.setAction("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = playlist;
							intent.putExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
							sendBroadcast(intent);
						}

						// See if we have to save the expanded playlist ...

						if (saveAfterExpanding) {
							// Runs after the EXPANDED broadcast, so receivers see that first; the
							// stored status then moves to SAVING and on to SAVED or ERROR_SAVING.
							savePlaylist(playlist, filename);
						}

					}
					else {													// Else failure, so ...
						setStatus(PlaylistStatus.ERROR_EXPANDING);

						// Report the failure by broadcasting an error carrying the playlist ID.

						broadcastError(null, playlistId);
					}
				}
			}
			else {													// Else try to do a simple save operation ...

				if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.SAVE".equals(action)) {
					// Set here as well as in savePlaylist so isSavingOrExpanding reports true from
					// the start of the request.
					setStatus(PlaylistStatus.SAVING);
					filename = intent.getStringExtra("com.mivorio.dev288282.app286309.PlaylistManager.extra.FILENAME");
					playlist = currentPlaylist;
					savePlaylist(playlist, filename);
				}

				// Cancel requests are handled in onStartCommand(), other actions are ignored ...
			}
		}

		return;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action;

		// Pessimism rules ...

		action = "";

		// Simply intercept the cancel operation if that arrives, otherwise pass the intent on ...

		if (intent != null) {
			action = intent.getAction();
			// onStartCommand runs on the main thread while onHandleIntent runs queued on the
			// worker thread, so CANCEL is acted on here at once instead of waiting behind the
			// current task. The intent is still passed on and later reaches onHandleIntent, which
			// ignores it.
			if ("com.mivorio.dev288282.app286309.Radio39702.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true;

				// Cancel all tasks at all levels (if any) ...

				if (playlistFile != null) {
					playlistFile.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}

				// Stop the service ...

				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);		// Deliver the intent for handling ...
	}

}

package com.mivorio.dev288282.app286309;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The class manages a MediaPlayer through its life-cycle. It enforces the MediaPlayer state model
 * and will throw exceptions when the MediaPlayer is not in a valid state for a particular method.
 */
public final class ManagedMediaPlayer {

    /**
     * The underlying media player.
     */
    MediaPlayer player;

    /**
     * @see {@link PlayerHolder}
     */
    PlayerHolder holder;

    /**
     * The state of the media player.
     */
    volatile PlayerState state;

    /**
     * Whether the media player is currently being used to access a remote source over http or rtsp.
     * 
     * @see {@link #isRemoteSource}
     */
    boolean remoteSource;

    /**
     * Marks the start time in milleseconds for the last play period for a remote source.
     * @see {@link #remoteSource}
     */
    long playStartMillis;

    /**
     * The position offset in milleseconds for a remote source.
     * @see {@link #remoteSource}
     */
    private long positionOffsetMillis;

    /**
     * The type of the last data source attached to the player.
     * @see {@link #remoteSource}
     */
    DataSourceType sourceType = DataSourceType.NONE;

    /**
     * The last data source path or url attached to the player.
     */
    String dataSource = "";

    /**
     * The operation last submitted to the player.
     * 
     * @see {@link #checkOperation(PlayerOperation)}
     */
    volatile PlayerOperation pendingOperation;

    /**
     * @see {@link MediaPlayer#setOnPreparedListener(OnPreparedListener)}
     */
    MediaPlayer.OnPreparedListener preparedListener;

    /**
     * Internal listener that tracks the state and forwards events to {@link #preparedListener}.
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedForwarder(this);

    /**
     * Internal listener that tracks the state and forwards events to {@link #completionListener}.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionForwarder(this);
    
    /**
     * Internal listener that tracks the state and forwards events to {@link #errorListener}.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorForwarder(this);

    
    /**
     * @see {@link MediaPlayer#setOnCompletionListener(OnCompletionListener)}
     */
    MediaPlayer.OnCompletionListener completionListener;

    /**
     * @see {@link MediaPlayer#setOnBufferingUpdateListener(OnBufferingUpdateListener)}
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    /**
     * @see {@link MediaPlayer#setOnErrorListener(OnErrorListener)}
     */
    MediaPlayer.OnErrorListener errorListener;

    /**
     * @see {@link MediaPlayer#setOnInfoListener(OnInfoListener)}
     */
    MediaPlayer.OnInfoListener infoListener;

    /**
     * @see {@link MediaPlayer#setOnSeekCompleteListener(OnSeekCompleteListener)}
     */
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    /**
     * @see {@link MediaPlayer#setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    private PlaybackObserver playbackObserver;

    private StateObserver stateObserver;

    /**
     * The internal listeners are installed first, so state tracking works before any client
     * listener is set.
     */
    ManagedMediaPlayer() {
        state = PlayerState.IDLE;
        pendingOperation = PlayerOperation.NONE;
        player = new MediaPlayer();
        player.setOnPreparedListener(internalPreparedListener);
        player.setOnCompletionListener(internalCompletionListener);
        player.setOnErrorListener(internalErrorListener);
    }

    private boolean isPreparing() {
        return state == PlayerState.PREPARING;
    }

    /**
     * Releases the enclosed media player and replaces it with a new one.
     */
    public final void recreatePlayer() {

        // a player that is still preparing is released on a separate thread
        if (isPreparing()) {
            // The old instance is released off the calling thread. The field is replaced right
            // after, so this object never touches it again.
            new Thread(new PlayerReleaser(player)).start();
        } else {
            if (player != null) {
                player.release();
            }
        }

        // create and initialize the new player object
        player = new MediaPlayer();
        setState(PlayerState.IDLE);
        pendingOperation = PlayerOperation.NONE;

        // reset the data source
        sourceType = DataSourceType.NONE;
        // With the source cleared, isRemoteSource returns false until setDataSource runs again.
        dataSource = "";
        playStartMillis = 0;
        positionOffsetMillis = 0;

        // set the listeners that are available
        player.setOnPreparedListener(internalPreparedListener);
        player.setOnCompletionListener(internalCompletionListener);
        player.setOnErrorListener(internalErrorListener);
        if (bufferingListener != null) {
            player.setOnBufferingUpdateListener(bufferingListener);
        }
        if (infoListener != null) {
            player.setOnInfoListener(infoListener);
        }
        if (seekCompleteListener != null) {
            player.setOnSeekCompleteListener(seekCompleteListener);
        }
        if (videoSizeListener != null) {
            player.setOnVideoSizeChangedListener(videoSizeListener);
        }
    }

    /**
     * @see {@link MediaPlayer#setVolume(float, float)}
     */
    public final void setVolume(float leftVolume, float rightVolume) {
        // checkOperation records the request before the state check, so pendingOperation also
        // reflects refused calls.
        checkOperation(PlayerOperation.SET_VOLUME);
        if (canPerform(PlayerOperation.SET_VOLUME)) {
            player.setVolume(leftVolume, rightVolume);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#seekTo(int)}
     */
    public final void seekTo(int msec) {
        checkOperation(PlayerOperation.SEEK_TO);
        if (canPerform(PlayerOperation.SEEK_TO)) {
            player.seekTo(msec);
            // For remote sources the position is tracked locally. The seek target becomes the
            // offset, and the clock restarts only while playing. For example, seekTo(30000) while
            // STARTED gives offset 30000 and start = now.
            if (remoteSource) {
                positionOffsetMillis = msec;
                playStartMillis = (state == PlayerState.STARTED) ? System.currentTimeMillis() : 0;
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Only tracked operations replace pendingOperation; untracked ones leave the previous value.
     */
    final void checkOperation(PlayerOperation operation) {
        if (operation.isTracked()) {
            pendingOperation = operation;
        }
    }

    final void setState(PlayerState newState) {
        // Setting the current state again is ignored.
        if (newState != state) {
            state = newState;
        }
    }

    /**
     * @see {@link MediaPlayer#setDataSource(String)}
     */
    public final void setDataSource(String path) throws IOException {
        checkOperation(PlayerOperation.SET_DATA_SOURCE);
        // A source can only be set in IDLE. reset() or recreatePlayer() return the player there.
        if (state == PlayerState.IDLE) {
            try {
                player.setDataSource(path);
                // Fields change only after the platform call succeeds. INITIALIZED must be set
                // before isRemoteSource, which returns false unless the player is usable.
                sourceType = DataSourceType.PATH_OR_URL;
                dataSource = path;
                setState(PlayerState.INITIALIZED);
                remoteSource = isRemoteSource();
            } catch (IllegalArgumentException e) {
                // Any failure moves to ERROR and rethrows. The player must be reset before it is
                // reused.
                setState(PlayerState.ERROR);
                throw e;
            } catch (IllegalStateException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IOException e) {
                setState(PlayerState.ERROR);
                throw e;
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#setLooping(boolean)}
     */
    public final void setLooping(boolean looping) {
        checkOperation(PlayerOperation.SET_LOOPING);
        if (canPerform(PlayerOperation.SET_LOOPING)) {
            player.setLooping(looping);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * A player is usable when it is playing, paused, initialized, preparing, prepared or has
     * completed playback.
     * 
     * @return whether this player is usable
     */
    public final boolean isUsable() {
        // isPlaying() calls checkOperation(IS_PLAYING), so this check can overwrite
        // pendingOperation. isRemoteSource goes through here too.
        return isPlaying() || isPaused() || state == PlayerState.INITIALIZED
                || state == PlayerState.PREPARING || state == PlayerState.PREPARED
                || state == PlayerState.PLAYBACK_COMPLETED;
    }

    /**
     * Check whether the media player is allowed to perform a request accordingly
     * to its state model.
     * 
     * @param operation player operation
     * @return true if allowed
     */
    public final boolean canPerform(PlayerOperation operation) {
        return operation.isAllowedIn(state);
    }

    /**
     * @see {@link #remoteSource}
     */
    public final boolean isRemoteSource() {
        if (!isUsable() || sourceType != DataSourceType.PATH_OR_URL) {
            return false;
        }
        String value = dataSource;
        return value != null
                && ((value.length() > 4 && "http:".equalsIgnoreCase(value.substring(0, 5)))
                        || (value.length() > 5 && "https:".equalsIgnoreCase(value.substring(0, 6))) 
                    || (value.length() > 4 && "rtsp:".equalsIgnoreCase(value.substring(0, 5))));
    }

    /**
     * @see {@link MediaPlayer#isPlaying()}
     */
    public final boolean isPlaying() {
        checkOperation(PlayerOperation.IS_PLAYING);
        if (canPerform(PlayerOperation.IS_PLAYING)) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Whether the player was put on pause through {@link #pause()}.
     * 
     * @return true if on pause
     */
    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    /**
     * @see {@link MediaPlayer#pause()}
     */
    public final void pause() {
        checkOperation(PlayerOperation.PAUSE);
        if (canPerform(PlayerOperation.PAUSE)) {
            player.pause();
            // A start time above 0 means the clock is running, so the elapsed time is folded into
            // the offset. For example, offset 30000 started 5000 ms ago becomes 35000.
            if (remoteSource && playStartMillis > 0) {
                positionOffsetMillis += System.currentTimeMillis() - playStartMillis;
                playStartMillis = 0;
            }
            setState(PlayerState.PAUSED);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#reset()}
     */
    public final void reset() {
        // Reset is issued in any state, with no canPerform check.
        checkOperation(PlayerOperation.RESET);
        player.reset();
        if (remoteSource) {
            playStartMillis = 0;
            positionOffsetMillis = 0;
        }
        setState(PlayerState.IDLE);
    }

    /**
     * @see {@link MediaPlayer#release()}
     */
    public synchronized final void release() {

        // a player that is still preparing is released on a separate thread
        boolean preparingFlag = isPreparing();
        // The preparing flag is captured first, because RELEASING makes isPreparing() false.
        checkOperation(PlayerOperation.RELEASE);
        setState(PlayerState.RELEASING);
        if (preparingFlag) {
            new Thread(new PlayerReleaser(player)).start();
        } else {
            player.release();
        }
        setState(PlayerState.RELEASED);
        player = null;
    }

    /**
     * @see {@link MediaPlayer#getCurrentPosition()}
     */
    public final int getCurrentPosition() {
        checkOperation(PlayerOperation.GET_CURRENT_POSITION);
        // Returned as 0 when the state does not allow the query.
        int currentPosition = 0;
        if (canPerform(PlayerOperation.GET_CURRENT_POSITION)) {
            // A remote stream may report 0, in which case the offset plus elapsed time is used.
            // For example, offset 10000 started 2500 ms ago gives 12500.
            if (remoteSource) {
                currentPosition = player.getCurrentPosition();
                if (currentPosition == 0) {
                    if (positionOffsetMillis > 0 || playStartMillis > 0) {
                        long millis = positionOffsetMillis;
                        if (playStartMillis > 0) {
                            millis += System.currentTimeMillis() - playStartMillis;
                        }
                        // The int cast holds for positions under about 24.8 days.
                        currentPosition = (int) millis;
                    }
                } else {
                    // Once the platform reports a real position, local tracking is dropped for
                    // good, and later calls take the platform value.
                    positionOffsetMillis = 0;
                    playStartMillis = 0;
                    remoteSource = false;
                }
            } else {
                currentPosition = player.getCurrentPosition();
            }
        }
        return currentPosition;
    }

    /**
     * @see {@link MediaPlayer#setDataSource(FileDescriptor, long, long)}
     */
    public final void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        checkOperation(PlayerOperation.SET_DATA_SOURCE);
        if (state == PlayerState.IDLE) {
            try {
                player.setDataSource(fd, offset, length);
                // A descriptor is never remote.
                sourceType = DataSourceType.FILE_DESCRIPTOR;
                dataSource = "";
                setState(PlayerState.INITIALIZED);
                remoteSource = false;
            } catch (IllegalArgumentException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IllegalStateException e) {
                setState(PlayerState.ERROR);
                throw e;
            } catch (IOException e) {
                setState(PlayerState.ERROR);
                throw e;
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#prepareAsync()}
     */
    public final void prepareAsync() {
        checkOperation(PlayerOperation.PREPARE_ASYNC);
        if (canPerform(PlayerOperation.PREPARE_ASYNC)) {
            // PREPARING is set first, so a PreparedForwarder call that comes at once is not undone.
            setState(PlayerState.PREPARING);
            player.prepareAsync();
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#start()}
     */
    public final void start() {
        checkOperation(PlayerOperation.START);
        if (canPerform(PlayerOperation.START)) {
            player.start();
            // The clock of a remote source runs from here, see getCurrentPosition.
            if (remoteSource) {
                playStartMillis = System.currentTimeMillis();
            }
            setState(PlayerState.STARTED);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#stop()}
     */
    public final void stop() {
        checkOperation(PlayerOperation.STOP);
        if (canPerform(PlayerOperation.STOP)) {
            player.stop();
            if (remoteSource) {
                playStartMillis = 0;
                positionOffsetMillis = 0;
            }
            setState(PlayerState.STOPPED);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * @see {@link MediaPlayer#getDuration()}
     */
    public final int getDuration() {
        checkOperation(PlayerOperation.GET_DURATION);
        // Returned as -1 when the state does not allow the query, as for a live stream.
        if (canPerform(PlayerOperation.GET_DURATION)) {
            return player.getDuration();
        }
        return -1;
    }
}

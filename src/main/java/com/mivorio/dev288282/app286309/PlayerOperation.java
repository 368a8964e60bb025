/*
 * Names the MediaPlayer calls a managed player can be asked to make and decides which player
 * states permit each. isAllowedIn switches on the operation and returns true only for the states
 * listed under its case.
 */
package com.mivorio.dev288282.app286309;

/**
 * The operations submitted to a ManagedMediaPlayer.
 * 
 * @see {@link ManagedMediaPlayer#canPerform(PlayerOperation)}
 */
public enum PlayerOperation {

    /**
     * NONE, RESET and RELEASE reach the default branch, so isAllowedIn returns false for them
     * whatever the state.
     */
    NONE, SET_VOLUME, SEEK_TO, SET_DATA_SOURCE, SET_LOOPING, IS_PLAYING, PAUSE, RESET, RELEASE,
    GET_CURRENT_POSITION, START, PREPARE_ASYNC, STOP, GET_DURATION;

    /**
     * NONE only marks that nothing was submitted yet, so it never replaces the pending operation.
     */
    public final boolean isTracked() {
        return this != NONE;
    }

    /**
     * Follows the valid states of MediaPlayer's state model. Nothing is allowed in ERROR, RELEASING
     * or RELEASED; reset and release are not checked.
     */
    public final boolean isAllowedIn(PlayerState state) {
        switch (this) {
            case SEEK_TO:
            case START:
                // Both need a prepared player: START in IDLE, INITIALIZED or STOPPED returns
                // false.
                return state == PlayerState.PREPARED || state == PlayerState.STARTED
                        || state == PlayerState.PAUSED || state == PlayerState.PLAYBACK_COMPLETED;
            case PAUSE:
                return state == PlayerState.STARTED || state == PlayerState.PAUSED
                        || state == PlayerState.PLAYBACK_COMPLETED;
            case STOP:
                return state == PlayerState.PREPARED || state == PlayerState.STARTED
                        || state == PlayerState.STOPPED || state == PlayerState.PAUSED
                        || state == PlayerState.PLAYBACK_COMPLETED;
            case PREPARE_ASYNC:
                // STOPPED is accepted because a stopped MediaPlayer must be prepared again before
                // it can start.
                return state == PlayerState.INITIALIZED || state == PlayerState.STOPPED;
            case GET_DURATION:
                // Unlike START this also accepts STOPPED, but it refuses IDLE and INITIALIZED,
                // which come before any media is prepared.
                return state == PlayerState.PREPARED || state == PlayerState.STARTED
                        || state == PlayerState.PAUSED || state == PlayerState.STOPPED
                        || state == PlayerState.PLAYBACK_COMPLETED;
            case SET_VOLUME:
            case SET_LOOPING:
            case IS_PLAYING:
            case GET_CURRENT_POSITION:
                // Allowed in exactly these seven states and in no other.
                return state == PlayerState.IDLE || state == PlayerState.INITIALIZED
                        || state == PlayerState.STOPPED || state == PlayerState.PREPARED
                        || state == PlayerState.STARTED || state == PlayerState.PAUSED
                        || state == PlayerState.PLAYBACK_COMPLETED;
            case SET_DATA_SOURCE:
                // A data source can be set only in IDLE; a second attempt in INITIALIZED returns
                // false.
                return state == PlayerState.IDLE;
            default:
                return false;
        }
    }
};

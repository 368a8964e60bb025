package com.mivorio.dev288282.app286309;

/**
 * The list of media player states.
 */
public enum PlayerState {

    IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED,

    /**
     * RELEASING lasts only inside release(), between capturing the preparing flag and RELEASED.
     */
    RELEASING, RELEASED
};

/*
 * Lists the four playback states an audio service reports.
 */
package com.mivorio.dev288282.app286309;

/**
 * The playback state of an AudioService, as sent by name in the STATE_CHANGED broadcast.
 */
public enum PlaybackState {
    Preparing, Stopped, Playing, Paused
};

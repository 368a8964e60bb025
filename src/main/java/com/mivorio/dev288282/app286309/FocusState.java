/*
 * Names the three audio focus levels a playback service can be in.
 */
package com.mivorio.dev288282.app286309;

/**
 * The audio focus an AudioService holds.
 */
public enum FocusState {
    Focused, NoFocusNoDuck, NoFocusCanDuck
};

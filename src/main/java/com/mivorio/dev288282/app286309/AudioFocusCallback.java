/*
 * Receives audio focus changes; onFocusLost reports whether ducking is allowed.
 */
package com.mivorio.dev288282.app286309;

public interface AudioFocusCallback {
    public void onFocusGained();

    public void onFocusLost(boolean canDuck);
}

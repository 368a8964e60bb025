/*
 * Releases a MediaPlayer when run, so that a player that is still preparing can be released off
 * the caller's thread.
 */
package com.mivorio.dev288282.app286309;

import android.media.MediaPlayer;

/**
 * Releases the MediaPlayer, used in a separate thread.
 */
final class PlayerReleaser implements Runnable {
    
    private MediaPlayer player;
    
    PlayerReleaser(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player != null) {
            player.release();
            // Dropping the reference makes any second run do nothing.
            player = null;
        }
    }
}

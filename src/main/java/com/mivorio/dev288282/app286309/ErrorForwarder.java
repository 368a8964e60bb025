/*
 * Puts the owning ManagedMediaPlayer into ERROR on any MediaPlayer error, then lets the owner's
 * error listener decide the return value.
 */
package com.mivorio.dev288282.app286309;

import android.media.MediaPlayer;

final class ErrorForwarder implements MediaPlayer.OnErrorListener {
    
    final ManagedMediaPlayer owner;
    
    ErrorForwarder(ManagedMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        owner.setState(PlayerState.ERROR);
        if (owner.errorListener != null) {
            return owner.errorListener.onError(mp, what, extra);
        }
        // With no listener set, the error is reported as unhandled.
        return false;
    }
}

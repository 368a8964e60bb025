package com.mivorio.dev288282.app286309;

import android.media.MediaPlayer;

/**
 * Tracks the prepared state of a ManagedMediaPlayer and forwards the event to its listener.
 */
final class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    
    final ManagedMediaPlayer owner;
    
    PreparedForwarder(ManagedMediaPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The state is updated before the client listener runs, so the listener already sees
        // PREPARED.
        owner.setState(PlayerState.PREPARED);
        if (owner.preparedListener != null) {
            owner.preparedListener.onPrepared(mp);
        }
    }
}

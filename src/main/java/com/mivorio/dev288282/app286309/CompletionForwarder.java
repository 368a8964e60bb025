/*
 * Marks the owning ManagedMediaPlayer as PLAYBACK_COMPLETED when its MediaPlayer finishes. It then
 * passes the event to the owner's completion listener, if one is set.
 */
package com.mivorio.dev288282.app286309;

import android.media.MediaPlayer;

final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
    
    final ManagedMediaPlayer owner;
    
    CompletionForwarder(ManagedMediaPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.setState(PlayerState.PLAYBACK_COMPLETED);
        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(mp);
        }
    }
}

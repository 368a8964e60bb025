package com.mivorio.dev288282.app286309;

/**
 * A holder of a reference to a ManagedMediaPlayer.
 */
public final class PlayerHolder {
    
    /**
     * Fixed at construction; the holder never switches players.
     */
    final ManagedMediaPlayer owner;
    
    public PlayerHolder(ManagedMediaPlayer owner) {
        this.owner = owner;
    }
}

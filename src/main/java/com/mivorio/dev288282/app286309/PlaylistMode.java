/*
 * Names the two track orders; renaming one breaks values stored by name.
 */
package com.mivorio.dev288282.app286309;

/**
 * Order in which Playlist.next picks the following track; stored by name under PLAYLIST_MODE.
 */
public enum PlaylistMode {
    SEQUENTIAL, SHUFFLE
}

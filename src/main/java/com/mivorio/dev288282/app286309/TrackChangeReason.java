/*
 * Passed to Playlist.next so that one next-track routine can apply two different wrap rules.
 */
package com.mivorio.dev288282.app286309;

/**
 * Why Playlist.next is asked for another track: MANUAL (the user pressed next) wraps at the end of
 * the list; AUTOMATIC (the track finished) wraps only under RepeatMode.ALL_TRACKS.
 */
public enum TrackChangeReason {
    MANUAL, AUTOMATIC
}

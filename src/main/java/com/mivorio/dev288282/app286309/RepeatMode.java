/*
 * Three settings: no repeat, repeat the current track, or repeat the whole list.
 */
package com.mivorio.dev288282.app286309;

/**
 * What Playlist.next does at the end of a track or of the list; stored by name under REPEAT_MODE.
 */
public enum RepeatMode {
    OFF, ONE_TRACK, ALL_TRACKS
}

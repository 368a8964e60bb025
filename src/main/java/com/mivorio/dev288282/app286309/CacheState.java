/*
 * Lists the states a cached audio entry passes through, from queueing and download to playback.
 */
package com.mivorio.dev288282.app286309;

/**
 * State of one audio cache entry; sent in broadcasts as name().
 */
public enum CacheState {
    NONE,
    READY,
    QUEUED,
    DOWNLOADING,
    DOWNLOADED,
    CANCELLED,
    ERROR,
    PLAYING,
    STREAMING,
    STOPPED,
    PAUSED
}

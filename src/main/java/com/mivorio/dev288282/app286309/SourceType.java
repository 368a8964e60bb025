/*
 * Ties each source kind to a fixed liveness flag, read through isLiveStream: true for STREAM,
 * false for FILE.
 */
package com.mivorio.dev288282.app286309;

/**
 * Kind of source an AudioItem plays, named in R.array.Radio39702_track_types.
 */
public enum SourceType {
    STREAM(true), FILE(false);

    private final boolean liveStream;

    SourceType(boolean liveStream) {
        this.liveStream = liveStream;
    }

    /**
     * A live stream has no end, no file to download and no tags to read, only the server's status.
     */
    public boolean isLiveStream() {
        return liveStream;
    }
}

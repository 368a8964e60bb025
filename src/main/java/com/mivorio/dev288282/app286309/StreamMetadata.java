/*
 * Immutable snapshot of a stream server's status, copied field by field from a
 * StreamMetadataBuilder, so later changes to the builder do not reach it. The shared EMPTY
 * instance comes from a fresh builder, with an empty title and every number 0. Callers tell it
 * apart by identity, not content, so a server that really reports all zeros still yields a
 * distinct object.
 */
package com.mivorio.dev288282.app286309;

/**
 * Status of a stream server (SHOUTcast-style 7.html line), built by StreamMetadataBuilder: its name
 * is the song title, then come the six numbers of the status line.
 */
public final class StreamMetadata {
    /**
     * Built once when the class loads, so empty() returns the same object every time.
     */
    private static final StreamMetadata EMPTY = new StreamMetadata(new StreamMetadataBuilder(), (byte) 0);

    private final String songTitle;
    private final int currentListeners;
    private final int streamStatus;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    private final int bitrate;

    /**
     * The byte parameter is not read; only the builder supplies values.
     */
    StreamMetadata(StreamMetadataBuilder builder, byte unused) {
        // The builder's setters keep the name non-null, and it becomes the song title.
        songTitle = builder.name;
        currentListeners = builder.currentListeners;
        streamStatus = builder.streamStatus;
        peakListeners = builder.peakListeners;
        maxListeners = builder.maxListeners;
        uniqueListeners = builder.uniqueListeners;
        bitrate = builder.bitrate;
    }

    /** The one instance meaning "the server answered nothing usable"; compared with ==. */
    static StreamMetadata empty() {
        return EMPTY;
    }

    public String getSongTitle() {
        return songTitle;
    }

    /** Non-zero while the server has a source connected. */
    public int getStreamStatus() {
        return streamStatus;
    }

    public int getCurrentListeners() {
        return currentListeners;
    }

    public int getUniqueListeners() {
        return uniqueListeners;
    }

    public int getPeakListeners() {
        return peakListeners;
    }

    public int getMaxListeners() {
        return maxListeners;
    }

    /** In kbit/s. */
    public int getBitrate() {
        return bitrate;
    }
}

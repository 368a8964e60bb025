/*
 * Immutable snapshot copied field by field from a MediaMetadataBuilder at construction, so later
 * changes to the builder do not reach it. All six values, duration included, are strings.
 */
package com.mivorio.dev288282.app286309;

/**
 * Tags read from an audio file; built by MediaMetadataBuilder, so no value is null.
 */
public final class AudioMetadata {
    /**
     * Built from a fresh builder, so every field holds the builder's default.
     */
    private static final AudioMetadata EMPTY = new AudioMetadata(new MediaMetadataBuilder());

    private final String title;
    private final String artist;
    private final String album;
    private final String year;
    private final String duration;
    private final String genre;

    AudioMetadata(MediaMetadataBuilder builder) {
        title = builder.title;
        artist = builder.artist;
        album = builder.album;
        year = builder.year;
        // Duration is kept as the builder's text, not parsed.
        duration = builder.duration;
        genre = builder.genre;
    }

    /** Shared result for a source that could not be read: every value is "". */
    static AudioMetadata empty() {
        return EMPTY;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }
}

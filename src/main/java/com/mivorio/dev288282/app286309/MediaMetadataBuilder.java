/*
 * Collects audio metadata fields as strings through chained setters. build then passes the builder
 * itself to the AudioMetadata constructor.
 */
package com.mivorio.dev288282.app286309;

public final class MediaMetadataBuilder {

    String title;

    String artist;

    String album;

    String year;

    String duration;

    String genre;

    public MediaMetadataBuilder() {
        // Every field starts empty, so a builder filled only through its setters never holds null.
        title = "";
        artist = "";
        album = "";
        year = "";
        duration = "";
        genre = "";
    }

    public final AudioMetadata build() {
        return new AudioMetadata(this);
    }

    public final MediaMetadataBuilder setTitle(String title) {
        // A null argument becomes an empty string, here and in every other setter. Each setter
        // returns this so calls can be chained.
        this.title = (title == null) ? "" : title;
        return this;
    }

    public final MediaMetadataBuilder setArtist(String artist) {
        this.artist = (artist == null) ? "" : artist;
        return this;
    }

    public final MediaMetadataBuilder setAlbum(String album) {
        this.album = (album == null) ? "" : album;
        return this;
    }

    public final MediaMetadataBuilder setYear(String year) {
        this.year = (year == null) ? "" : year;
        return this;
    }

    public final MediaMetadataBuilder setDuration(String duration) {
        this.duration = (duration == null) ? "" : duration;
        return this;
    }

    public final MediaMetadataBuilder setGenre(String genre) {
        this.genre = (genre == null) ? "" : genre;
        return this;
    }
}

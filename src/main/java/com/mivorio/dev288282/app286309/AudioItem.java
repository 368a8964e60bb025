/*
 * Immutable, Parcelable track entry whose identity is its address: sameness, the cache key and the
 * asset and remote checks all derive from uri. Null constructor arguments become empty strings and
 * FILE, so the getters never return null. The parcel form writes the three strings and then the
 * type name, and the Parcel constructor reads them back in that order.
 */
package com.mivorio.dev288282.app286309;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One station (or track) of a playlist: its address, title, description and source type, as given
 * by the R.array.Radio39702_track_* arrays. An address without a scheme names an asset in the
 * playlist's folder. The arrays carry no artist, album, year or image, so those read "".
 */
public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AudioItemCreator();

    /**
     * Shared placeholder; isAsset is false for it because its address is empty.
     */
    private static final AudioItem EMPTY = new AudioItem("", "", "", SourceType.FILE);

    private final String uri;
    private final String title;
    private final String description;
    private final SourceType type;

    AudioItem(String uri, String title, String description, SourceType type) {
        this.uri = uri == null ? "" : uri;
        this.title = title == null ? "" : title;
        this.description = description == null ? "" : description;
        // FILE is the fallback type, so isDownloadable never calls isLiveStream on null.
        this.type = type == null ? SourceType.FILE : type;
    }

    /**
     * An unknown type name makes SourceType.valueOf throw; the byte is ignored.
     */
    AudioItem(Parcel parcel, byte unused) {
        this(parcel.readString(), parcel.readString(), parcel.readString(),
                SourceType.valueOf(parcel.readString()));
    }

    /** An item with no address, standing for "no current track". */
    static AudioItem empty() {
        return EMPTY;
    }

    /** Null-safe: two nulls are the same, a null and an item are not. */
    static boolean isSame(AudioItem a, AudioItem b) {
        // a == b covers two nulls; a null b with a non-null a falls through to isSameAs, which
        // returns false.
        return a == b || (a != null && a.isSameAs(b));
    }

    /** Items are the same when they play the same address. */
    boolean isSameAs(AudioItem other) {
        return other != null && uri.equals(other.uri);
    }

    public String getUri() {
        return uri;
    }

    /** Key of the item in the audio cache. */
    public String getKey() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    /** The item's description. */
    public String getExtra() {
        return description;
    }

    public String getArtist() {
        return "";
    }

    public String getAlbum() {
        return "";
    }

    public String getYear() {
        return "";
    }

    public String getImage() {
        return "";
    }

    public SourceType getType() {
        return type;
    }

    boolean isRemote() {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    /** An address without a scheme or leading slash is a file in the assets. */
    boolean isAsset() {
        // For example, a/x.mp3 is an asset, while file:x.mp3 has a colon and /x.mp3 starts with a
        // slash, so neither of those is.
        return uri.length() > 0 && !uri.contains(":") && !uri.startsWith("/");
    }

    /** Only remote files can be cached; a live stream never ends. */
    boolean isDownloadable() {
        return isRemote() && !type.isLiveStream();
    }

    /** A shared text names the station only; its address is for the player. */
    boolean includesUriInShare() {
        return false;
    }

    CacheOptions getCacheOptions() {
        return CacheOptions.NONE;
    }

    /**
     * Cache settings carried by an item. The radio's items carry none: the cache service keeps its
     * own map.
     */
    static final class CacheOptions {
        static final CacheOptions NONE = new CacheOptions();

        boolean isCached() {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(type.name());
    }
}

/*
 * Holds an ordered copy of the station items with a current index and the shuffle, repeat and
 * playback settings used to move through them. Identity fields are final and set once, either
 * directly or from a saved PlaylistFile. Lookups return null or -1 instead of throwing, and -1
 * also marks that no track is current. next and previous move the index according to the modes,
 * while isSamePlaylist and matches compare by id and item addresses.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The radio's stations in order, with the current index, the play modes and the playback state.
 * Built by PlaylistExpander (from the resource arrays) or from a saved PlaylistFile.
 */
public final class Playlist {

    private final String id;
    private final String name;
    private final String root;
    private final String origin;
    private final int flags;
    private final ExpandMode mode;
    private final List<AudioItem> items;
    /** When the items were built; a saved file keeps it so the manager's age check can expire it. */
    final long timestamp;

    /**
     * Either -1 or a valid index: setCurrentIndex, the saved-file constructor, next and previous
     * all keep to that.
     */
    private int currentIndex = -1;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlaybackState state = PlaybackState.Stopped;
    /**
     * One generator per playlist, drawn on only by shuffle in next.
     */
    private final Random random = new Random();

    Playlist(String id, String name, String root, String origin, int flags, ExpandMode mode,
            List<AudioItem> items, long timestamp) {
        this.id = id;
        this.name = name;
        this.root = root;
        this.origin = origin;
        this.flags = flags;
        this.mode = mode;
        // Copying means later changes to the caller's list do not touch this playlist; the items
        // themselves are shared.
        this.items = new ArrayList<AudioItem>(items);
        this.timestamp = timestamp;
    }

    Playlist(PlaylistFile file, Context context) {
        this(file.id, file.name, file.root, file.origin, file.flags, file.mode, file.items, file.timestamp);
        // A saved index outside the current item count is ignored, leaving -1 rather than pointing
        // past the end.
        if (isValidIndex(file.currentIndex))
            currentIndex = file.currentIndex;
    }

    /**
     * True when a station entry is a playlist file (.pls, .m3u) that must be fetched and expanded
     * off the UI thread by the playlist manager; plain stream addresses are listed at once.
     */
    static boolean isExpandable(Context context) {
        // Reads the resource array, not any playlist's items, so it can be asked before a Playlist
        // exists; one playlist file among the entries is enough.
        for (String file : context.getResources().getStringArray(R.array.Radio39702_track_files)) {
            if (PlaylistExpander.isPlaylistFile(file))
                return true;
        }
        return false;
    }

    /** Nothing to prepare: matches and isSamePlaylist compare by id and addresses. */
    static void prepareMerge() {
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }

    String getRoot() {
        return root;
    }

    /** The folder that names the resource arrays and holds asset items. */
    String getFolder() {
        return root;
    }

    String getOrigin() {
        return origin;
    }

    int getFlags() {
        return flags;
    }

    ExpandMode getMode() {
        return mode;
    }

    /** Same playlist identity, whatever its items. */
    boolean isSamePlaylist(Playlist other) {
        // Handles a null other; this playlist's own id must be non-null.
        return other != null && id.equals(other.id);
    }

    /** Same identity and the same addresses in the same order. */
    boolean matches(Playlist other) {
        // Equal sizes let the loop below index both lists with the same i.
        if (!isSamePlaylist(other) || other.size() != size())
            return false;
        for (int i = 0; i < size(); i++) {
            // Order counts: the same stations in another order do not match.
            if (!items.get(i).isSameAs(other.items.get(i)))
                return false;
        }
        return true;
    }

    int size() {
        return items.size();
    }

    boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    /** Null for an invalid index. */
    AudioItem getItem(int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    AudioItem getItemAt(int index) {
        return getItem(index);
    }

    String getItemUri(int index) {
        return isValidIndex(index) ? items.get(index).getUri() : null;
    }

    /** -1 when absent. */
    int indexOf(AudioItem item) {
        // Uses AudioItem equality, unlike indexOfUri, which compares addresses.
        return items.indexOf(item);
    }

    /** -1 when absent. */
    int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            // The first match wins when an address appears twice.
            if (items.get(i).getUri().equals(uri))
                return i;
        }
        return -1;
    }

    boolean contains(String key) {
        return indexOfUri(key) != -1;
    }

    void setCurrentIndex(int index) {
        // Any out-of-range index, for example 5 in a list of 3, clears the selection to -1 instead
        // of throwing.
        currentIndex = isValidIndex(index) ? index : -1;
    }

    /** -1 when there is no current track. */
    int getCurrentIndex() {
        return currentIndex;
    }

    boolean isCurrentIndex(int index) {
        // The -1 check keeps isCurrentIndex(-1) false when nothing is current.
        return index != -1 && index == currentIndex;
    }

    AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    /** Steps back one track, wrapping from the first to the last. */
    void previous() {
        // With no current track or at index 0 it goes to the last item, so 0 goes to 3 in a list
        // of 4; an empty list is left alone.
        if (!items.isEmpty())
            currentIndex = currentIndex <= 0 ? items.size() - 1 : currentIndex - 1;
    }

    /**
     * Moves to the following track; false when there is none. SHUFFLE picks another track at
     * random; past the last track the list wraps for a MANUAL change or under ALL_TRACKS, and
     * otherwise ends with no current track. (Repeating one track is the player's business.)
     */
    boolean next(TrackChangeReason reason) {
        if (items.isEmpty())
            return false;
        // Shuffle needs two or more items because the loop redraws until the index differs from
        // the current one and would never end with a single item that is current; a single item
        // takes the sequential branches.
        if (playlistMode == PlaylistMode.SHUFFLE && items.size() > 1) {
            int index;
            // With no current track the first draw is always accepted.
            do {
                index = random.nextInt(items.size());
            } while (index == currentIndex);
            currentIndex = index;
        }
        else if (currentIndex + 1 < items.size())
            currentIndex++;
        else if (reason == TrackChangeReason.MANUAL || repeatMode == RepeatMode.ALL_TRACKS)
            currentIndex = 0;
        else
            currentIndex = -1;
        // From -1 the sequential step starts at 0; with 3 items, current 2, repeat OFF, no shuffle
        // and a reason other than MANUAL, the index becomes -1 and false is returned.
        return currentIndex != -1;
    }

    PlaylistMode getPlaylistMode() {
        return playlistMode;
    }

    void setPlaylistMode(PlaylistMode playlistMode) {
        this.playlistMode = playlistMode;
    }

    RepeatMode getRepeatMode() {
        return repeatMode;
    }

    void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Never null: Stopped until the service reports another state. */
    PlaybackState getState() {
        return state;
    }

    void setState(PlaybackState state) {
        // Mapping null to Stopped here is what keeps getState from returning null.
        this.state = state == null ? PlaybackState.Stopped : state;
    }
}

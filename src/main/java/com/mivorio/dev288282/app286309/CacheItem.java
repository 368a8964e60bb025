/*
 * Holds one cache entry's data in package-visible fields that cache code writes directly, with
 * public getters for the state and the downloaded flag.
 */
package com.mivorio.dev288282.app286309;

/**
 * One entry of the audio cache: where the file goes, whether it is on disk, its state and the
 * seconds played.
 */
public final class CacheItem {

    private static final CacheItem EMPTY = new CacheItem();

    /**
     * Starts as an empty string, with the state set to NONE below, so a fresh entry has no null
     * fields.
     */
    String path = "";
    boolean cached;
    CacheState state = CacheState.NONE;
    int progress;

    /**
     * The shared entry returned for unknown keys; never change it.
     */
    static CacheItem empty() {
        return EMPTY;
    }

    public CacheState getState() {
        return state;
    }

    /**
     * True when the file was downloaded into the cache.
     */
    public boolean isSaved() {
        return cached;
    }
}

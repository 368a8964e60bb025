package com.mivorio.dev288282.app286309;

/**
 * The type of the last data source set to the media player.
 * 
 * @see {@link ManagedMediaPlayer#setDataSource(String)}
 */
public enum DataSourceType {
    /**
     * ManagedMediaPlayer assigns NONE and PATH_OR_URL, and only PATH_OR_URL can count as remote.
     */
    NONE, FILE_DESCRIPTOR, PATH_OR_URL, CONTENT_URI
};

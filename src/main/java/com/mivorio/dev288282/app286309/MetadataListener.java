package com.mivorio.dev288282.app286309;

/**
 * Receives the result of a UrlMetadataTask on the UI thread.
 */
interface MetadataListener {
    /** The status page was read; an unreadable page gives StreamMetadata.empty(). */
    void onMetadata(StreamMetadata metadata);

    /** The stream server could not be reached. */
    void onMetadataUnavailable();
}

/*
 * Receives the AudioMetadata once it has been loaded.
 */
package com.mivorio.dev288282.app286309;

public interface MetadataCallback {

    void onMetadataLoaded(AudioMetadata metadata);
}

package com.mivorio.dev288282.app286309;

/**
 * Data store named by TrackInfo; TrackInfo uses none of its members.
 */
final class AudioCacheStore {
}

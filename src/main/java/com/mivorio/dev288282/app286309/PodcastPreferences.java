/*
 * Static helper with no instances; getSourceType ignores its context and always returns STREAM.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;

/**
 * Source settings of the audio screens.
 */
final class PodcastPreferences {
    private PodcastPreferences() {
    }

    /** The radio's stations are all live streams. */
    static SourceType getSourceType(Context context) {
        return SourceType.STREAM;
    }
}

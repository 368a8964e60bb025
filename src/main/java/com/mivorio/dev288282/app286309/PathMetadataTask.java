/*
 * Reads tags from an audio file path or URL with MediaMetadataRetriever on a background thread and
 * passes the AudioMetadata to a MetadataCallback on the UI thread. Cancelling, which the radio
 * does through MetadataTask, clears the callback so no result is delivered afterwards. Any
 * retriever failure turns into AudioMetadata.empty() instead of an exception.
 */
package com.mivorio.dev288282.app286309;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;

public final class PathMetadataTask extends AsyncTask<String, Object, AudioMetadata>
        implements MetadataTask {

    /**
     * Not final because onCancelled clears it, after which the task no longer refers to the
     * caller.
     */
    private MetadataCallback callback;
    
    public PathMetadataTask(MetadataCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the worker thread; only the first parameter is read.
     */
    protected final AudioMetadata doInBackground(String... params) {
        return extractMetadata(params);
    }

    protected final void onPostExecute(AudioMetadata result) {
        // A cancelled task never reaches the callback. onCancelled also drops the reference.
        if (!isCancelled() && callback != null) {
            callback.onMetadataLoaded(result);
        }
    }
    
    @Override
    protected final void onCancelled() {
        callback = null;
    }

    /**
     * Extracting the metadata from an audio file.
     *  
     * @param params the first entry is a string containing file path or url
     * @return the extracted metadata
     */
    private static AudioMetadata extractMetadata(String... params) {
        // The first parameter must be present. A null or empty path skips the retriever and yields
        // empty metadata.
        if (params[0] != null && params[0].length() > 0) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // From API 14 on, the overload taking a header map is used, here with no headers.
                // Older versions only have the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mmr.setDataSource(params[0], new HashMap());
                } else {
                    mmr.setDataSource(params[0]);
                }

                // Title, album, year, duration and genre go to the builder exactly as returned,
                // which is null for a missing tag; artist falls back to the album artist tag, so a
                // track tagged only with an album artist still gets a name, and null is passed
                // when both are missing.
                return new MediaMetadataBuilder()
                        .setTitle(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
                        .setArtist(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? 
                                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : 
                                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
                        .setAlbum(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
                        .setYear(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
                        .setDuration(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                        .setGenre(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
                        .build();
            } catch (IllegalArgumentException e) {
                // setDataSource throws this for an unusable path; the trace is printed and control
                // falls through to the empty result.
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Any other runtime failure of the retriever ends the same way.
                e.printStackTrace();
            } finally {
                // Runs on every path, including after a successful build, because finally runs
                // before the return completes.
                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        // A source that cannot be read ends here instead of throwing to the caller.
        return AudioMetadata.empty();
    }
}
